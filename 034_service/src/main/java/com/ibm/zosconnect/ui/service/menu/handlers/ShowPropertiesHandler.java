/*
 * Opens the Eclipse Properties view for the current selection on the active page. The view is
 * shown only if it is missing or hidden, and any error is logged and shown in a dialog.
 */
package com.ibm.zosconnect.ui.service.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.menu.handlers.ZosConnectHandler;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Default handler for the "Properties" command on ZosConnectServiceNode
 * objects in the z/OS Connect Servers tree.
 * 
 */
public class ShowPropertiesHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IWorkbenchPage page = XSwt.getActivePage();
			IViewPart viewPart = page.findView("org.eclipse.ui.views.PropertySheet");
			// VIEW_VISIBLE creates the view if needed and makes it visible without activating it,
			// so focus stays on the current part.
			if (viewPart == null || !page.isPartVisible(viewPart)) {
				viewPart = page.showView("org.eclipse.ui.views.PropertySheet", null, IWorkbenchPage.VIEW_VISIBLE);
			}
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		return null;
	}

	@Override
	public boolean isEnabled() {
		Object firstElement = getSelectionFirstElement();
		// Only the first selected element is tested. When it is not a service node, enablement
		// falls back to the superclass rule.
		if (firstElement instanceof ZosConnectServiceNode) {
			return true;
		}
		return super.isEnabled();
	}
}
