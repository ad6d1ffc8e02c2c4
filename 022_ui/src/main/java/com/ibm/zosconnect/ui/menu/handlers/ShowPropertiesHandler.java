/*
 * Opens the workbench Properties view, and enables that command for a selected server or API node,
 * deferring to ZosConnectHandler for anything else.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

public class ShowPropertiesHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IWorkbenchPage page = XSwt.getActivePage();
			IViewPart viewPart = page.findView("org.eclipse.ui.views.PropertySheet");
			// The view is shown when it is not open, or when it is open but hidden. VIEW_VISIBLE
			// brings the view into sight without activating it, so focus stays in the current
			// part.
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
		// Only the first selected element is checked, so a mixed selection whose first item is a
		// server or API node is enabled.
		Object firstElement = getSelectionFirstElement();
		if (firstElement instanceof ZosConnectServerNode
				|| firstElement instanceof ZosConnectApiNode) {
			return true;
		} else {
			return super.isEnabled();
		}
	}
}
