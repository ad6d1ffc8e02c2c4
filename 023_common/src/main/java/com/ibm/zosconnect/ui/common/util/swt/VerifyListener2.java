/*
 * Wraps an SWT VerifyListener so that pending text changes are passed, with the owner, to an
 * overload that subclasses override. The overload runs only while the owner is undisposed.
 * Exceptions are logged and shown in an error dialog instead of propagating.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Control;

/**
 * Generic verify listeners for controls that support data verification.
 *
 */
public class VerifyListener2 implements VerifyListener {

    public static final String COPYRIGHT="Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Composite/control that owns the widget to which this listener is attached.
	private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public VerifyListener2(Control owner) {
        this.owner = owner;
    }

	@Override
	public void verifyText(VerifyEvent e) {
    	// When the owner is disposed, no verification runs, and the event's doit flag stays as SWT
    	// delivered it.
    	if (XSwt.isNotDisposed(owner)) {
    		try {
    			verifyText(e, owner);
    		}
    		catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	/**
	 * An override can reject a change by setting e.doit to false. If it throws, doit keeps the
	 * value it had when the exception occurred.
	 */
	public void verifyText(VerifyEvent e, Control owner) throws Exception {
	}
}
