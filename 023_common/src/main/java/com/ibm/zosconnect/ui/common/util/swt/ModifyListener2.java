/*
 * Wraps an SWT ModifyListener so that text modifications are forwarded only while the owning
 * control is undisposed. modifyText(ModifyEvent) checks the owner and then calls the two-argument
 * overload, which subclasses override. Any exception from that overload is logged and reported in
 * an error dialog instead of propagating.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;

/**
 * Generic modify listeners for controls that support modifications.
 *
 */
public class ModifyListener2 implements ModifyListener {

    public static final String COPYRIGHT="Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Composite/control that owns the widget to which this listener is attached.
	private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public ModifyListener2(Control owner) {
        this.owner = owner;
    }

	@Override
	public void modifyText(ModifyEvent e) {
    	// Once the owner is disposed, modifications are ignored silently.
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		modifyText(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	/**
	 * This default is empty. Overriding it is how a subclass reacts to a change.
	 */
	public void modifyText(ModifyEvent e, Control owner) throws Exception {
	}
}
