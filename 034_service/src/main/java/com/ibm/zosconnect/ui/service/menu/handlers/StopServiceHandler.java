/*
 * Stops the selected services from the server navigator by scheduling one StopServicesJob for each
 * server key in the grouping. The execute flow matches starting: the active part must be the
 * server navigator. The selected service nodes are grouped by server node, and when they refer to
 * the same credential every job joins the first server's job group. isEnabled looks only at each
 * selected service's status. Errors are logged and shown in a dialog instead of being thrown.
 */
package com.ibm.zosconnect.ui.service.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.menu.handlers.ZosConnectHandler;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.service.jobs.StopServicesJob;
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
 * Stop the selected zCEE service(s).
 */
public class StopServiceHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2019. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	public static final String TAG = StopServiceHandler.class.getName();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ZCeeUILogger.entering(TAG, "execute(event={0})", event); //$NON-NLS-1$
		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			// Outside the server navigator the command does nothing and returns null.
			if (!(part instanceof ZosConnectServerNav)) {
				return null;
			}

			// Try and get the selected elements of the correct type...
			List<ZosConnectServiceNode> services = getSelectedElementsOfType(ZosConnectServiceNode.class);

			// No selected services means no jobs are scheduled.
			if (ListUtilz.isEmpty(services)) {
				return null;
			}

			// True when the selected services refer to the same credential; decides below whether
			// the jobs share a job group.
			boolean sequentialJobExecution = AdminApiConnectionUIUtil.servicesRefSameCredential(services);
			ZCeeUILogger.info("sequentialJobExecution={0}", sequentialJobExecution); //$NON-NLS-1$

			// Use the first server for the job group
			ZosConnectServerNode firstServer = services.get(0).getServerNode();

			// One map entry per server node, iterated in insertion order, each holding the
			// services to stop on that server.
			LinkedHashMap<ZosConnectServerNode, List<ZosConnectServiceNode>> server2ServicesMap = getServer2ServicesMap(
					services);

			// Loop through all servers
			for (Map.Entry<ZosConnectServerNode, List<ZosConnectServiceNode>> server2Services : server2ServicesMap.entrySet()) {
				StopServicesJob stopServicesJob = new StopServicesJob(server2Services.getKey(), server2Services.getValue());
				if (sequentialJobExecution) {
					// Jobs for all servers join the group of the first selected service's server,
					// so that group's thread limit governs how many run at once.
					stopServicesJob.setJobGroup(firstServer.getJobGroup());
				}
				// User jobs have their progress shown by the Eclipse job framework.
				stopServicesJob.setUser(true);
				stopServicesJob.schedule();
			}

		} catch (Exception e) {
			// Exceptions are logged and shown in an error dialog; execute still returns null.
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		ZCeeUILogger.exiting(TAG, "execute(ExecutionEvent)"); //$NON-NLS-1$
		return null;
	}

	@Override
	public boolean isEnabled() {
		// Unlike starting, enablement checks neither the server node nor its connection, only each
		// service's status.
		List<ZosConnectServiceNode> serviceNodes = getSelectedElementsOfType(ZosConnectServiceNode.class);
		Iterator<ZosConnectServiceNode> serviceNodesIt = serviceNodes.iterator();

		// All selections must be started
		while (serviceNodesIt.hasNext()) {
			ZosConnectServiceNode serviceNode = serviceNodesIt.next();
			if (!serviceNode.isStatusStarted()) {
				return false;
			}
		}

		return true;
	}

}
