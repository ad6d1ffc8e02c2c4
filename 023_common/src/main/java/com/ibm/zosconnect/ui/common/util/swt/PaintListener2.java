/*
 * Wraps an SWT PaintListener so that painting is forwarded to an overload receiving the owner, and
 * only while that owner is undisposed. Subclasses override paintControl(PaintEvent, Control). An
 * exception thrown while painting is logged and shown in an error dialog rather than propagating.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Control;

/**
 * Generic paint listeners.
 *
 */
public class PaintListener2 implements PaintListener {

	public static final String COPYRIGHT="Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Composite/control that owns the widget to which this listener is attached.
	private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
	public PaintListener2(Control owner) {
		this.owner = owner;
	}

	@Override
	public void paintControl(PaintEvent e) {
    	// Painting is skipped entirely once the owner is disposed.
    	if (XSwt.isNotDisposed(owner)) {
    		try {
    			paintControl(e, owner);
    		}
    		catch (Exception f) {
    	        ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	/**
	 * This default draws nothing. Overrides use e.gc and the owner to paint.
	 */
	public void paintControl(PaintEvent e, Control owner) throws Exception {
	}
}
