/*
 * Starts the selected services from the server navigator by scheduling background jobs, one for
 * each server key in the grouping. execute checks that the active part is the server navigator and
 * collects the selected service nodes. It groups them by server node and schedules a
 * StartServicesJob for each group. When the selected services refer to the same credential, every
 * job joins the first server's job group. isEnabled offers the command only when every selected
 * service is stopped on a connected server. Failures while scheduling are logged and shown in an
 * error dialog instead of being thrown.
 */
package com.ibm.zosconnect.ui.service.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.menu.handlers.ZosConnectHandler;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.service.jobs.StartServicesJob;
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
 * Start the selected zCEE service
 */
public class StartServiceHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2018. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Class name used as the tag for the entering and exiting log traces.
	 */
	public static final String TAG = StartServiceHandler.class.getName();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ZCeeUILogger.entering(TAG, "execute(event={0})", event); //$NON-NLS-1$
		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			// The command acts only on a selection in the server navigator; from any other part it
			// returns null and schedules nothing.
			if (!(part instanceof ZosConnectServerNav)) {
				return null;
			}

			// Try and get the selected elements of the correct type...
			List<ZosConnectServiceNode> services = getSelectedElementsOfType(ZosConnectServiceNode.class);

			// An empty or missing selection schedules no jobs.
			if (ListUtilz.isEmpty(services)) {
				return null;
			}

			// True when the selected services refer to the same credential; below, it decides
			// whether all jobs share one job group.
			boolean sequentialJobExecution = AdminApiConnectionUIUtil.servicesRefSameCredential(services);
			ZCeeUILogger.info("sequentialJobExecution={0}", sequentialJobExecution); //$NON-NLS-1$
			
			// Use the first server for the job group
			ZosConnectServerNode firstServer = services.get(0).getServerNode();

			// Maps each server node to its selected services; as a LinkedHashMap it is iterated in
			// insertion order, so jobs are scheduled in that order.
			LinkedHashMap<ZosConnectServerNode, List<ZosConnectServiceNode>> server2ServicesMap = getServer2ServicesMap(
					services);
			
			// Loop through all servers
			for (Map.Entry<ZosConnectServerNode, List<ZosConnectServiceNode>> server2Services : server2ServicesMap.entrySet()) {
				StartServicesJob startServicesJob = new StartServicesJob(server2Services.getKey(), server2Services.getValue());
				if (sequentialJobExecution) {
					// Every job, even one for another server, joins the group of the first
					// selected service's server, so that group's thread limit governs how many run
					// at once.
					startServicesJob.setJobGroup(firstServer.getJobGroup());
				}
				// Marks the job as user-initiated, so the Eclipse job framework shows its progress
				// to the user.
				startServicesJob.setUser(true);
				startServicesJob.schedule();
			}
			
		} catch (Exception e) {
			// Any exception from the steps above is logged and reported in a dialog; the method
			// still returns null.
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		ZCeeUILogger.exiting(TAG, "execute(ExecutionEvent)"); //$NON-NLS-1$
		return null;
	}

	@Override
	public boolean isEnabled() {
		// Starts false, so an empty selection leaves the command disabled.
		boolean enabled = false;
		ZCeeUILogger.entering(TAG, "isEnabled()"); //$NON-NLS-1$
		// Make sure that all of the selected objects are all services nodes
		List<ZosConnectServiceNode> services = getSelectedElementsOfType(ZosConnectServiceNode.class);
		Iterator<ZosConnectServiceNode> servicesIt = services.iterator();

		// Must have at least one selected
		if (servicesIt.hasNext()) {
			enabled = true;
			// The loop ends at the first service that fails the test; for a selection of one
			// stopped service and then one started service, enabled turns false at the second
			// node.
			while (enabled && servicesIt.hasNext()) {
				ZosConnectServiceNode service = servicesIt.next();
				ZosConnectServerNode server = service.getServerNode();
				// A service qualifies only when it has a server node, that server reports
				// connected, and the service's status is stopped.
				if (server != null && server.getConnectedState() && service.isStatusStopped()) {
					// stays enabled
				} else {
					enabled = false; // if we get here then no
				}
			}
		}
		ZCeeUILogger.exiting(TAG, "{0}:isEnabled()", enabled); //$NON-NLS-1$
		return enabled;
	}

}
