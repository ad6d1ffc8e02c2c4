/*
 * Adapts Eclipse Forms hyperlink callbacks so that each one runs only while the owning control is
 * still undisposed. Each callback forwards the event, together with the owner, to a matching
 * two-argument overload. Subclasses override only the overloads they need, and the rest do
 * nothing. Any exception thrown by an overload is logged and shown in an error dialog, so it never
 * reaches the SWT event loop.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

/**
 * Hyperlink adapters.
 *
 */
public abstract class HyperlinkAdapter2 implements IHyperlinkListener {

    public static final String COPYRIGHT="Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Composite/control that owns the widget to which this listener is attached.
	private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public HyperlinkAdapter2(Control owner) {
        // The owner is set only here and is never reassigned. It is read solely by the dispose
        // checks and by the forwarded calls.
        this.owner = owner;
    }

    @Override
	public void linkActivated(HyperlinkEvent e) {
    	// When the owner is disposed, the event is dropped without any call, log or dialog.
    	if (XSwt.isNotDisposed(owner)) {
    		try {
    			linkActivated(e, owner);
    		}
    		catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

    @Override
	public void linkEntered(HyperlinkEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
    			linkEntered(e, owner);
    		}
    		catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

    @Override
	public void linkExited(HyperlinkEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
    			linkExited(e, owner);
    		}
    		catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	/**
	 * This default is empty. A subclass overrides it to react to activation, and anything it
	 * throws is caught by linkActivated(HyperlinkEvent) above.
	 */
	public void linkActivated(HyperlinkEvent e, Control owner) throws Exception {
	}

	public void linkEntered(HyperlinkEvent e, Control owner) throws Exception {
	}

	public void linkExited(HyperlinkEvent e, Control owner) throws Exception {
	}
}
