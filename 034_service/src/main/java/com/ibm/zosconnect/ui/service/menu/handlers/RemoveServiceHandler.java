/*
 * Removes the selected service nodes from their z/OS Connect servers using background jobs.
 * Services are grouped by server, so each server gets a single RemoveServicesJob carrying all of
 * its selected services. The command runs only from the server navigator view. It is enabled only
 * when every selected service belongs to a server that is currently connected.
 */
package com.ibm.zosconnect.ui.service.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.menu.handlers.ZosConnectHandler;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.service.jobs.RemoveServicesJob;
import com.ibm.zosconnect.ui.util.AdminApiConnectionUIUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Default handler for the "Remove service(s)" command on one or more
 * ZosConnectServiceNode objects in the z/OS Connect Servers tree.
 * 
 */
public class RemoveServiceHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String TAG = RemoveServiceHandler.class.getName();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ZCeeUILogger.entering(TAG, "execute(event={0})", event);

		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);

			if (!(part instanceof ZosConnectServerNav)) {
				return null;
			}

			List<ZosConnectServiceNode> services = getSelectedElementsOfType(ZosConnectServiceNode.class);

			if (ListUtilz.isEmpty(services)) {
				return null;
			}

			// When all selected services reference the same credential, every job joins the job
			// group of the first service's server; otherwise each job runs on its own.
			boolean sequentialJobExecution = AdminApiConnectionUIUtil.servicesRefSameCredential(services);
			ZCeeUILogger.info("sequentialJobExecution={0}", sequentialJobExecution);

			ZosConnectServerNode firstServer = services.get(0).getServerNode();

			// The LinkedHashMap keeps servers in the order they were first met, so the jobs are
			// created and scheduled in that order.
			LinkedHashMap<ZosConnectServerNode, List<ZosConnectServiceNode>> server2ServicesMap = getServer2ServicesMap(services);
			for (Map.Entry<ZosConnectServerNode, List<ZosConnectServiceNode>> server2Services : server2ServicesMap.entrySet()) {

				RemoveServicesJob removeServicesJob = new RemoveServicesJob(server2Services.getKey(), server2Services.getValue());
				if (sequentialJobExecution) {
					removeServicesJob.setJobGroup(firstServer.getJobGroup());
				}
				// Marks the job as user-initiated, so the Eclipse job framework may show progress
				// feedback for it.
				removeServicesJob.setUser(true);

				removeServicesJob.schedule();
			}

		} catch (Exception e) {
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

		List<ZosConnectServiceNode> services = getSelectedElementsOfType(ZosConnectServiceNode.class);
		Iterator<ZosConnectServiceNode> apisIt = services.iterator();

		// An empty selection leaves the command disabled.
		if (apisIt.hasNext()) {
			enabled = true;

			while (enabled && apisIt.hasNext()) {
				ZosConnectServiceNode service = apisIt.next();
				ZosConnectServerNode server = service.getServerNode();

				// A service with no server, or whose server is not connected, disables the command
				// and ends the loop early.
				if (server == null || !server.getConnectedState()) {
					enabled = false;
				}
			}
		}

		ZCeeUILogger.exiting(TAG, "{0}:isEnabled()", enabled);

		return enabled;
	}
}
