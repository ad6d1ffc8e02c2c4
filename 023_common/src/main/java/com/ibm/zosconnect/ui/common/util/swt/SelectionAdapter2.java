/*
 * Implements SWT's SelectionListener so that both ordinary and default selection end in one
 * overload, widgetSelected(SelectionEvent, Control). Each callback first checks that the owning
 * control is undisposed. Exceptions thrown by the overload are logged and shown in an error
 * dialog.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;

/**
 * Generic adapter for SelectionListener that routes both normal and default selection
 * to widgetSelected(SelectionEvent, Control).
 *
 */
public class SelectionAdapter2 implements SelectionListener {

    public static final String COPYRIGHT="Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Composite/control that owns the widget to which this listener is attached.
	private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public SelectionAdapter2(Control owner) {
        this.owner = owner;
    }

    @Override
	public void widgetDefaultSelected(SelectionEvent e) {
    	// Default selection is routed to the same overload as ordinary selection. A subclass
    	// therefore cannot tell the two apart by method, only from the event's fields.
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		widgetSelected(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

    @Override
	public void widgetSelected(SelectionEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		widgetSelected(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	/**
	 * This default is empty. Override it to handle both kinds of selection.
	 */
	public void widgetSelected(SelectionEvent e, Control owner) throws Exception {
	}
}
