/*
 * Focus listener base that guards subclass code. focusGained and focusLost first call
 * XSwt.isNotDisposed(owner) and return if it is false. Otherwise they delegate to the two-argument
 * overloads, which subclasses override and which may throw.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

public class FocusAdapter2 extends FocusAdapter {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private Control owner;

	public FocusAdapter2(Control owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent event) {
		if (!XSwt.isNotDisposed(owner))
			return;
		// Any Exception, checked or runtime, is caught and passed to ZCeeUILogger.error and then
		// ZCeeErrorDialog.openError, so it never leaves the listener. Errors are not caught.
		try {
			focusGained(event, owner);
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}

	}

	@Override
	public void focusLost(FocusEvent event) {
		if (!XSwt.isNotDisposed(owner))
			return;
		try {
			focusLost(event, owner);
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}

	}

	public void focusGained(FocusEvent event, Control owner) throws Exception {
	}

	public void focusLost(FocusEvent event, Control owner) throws Exception {
	}

}
