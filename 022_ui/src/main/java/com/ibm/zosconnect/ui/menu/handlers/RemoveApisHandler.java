/*
 * Removes the APIs selected in the server navigator from their servers. execute groups the
 * selected API nodes by server and schedules one user job, a RemoveApisJob, per group. When the
 * APIs share a credential, all jobs go into the job group of the first API's server. isEnabled
 * requires at least one selected API and a connected server behind each one.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.jobs.RemoveApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.util.AdminApiConnectionUIUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class RemoveApisHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public static final String TAG = RemoveApisHandler.class.getName();
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ZCeeUILogger.entering(TAG, "execute(event={0})", event);
		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			//Can only do this now from the ZosConnectServerNav view
			if (!(part instanceof ZosConnectServerNav)) {
				return null;
			}
			List<ZosConnectApiNode> apis = getSelectedElementsOfType(ZosConnectApiNode.class);
			if (ListUtilz.isEmpty(apis)) {
				return null;
			}
			// Decided by AdminApiConnectionUIUtil from the selected APIs; it controls whether the
			// jobs share one job group.
			boolean sequentialJobExecution = AdminApiConnectionUIUtil.apisRefSameCredential(apis);
			ZCeeUILogger.info("sequentialJobExecution={0}", sequentialJobExecution);
			// The group comes from the server of the first selected API, which the isEmpty check
			// above ensures is present.
			ZosConnectServerNode firstServer = apis.get(0).getServerNode();
			// A LinkedHashMap iterates in insertion order, so the jobs are scheduled in that
			// order. Each entry yields one job, which gets the entry's server and its list of
			// APIs.
			LinkedHashMap<ZosConnectServerNode, List<ZosConnectApiNode>> server2ApisMap = getServer2ApisMap(apis);
			Iterator<Map.Entry<ZosConnectServerNode, List<ZosConnectApiNode>>> server2ApisMapIt = server2ApisMap.entrySet().iterator();
			while (server2ApisMapIt.hasNext()) {
				Map.Entry<ZosConnectServerNode, List<ZosConnectApiNode>> server2Apis = server2ApisMapIt.next();
				RemoveApisJob removeApisJob = new RemoveApisJob(server2Apis.getKey(), server2Apis.getValue());
				if (sequentialJobExecution) {
					removeApisJob.setJobGroup(firstServer.getJobGroup());
				}
				// Marks the job as user-initiated, which the Eclipse Jobs framework uses to show
				// its progress to the user.
				removeApisJob.setUser(true);
				removeApisJob.schedule();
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

		List<ZosConnectApiNode> apis = getSelectedElementsOfType(ZosConnectApiNode.class);
		Iterator<ZosConnectApiNode> apisIt = apis.iterator();
		if (apisIt.hasNext()) {
			enabled = true;
			while (enabled && apisIt.hasNext()) {
				ZosConnectApiNode api = apisIt.next();
				ZosConnectServerNode server = api.getServerNode();
				// A null or disconnected server behind any selected API disables the command; the
				// loop stops at the first such API.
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
