/*
 * Background job that removes the API of each selected node from the server the node sits under.
 * For each node it finds the server node two levels up and uses that node's stored connection to
 * delete the API, stopping it first if the preference says so. It then closes any Swagger UI
 * browser for that API. Each server touched is flagged in the map from the inherited
 * getServerToggleMap. That map goes to refreshServersUsingToggleMap when the job ends, even after
 * a failure or cancel.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.controllers.jetty.ZosConnectSwaggerUIController;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.util.ZosConnectAdminApiUIUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ZosConnectRemoveApisJob extends ZosConnectJob {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Read for each API to decide whether it is stopped before deletion.
	 */
	private ZosConnectPreferencesWrapper preferences = new ZosConnectPreferencesWrapper();
	private List<ZosConnectApiNode> apiNodes;

	public ZosConnectRemoveApisJob(List<ZosConnectApiNode> nodes) {
		super(Xlat.label("REMOVE_API_PROGRESS_TITLE"));
		this.apiNodes = nodes;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {

		Map<ZosConnectServerNode, Boolean> serverToggleMap = getServerToggleMap(apiNodes);

		try {
			monitor.beginTask(Xlat.label("REMOVE_API_PROGRESS_TASK"), apiNodes.size());

			for (int i = 0; i < apiNodes.size(); i++) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}

				ZosConnectApiNode apiNode = apiNodes.get(i);
				// The cast relies on each node sitting under an APIs folder whose parent is the
				// server node, which is the shape the refresh job builds.
				ZosConnectServerNode serverNode = (ZosConnectServerNode) apiNode.getParent().getParent();
				// The server node is flagged in the toggle map right after this, before any server
				// call, so it is refreshed even if the call for this API fails.
				IZosConnectAdminApiConnection adminApiConn = (IZosConnectAdminApiConnection) serverNode.getConnection();

				// add server node to toggle map as this server will need to be
				// toggled
				serverToggleMap.put(serverNode, Boolean.TRUE);

				monitor.subTask(Xlat.label("REMOVE_API_PROGRESS_SUBTASK", new String[] { "\"" + apiNode.getName() + "\"",
						"\"" + ZosConnectAdminApiUIUtils.getServerNameWithHostAndPort(serverNode) + "\"" + Xlat.colon(),
						Integer.toString(i + 1), Integer.toString(apiNodes.size()) }));

				// stop api if specified to do so in preferences
				if (preferences.getStopAPIOnRemove()) {
					adminApiConn.stopApi(apiNode.getApi().getName());
				}
				
				// delete api
				adminApiConn.deleteApi(apiNode.getApi().getName());
				
				// close any browser that is associated with this api
				ZosConnectSwaggerUIController swaggerUI = ZosConnectSwaggerUIController.getSingletonInstance();
				// Reached only after a successful delete; a failure in stop or delete skips this
				// and all remaining nodes.
				swaggerUI.closeBrowser(apiNode.getApi().getName(), adminApiConn);
				
				monitor.worked(1);
			}

		} catch (Exception e) {
			// The first failure ends the loop; it is logged and shown, and the job still returns
			// OK.
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e, true);
		} finally {
			monitor.done();
			// refresh any necessary servers
			refreshServersUsingToggleMap(serverToggleMap);
		}
		return Status.OK_STATUS;
	}
}
