/*
 * Extends SWT's MouseTrackAdapter so that enter, exit and hover events are forwarded only while
 * the owning control is undisposed. Each callback calls a two-argument overload that also receives
 * the owner. Subclasses override the ones they need. Any exception from an overload is logged and
 * shown in an error dialog, so the event loop never sees it.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Control;

/**
 * Mouse track adapters.
 *
 */
public class MouseTrackAdapter2 extends MouseTrackAdapter {

    // Composite/control that owns the widget to which this listener is attached.
    private Control owner;

    /**
     * Constructor.
     *
     * @param owner
     */
    public MouseTrackAdapter2(Control owner) {
        this.owner = owner;
    }

	@Override
	public void mouseEnter(MouseEvent e) {
    	// When the owner is disposed, the event is dropped, and the same check guards exit and
    	// hover.
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		mouseEnter(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	@Override
	public void mouseExit(MouseEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		mouseExit(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	@Override
	public void mouseHover(MouseEvent e) {
    	if (XSwt.isNotDisposed(owner)) {
    		try {
        		mouseHover(e, owner);
        	}
        	catch (Exception f) {
    			ZCeeUILogger.error(f);
    	        ZCeeErrorDialog.openError(f);
    		}
    	}
	}

	/**
	 * The three overloads default to doing nothing, so overriding one leaves the other two events
	 * ignored.
	 */
	public void mouseEnter(MouseEvent e, Control owner) throws Exception {
	}

	public void mouseExit(MouseEvent e, Control owner) throws Exception {
	}

	public void mouseHover(MouseEvent e, Control owner) throws Exception {
	}
}
