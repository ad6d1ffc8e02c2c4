/*
 * Stops a list of deployed APIs one at a time as a background job, reporting progress per API. run
 * builds a server map from the nodes via getServerToggleMap, marks each API's server as it is
 * reached, and calls stopApi on that server's admin connection. The map is handed to
 * refreshServersUsingToggleMap in the finally block, so the servers reached before a cancel or
 * failure are still passed on when the loop ends early.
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

public class ZosConnectStopApisJob extends ZosConnectJob {
	
	public static final String COPYRIGHT =
		    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
		    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Nodes to stop, in order; the loop index drives the "i of n" progress text.
	 */
	private List<ZosConnectApiNode> apiNodes;
	
	public ZosConnectStopApisJob(List<ZosConnectApiNode> apiNodes) {
		super(Xlat.label("STOP_API_PROGRESS_TITLE")); //$NON-NLS-1$
		this.apiNodes = apiNodes;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		
		Map<ZosConnectServerNode, Boolean> serverToggleMap = getServerToggleMap(apiNodes);
		
		try {
			monitor.beginTask(Xlat.label("STOP_API_PROGRESS_TASK"), apiNodes.size()); //$NON-NLS-1$
			for(int i=0; i<apiNodes.size(); i++){
				// Cancellation is checked only between APIs; returning here still runs the finally
				// block, so progress is closed and marked servers are handed on.
				if(monitor.isCanceled()){
					return Status.CANCEL_STATUS;
				}
				ZosConnectApiNode apiNode = apiNodes.get(i);
				// The server node is taken as the API node's grandparent in the tree.
				ZosConnectServerNode serverNode = (ZosConnectServerNode)apiNode.getParent().getParent();
				IZosConnectAdminApiConnection adminApiConn = (IZosConnectAdminApiConnection)serverNode.getConnection();
				
				// Marked before the stop call, so a server whose stop throws is still marked.
				serverToggleMap.put(serverNode, Boolean.TRUE);
				
				monitor.subTask(Xlat.label("STOP_API_PROGRESS_SUBTASK",  //$NON-NLS-1$
						new String[]{
						"\"" + apiNode.getName() + "\"",  //$NON-NLS-1$ //$NON-NLS-2$
						"\"" + ZosConnectAdminApiUIUtils.getServerNameWithHostAndPort(serverNode) + "\"" + Xlat.colon(), //$NON-NLS-1$ //$NON-NLS-2$
						Integer.toString(i+1),
						Integer.toString(apiNodes.size())
				}));
				adminApiConn.stopApi(apiNode.getApi().getName());
				monitor.worked(1);
			}
		} catch (Exception e) {
			// The first failure ends the loop for all remaining APIs; it is logged and shown, and
			// the job still returns OK below.
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e, true);
		} finally {
			monitor.done();
			refreshServersUsingToggleMap(serverToggleMap);
		}
	
		return Status.OK_STATUS;
	}

}
