/*
 * Wraps an SWT MouseMoveListener so that moves are forwarded to an overload taking the owner, but
 * only while that owner is undisposed. Exceptions from the overload are logged and shown in an
 * error dialog.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Control;

/**
 * Generic mouse move listeners.
 *
 */
public class MouseMoveListener2 implements MouseMoveListener {

    // Composite/control that owns the widget to which this listener is attached.
	private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public MouseMoveListener2(Control owner) {
        this.owner = owner;
    }

	@Override
	public void mouseMove(MouseEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		mouseMove(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	/**
	 * This overload declares no checked exception, unlike its siblings, so overrides can throw
	 * only unchecked ones. Those are still caught above.
	 */
	public void mouseMove(MouseEvent e, Control owner) {
	}
}
