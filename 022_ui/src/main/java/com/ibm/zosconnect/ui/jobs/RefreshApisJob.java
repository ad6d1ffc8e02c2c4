/*
 * Reloads the API list of one server into the navigator tree. The job first needs a live admin
 * connection and the server lock under this class's tag; without either it returns cancel status.
 * It finds or adds the apis folder under the server, marks it as refreshing, redraws the view and
 * waits for that, then fetches every API with its details and builds one child node per API. In
 * the finally block, the built nodes replace the folder's children and the view is redrawn again,
 * but only if the server is still connected. The lock is released in every case.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectTreeObject;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class RefreshApisJob extends AbstractApisJob {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private static final String TAG = RefreshApisJob.class.getName();

	private ZosConnectServerNode server;
	/**
	 * Built in run and applied to the folder only in the finally block.
	 */
	private List<ZosConnectTreeObject> apiNodes;
	
	/**
	 * Both are fields so the anonymous Runnables can read them; run resets them first, because the
	 * job object may run again.
	 */
	private boolean addedApisFolder;
	private ZosConnectApisFolder apisFolder;

	/**
	 * constructor 
	 */
	public RefreshApisJob(ZosConnectServerNode server) {
		super(server, Xlat.description("STATUS_REFRESHING_APIS", 
				new String[]{AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile())}));
		
		this.server = server;
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		ZCeeUILogger.entering(TAG, "run(monitor={0})", monitor);
		
		/* reset to prevent incorrect state */
		addedApisFolder = false;
		apisFolder = null;

		try {
			/* get the connection */
			ConnectionProfile profile = server.getConnectionProfile();
			IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false); 
			if ((null == connection) || (!connection.isConnected())) {
				return Status.CANCEL_STATUS;
			}

			/* acquire the lock */
			if (!server.acquireLock(TAG)) {
				return Status.CANCEL_STATUS;
			}

			// Fifty progress units are reported once the connection and lock checks pass.
			monitor.worked(50);

			// if 'apis' node not found then append it to the server node
			apisFolder = (ZosConnectApisFolder) ArrayUtilz.getFirstElementOfType(server.getChildren(), ZosConnectApisFolder.class);
			if (apisFolder == null) {
				apisFolder = new ZosConnectApisFolder(server);
				server.addChild(apisFolder);
				addedApisFolder = true;
			}
			apisFolder.setRefreshing(true);
			
			// syncExec blocks until the UI shows the refreshing state. A newly added folder needs
			// the whole server node redrawn to appear; an existing folder only needs its own
			// subtree redrawn.
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					ZosConnectServerNav nav = ZosConnectServerNav.getView();
					if (nav != null) {
						if (addedApisFolder) {
							nav.refreshServerView(server);
						} else {
							nav.refreshServerViewNested(apisFolder);
						}
					}
				}
			});

			List<Pair<ZosConnectApi, ZosConnectApiDetail>> apiList = connection.getApisWithDetails();
			if (apiList != null && !apiList.isEmpty()) {
				// The initial capacity is at least 10: three APIs give 10, and twenty-five give
				// 25.
				apiNodes = new ArrayList<ZosConnectTreeObject>(Math.max(10, apiList.size()));
				for (Pair<ZosConnectApi, ZosConnectApiDetail> apiPair : apiList) {
					ZosConnectApi api = apiPair.getLeft();
					ZosConnectApiDetail apiDetail = apiPair.getRight();
					
					// Each node is named after the API and keeps both the summary and the detail;
					// RemoveApisJob later reads the API name and detail from these nodes.
					ZosConnectApiNode apiNode = new ZosConnectApiNode(api.getName(), apisFolder);
					apiNode.setApi(api);
					apiNode.setApiDetail(apiDetail);
					apiNode.setParent(apisFolder);
					apiNodes.add(apiNode);
				}
			} else {
				// A null or empty reply still yields a list, so the finally block sets the folder
				// to have no children.
				apiNodes = new ArrayList<ZosConnectTreeObject>();
			}
		} catch (Exception e) {
			setException(e);
			
			// remove children from 'apis' node
			if (apisFolder != null) {
				// Clears stale API nodes from the tree after a failed fetch.
				apisFolder.removeChildren();
			}
			
			// if the connection has failed then disconnect it now that it 
			// is no longer usable
			if (e instanceof ZosConnectUIException) {
				if (((ZosConnectUIException)e).isCausedByConnectivityException()) {
					// Only failures flagged as connectivity problems disconnect the profile; other
					// errors leave the connection open.
					AdminApiConnectionUtil.doDisconnect(server.getConnectionProfile()); 
				}
			}
			
			// cancel the related jobs in this job group
			try {
				// Cancels active jobs in this job group that report belonging to this class's tag;
				// any error while doing so is ignored.
				for (Job activeJob : getJobGroup().getActiveJobs()) {
					if (activeJob.belongsTo(TAG)) {
						activeJob.cancel();
					}
				}
			} catch (Throwable t) {
				// best effort only
			}
			
			// log the exception
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
			
		} finally {
			/* release the lock, check connection is not null and still connected since it can be
			 * disconnected by user while blocked on network call
			 */
			try {
				// The finally block also runs after the early cancel returns, when the folder may
				// still be null; any Throwable here is logged at info level, so the lock release
				// below always runs.
				if ((null != server.getConnection()) && server.getConnection().isConnected()) {
					
					// refresh the 'apis' node
					apisFolder.setRefreshing(false);
					apisFolder.setChildren(apiNodes);
					
					Display.getDefault().syncExec(new Runnable() {
		
						@Override
						public void run() {
							ZosConnectServerNav nav = ZosConnectServerNav.getView();
							if (null != nav) {
								nav.refreshServerViewNested(apisFolder);
							}
						}
					});
				}
			} catch (Throwable t) {
				// we handle and ignore
				ZCeeUILogger.info(t.getMessage());
			}
			
			// Runs after every path through run, including the early returns.
			server.releaseLock(TAG);

			monitor.done();
		}

		ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");
		
		// Errors are reported through the recorded exception, the log and the dialog; the status
		// stays OK.
		return Status.OK_STATUS;
	}

	/**
	 * @see org.eclipse.core.runtime.jobs.Job#getFamily()
	 */
	@Override
	public String getFamily() {
		return TAG;
	}
}
