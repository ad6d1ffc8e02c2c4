/*
 * Deletes the selected API nodes from one server in list order, with one progress unit each.
 * Before each delete it optionally stops the API, depending on a preference, and after it closes
 * that API's Swagger browser view. The job ends with cancel status when there is no live
 * connection or when the monitor is cancelled. A failure ends the loop, records the exception,
 * cancels active jobs in the group that report belonging to this class's tag, logs the error and
 * shows it in a dialog. The finally block then schedules a RefreshApisJob in the same group unless
 * the recorded exception is security-caused.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.controllers.jetty.SwaggerUIController;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class RemoveApisJob extends AbstractApisJob {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private static final String TAG = RemoveApisJob.class.getName();

	private ZosConnectPreferencesWrapper preferences = new ZosConnectPreferencesWrapper();
	private ZosConnectServerNode server;
	/**
	 * Each node must carry its API model, since the name sent to the server and the detail used to
	 * close the browser both come from it.
	 */
	private List<ZosConnectApiNode> apiNodes;

	/**
	 * constructor 
	 */
	public RemoveApisJob(ZosConnectServerNode server, List<ZosConnectApiNode> apiNodes) {
		super(server, Xlat.label("REMOVE_API_PROGRESS_TITLE")); 
		this.server = server;
		this.apiNodes = apiNodes;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		ZCeeUILogger.entering(TAG, "run(monitor={0})", monitor);

		try {
			/* get the connection */
			ConnectionProfile profile = server.getConnectionProfile();
			IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false); 
			if ((null == connection) || (!connection.isConnected())) {
				return Status.CANCEL_STATUS; 
			}

			// Total work equals the number of nodes, so removing four APIs reports four units.
			monitor.beginTask(Xlat.label("REMOVE_API_PROGRESS_TASK"), apiNodes.size());

			// delete the specified apis
			for (int i=0; i < apiNodes.size(); i++) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}

				ZosConnectApiNode apiNode = apiNodes.get(i);
				monitor.subTask(Xlat.label("REMOVE_API_PROGRESS_SUBTASK", new String[]{
						"\""+apiNode.getName()+"\"",
						"\""+AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile())+"\""+Xlat.colon(),
						Integer.toString(i+1),
						Integer.toString(apiNodes.size())}));

				/*  check if stop api on remove is set. if it is, stop the api before removing it. */
				if(preferences.getStopAPIOnRemove()){
					// If stopping throws, the delete for this API and all later APIs is skipped.
					connection.stopApi(apiNode.getApi().getName());
				}
				
				// delete api
				connection.deleteApi(apiNode.getApi().getName());
				// Close the swagger ui browser
				SwaggerUIController swaggerUI = SwaggerUIController.getSingletonInstance();
				// The browser view is closed only after the delete call returns without an
				// exception.
				swaggerUI.closeBrowser(apiNode.getApiDetail(), connection);

				// log progress
				monitor.worked(1);
			}
			
			// Catches a cancel made while the last API was being processed, so that case also
			// reports cancel status.
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;}
			
		} catch (Exception e) {
			
			// Any failure, whether in stop, delete or browser close, ends the whole loop; APIs
			// already deleted stay deleted.
			setException(e);
			
			// cancel the related jobs in this job group
			try {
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
			
			// no need to refresh when security exception is detected
			boolean securityError = getException() instanceof ZosConnectUIException 
					&& ((ZosConnectUIException)getException()).isCausedBySecurityException();
			
			// Also reached after the early cancel returns. When the connection was missing, the
			// scheduled RefreshApisJob finds it unconnected and ends with cancel status itself.
			if (!securityError) {
				// refresh the server view on the UI thread
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						RefreshApisJob refreshApis = new RefreshApisJob(server);
						refreshApis.setJobGroup(getJobGroup());
						// Shares this job's group, so failure handling in the refresh job can
						// cancel related jobs in this group.
						refreshApis.schedule();
					}
				});
			} else {
				ZCeeUILogger.info("skipped refreshing apis due to security error: {0}.", getException());
			}
			
			monitor.done();
		}

		ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");

		// Failures are reported through the recorded exception, the log and the dialog, not
		// through the status.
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
