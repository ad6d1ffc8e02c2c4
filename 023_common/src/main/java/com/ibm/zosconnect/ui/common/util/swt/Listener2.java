/*
 * Generic SWT Listener that passes each event on only while both the owner and the widget that
 * raised the event are undisposed. It then calls an overload that receives the event, that source
 * widget and the owner. Exceptions from the overload are logged and shown in an error dialog.
 * Subclasses override handleEvent(Event, Widget, Control), and the default does nothing.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Generic listeners.
 *
 */
public class Listener2 implements Listener {

    public static final String COPYRIGHT="Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Composite/control that owns the widget to which this listener is attached.
	private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public Listener2(Control owner) {
        this.owner = owner;
    }

    /**
     * Gives subclasses and callers the owner fixed at construction.
     */
    public Control getOwner() {
		return owner;
	}

	@Override
	public void handleEvent(Event e) {
    	// This class also checks e.widget, unlike the sibling adapters, because the source widget
    	// is handed to the overload.
    	if (!XSwt.isDisposed(owner)  &&  !XSwt.isDisposed(e.widget)) {
    		try {
        		handleEvent(e, e.widget, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	public void handleEvent(Event e, Widget control, Control owner) throws Exception {
	}
}
