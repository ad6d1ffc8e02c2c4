/*
 * Refreshes the API lists of the servers selected in the server navigator by scheduling one
 * RefreshApisJob per server. execute acts only when the active part is the ZosConnectServerNav
 * view. isEnabled allows the command only when API folders are selected and every one of them
 * belongs to a connected server. When the selected servers share a credential, all jobs are put in
 * the first server's job group.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.jobs.RefreshApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.util.AdminApiConnectionUIUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class RefreshApisHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String TAG = RefreshApisHandler.class.getName();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ZCeeUILogger.entering(TAG, "execute(event={0})", event);
		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			//Can only do this now from the ZosConnectServerNav view
			if (!(part instanceof ZosConnectServerNav)) {
				// Invoked from any other part, the command does nothing.
				return null;
			}
			List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class, true);
			if (ListUtilz.isEmpty(servers)) {
				return null;
			}
			// Decided by AdminApiConnectionUIUtil from the selected servers; it controls whether
			// the jobs below share one job group.
			boolean sequentialJobExecution = AdminApiConnectionUIUtil.serversRefSameCredential(servers);
			ZCeeUILogger.info("sequentialJobExecution={0}", sequentialJobExecution);
			ZosConnectServerNode firstServer = servers.get(0);
			for (ZosConnectServerNode server : servers) {
				RefreshApisJob refreshJob = new RefreshApisJob(server);
				if (sequentialJobExecution) {
					// Every job joins the first server's group, so all the jobs run under that
					// single group.
					refreshJob.setJobGroup(firstServer.getJobGroup());
				}
				refreshJob.schedule();
			}
		} catch (Exception e) {
			// Any failure while collecting servers or scheduling jobs is logged and shown in an
			// error dialog; jobs already scheduled are not cancelled here.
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

		@SuppressWarnings("unchecked")
		List<ZosConnectApisFolder> apiFolders = this.getSelectedElementsOfType(ZosConnectApisFolder.class);
		Iterator<ZosConnectApisFolder> apiFoldersIt = apiFolders.iterator();
		// An empty selection leaves enabled false. Otherwise enabled starts true, and the loop
		// stops at the first folder whose server is null or disconnected. For example, with three
		// folders where the second one's server is disconnected, the third folder is never checked
		// and the result is false.
		if (apiFoldersIt.hasNext()) {
			enabled = true;
			while (enabled && apiFoldersIt.hasNext()) {
				ZosConnectApisFolder apiFolder = apiFoldersIt.next();
				ZosConnectServerNode server = apiFolder.getServerNode();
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
