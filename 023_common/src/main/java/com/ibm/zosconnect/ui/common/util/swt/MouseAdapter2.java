/*
 * Extends SWT's MouseAdapter so that double-click, button-down and button-up events are forwarded
 * only while the owning control is undisposed. Each callback calls a matching overload that also
 * receives the owner. Subclasses override just the overloads they need, and the rest stay empty.
 * Exceptions thrown by the overloads are logged and shown in an error dialog.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Simple mouse adapter that logs and reports unexpected exceptions.
 *
 */
public class MouseAdapter2 extends MouseAdapter {

    // Composite/control that owns the widget to which this listener is attached.
    private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public MouseAdapter2(Control owner) {
        this.owner = owner;
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
    	// A disposed owner makes the event a no-op, and the same guard applies to all three
    	// callbacks.
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		mouseDoubleClick(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
    }

    @Override
    public void mouseDown(MouseEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		mouseDown(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
    }

    @Override
    public void mouseUp(MouseEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		mouseUp(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
    }

    /**
     * The empty defaults let a subclass handle only the mouse actions it cares about.
     */
    public void mouseDown(MouseEvent e, Control owner) throws Exception {
    }

    public void mouseUp(MouseEvent e, Control owner) throws Exception {
    }

    public void mouseDoubleClick(MouseEvent e, Control owner) throws Exception {
    }
}
