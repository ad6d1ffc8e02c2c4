/*
 * Background job that starts the API of each selected node, on the server the node belongs to. It
 * uses the connection stored on the server node two levels above each node. Servers touched are
 * flagged in the inherited toggle map, which the finally block passes to
 * refreshServersUsingToggleMap, so they are refreshed after success, failure or cancellation.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.util.ZosConnectAdminApiUIUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ZosConnectStartApisJob extends ZosConnectJob {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private List<ZosConnectApiNode> apiNodes;

	public ZosConnectStartApisJob(List<ZosConnectApiNode> nodes) {
		super(Xlat.label("START_API_PROGRESS_TITLE"));
		this.apiNodes = nodes;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {

		// Built before the try so the finally block always has a map, even when no node was
		// processed.
		Map<ZosConnectServerNode, Boolean> serverToggleMap = getServerToggleMap(apiNodes);

		try {
			monitor.beginTask(Xlat.label("START_API_PROGRESS_TASK"), apiNodes.size());

			for (int i = 0; i < apiNodes.size(); i++) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}

				ZosConnectApiNode apiNode = apiNodes.get(i);
				// Node, then APIs folder, then server node: the cast relies on this tree shape.
				ZosConnectServerNode serverNode = (ZosConnectServerNode) apiNode.getParent().getParent();
				IZosConnectAdminApiConnection adminApiConn = (IZosConnectAdminApiConnection) serverNode.getConnection();

				// add server node to toggle map as this server will need to be
				// toggled
				serverToggleMap.put(serverNode, Boolean.TRUE);

				monitor.subTask(Xlat.label("START_API_PROGRESS_SUBTASK", new String[] { "\"" + apiNode.getName() + "\"",
						"\"" + ZosConnectAdminApiUIUtils.getServerNameWithHostAndPort(serverNode) + "\"" + Xlat.colon(),
						Integer.toString(i + 1), Integer.toString(apiNodes.size()) }));

				// A failure here ends the whole loop; APIs already started stay started.
				adminApiConn.startApi(apiNode.getApi().getName());

				monitor.worked(1);
			}

		} catch (Exception e) {
			// Errors are logged and shown, and the job still returns OK.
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
