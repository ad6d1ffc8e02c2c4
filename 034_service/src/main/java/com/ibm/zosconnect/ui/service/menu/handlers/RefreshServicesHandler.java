/*
 * Refreshes the services list of each selected z/OS Connect server node, scheduling one background
 * job per server. The command acts only when invoked from the server navigator view, and it is
 * enabled whenever at least one services folder is selected. When all selected servers use the
 * same credential, every job is placed in the first server's job group instead of running
 * independently.
 */
package com.ibm.zosconnect.ui.service.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.menu.handlers.ZosConnectHandler;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.service.jobs.RefreshServicesJob;
import com.ibm.zosconnect.ui.util.AdminApiConnectionUIUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Default handler for the "Refresh services" command on the services folder
 * node of the z/OS Connect servers navigator tree.
 * 
 */
public class RefreshServicesHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String TAG = RefreshServicesHandler.class.getName();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ZCeeUILogger.entering(TAG, "execute(event={0})", event);

		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);

			// Invoked from any other part, the command does nothing.
			if (!(part instanceof ZosConnectServerNav)) {
				return null;
			}

			List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class, true);

			if (ListUtilz.isEmpty(servers)) {
				return null;
			}

			// True when the selected servers share one credential. In that case the jobs are put
			// into a single job group, so that group's limits govern them together.
			boolean sequentialJobExecution = AdminApiConnectionUIUtil.serversRefSameCredential(servers);
			ZCeeUILogger.info("sequentialJobExecution={0}", sequentialJobExecution);

			ZosConnectServerNode firstServer = servers.get(0);

			for (ZosConnectServerNode server : servers) {
				RefreshServicesJob refreshJob = new RefreshServicesJob(server);
				if (sequentialJobExecution) {
					refreshJob.setJobGroup(firstServer.getJobGroup());
				}
				refreshJob.schedule();
			}

		} catch (Exception e) {
			// Any failure while collecting the selection or scheduling is logged and reported in
			// an error dialog; jobs scheduled before the failure are left running.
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

		List<ZosConnectServicesFolder> serviceFolders = getSelectedElementsOfType(ZosConnectServicesFolder.class);
		Iterator<ZosConnectServicesFolder> serviceFoldersIt = serviceFolders.iterator();

		// At least one selected services folder enables the command.
		if (serviceFoldersIt.hasNext()) {
			enabled = true;

			while (enabled && serviceFoldersIt.hasNext()) {

				ZosConnectServicesFolder serviceFolder = serviceFoldersIt.next();
				// Nothing in the loop sets enabled back to false, so it visits every folder
				// without changing the result.
				ZosConnectServerNode server = serviceFolder.getServerNode();

				// the connected state does not affect enablement
				if (server != null) {
					server.getConnectedState();
				}
			}
		}

		ZCeeUILogger.exiting(TAG, "{0}:isEnabled()", enabled);

		return enabled;
	}

}
