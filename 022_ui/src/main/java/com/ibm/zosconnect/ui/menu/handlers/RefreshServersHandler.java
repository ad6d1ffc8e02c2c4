/*
 * Refreshes the servers selected in the server navigator by asking the ZosConnectServerNav view to
 * refresh each one. When all selected servers share a credential, the first server's job group is
 * passed to the view's refreshServer. isEnabled requires a non-empty selection in which every
 * server is non-null and connected.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.util.AdminApiConnectionUIUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class RefreshServersHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String TAG = RefreshServersHandler.class.getName();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ZCeeUILogger.entering(TAG, "execute(event={0})", event);
		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			//Can only do this now from the ZosConnectServerNav view
			if (!(part instanceof ZosConnectServerNav)) {
				return null;
			}
			// The instanceof check above makes this cast hold; the view itself does the refresh
			// work.
			ZosConnectServerNav nav = (ZosConnectServerNav)part;
			List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
			if (ListUtilz.isEmpty(servers)) {
				return null;
			}
			// Chooses between the two refreshServer calls below. With a shared credential, each
			// server is refreshed with firstServer's job group; otherwise the single-argument form
			// is used.
			boolean sequentialJobExecution = AdminApiConnectionUIUtil.serversRefSameCredential(servers);
			ZCeeUILogger.info("sequentialJobExecution={0}", sequentialJobExecution);
			ZosConnectServerNode firstServer = servers.get(0);
			for (ZosConnectServerNode server : servers) {
				if (sequentialJobExecution) {
					nav.refreshServer(server, firstServer.getJobGroup());
				} else {
					nav.refreshServer(server);
				}
			}
		} catch (Exception e) {
			// Failures are logged and shown in an error dialog; the method still logs its exit and
			// returns null.
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		ZCeeUILogger.exiting(TAG, "execute(ExecutionEvent)");
		return null;
	}

	@Override
	public boolean isEnabled() {
		boolean enabled = false;
		ZCeeUILogger.entering(TAG, "isEnabled()");

		List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
		Iterator<ZosConnectServerNode> serversIt = servers.iterator();
		// Stays false for an empty selection. Otherwise it stays true until a server is null or
		// not connected, and the loop stops there. For example, server A connected and server B
		// disconnected gives false.
		if (serversIt.hasNext()) {
			enabled = true;
			while (enabled && serversIt.hasNext()) {
				ZosConnectServerNode server = serversIt.next();
				if ((server != null) && server.getConnectedState()) {
					enabled = true;
				} else {
					enabled = false;
				}
			}
		}

		ZCeeUILogger.exiting(TAG, "{0}:isEnabled()", enabled);
		return enabled;
	}
}
