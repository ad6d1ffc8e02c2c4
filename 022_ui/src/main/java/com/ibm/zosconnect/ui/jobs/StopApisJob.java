/*
 * Stops each listed API in order through the server's admin API connection, as a background job
 * with one progress unit per API. A failure is recorded, other active jobs of this family in the
 * same job group are cancelled, and the error is logged and shown in a dialog. The finally block
 * runs on every exit, including cancellation. Unless the recorded exception was caused by a
 * security exception, it schedules a RefreshApisJob in the same group.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Stops a list of APIs on a zOS Connect server in the background.
 */
public class StopApisJob extends AbstractApisJob 
{
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + 
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + 
			"US Government Users Restricted Rights - Use, duplication or " + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	 
	private static final String TAG = StopApisJob.class.getName();
	private ZosConnectServerNode 		server;
	/**
	 * Stored without copying; run reads its size and elements while iterating.
	 */
	private List<ZosConnectApiNode> 	apisToStop ;
	
	public StopApisJob(ZosConnectServerNode server, List<ZosConnectApiNode> apis)
	{
		super(server, Xlat.label("STOP_API_PROGRESS_TITLE"));
		this.server = server;
		this.apisToStop = apis;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		ZCeeUILogger.entering(TAG, "run(monitor={0})", new Object[] { monitor });

		try {
				
			ConnectionProfile profile = server.getConnectionProfile();
			IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false);
			// No usable connection ends the job as cancelled, but the finally block still runs the
			// refresh and done.
			if (connection == null || !connection.isConnected()) {
				return Status.CANCEL_STATUS;
			}
			
			// One unit per API, advanced by worked(1) after each stop call.
			monitor.beginTask(Xlat.label("STOP_API_PROGRESS_TASK"), apisToStop.size());
			
			for(int i = 0; i < apisToStop.size(); i++) {
				// Tested before each stop, so APIs already stopped are left stopped when the user
				// cancels midway.
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				
				ZosConnectApiNode apiNode = apisToStop.get(i);
				// With five APIs, the first subtask shows counter values "1" and "5".
				monitor.subTask(
						Xlat.label("STOP_API_PROGRESS_SUBTASK", 
								new String[] { "\"" + apiNode.getName() + "\"",
								"\"" + AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile()) + "\"" + Xlat.colon(),
								Integer.toString(i + 1), Integer.toString(apisToStop.size()) }));
				
				connection.stopApi(apiNode.getApi().getName());
				monitor.worked(1);
			}
			
			// Covers a cancel that arrives while the final stopApi call is running.
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
		} catch (Exception e) {
			setException(e);
			
			// cancel any other active jobs of this family in the job group
			try {
				// Cancels sibling stop jobs of the same family; any failure here is ignored so
				// logging and the dialog still happen.
				for (Job job : getJobGroup().getActiveJobs()) {
					if (job.belongsTo(TAG)) {
						job.cancel();
					}
				}
 			}
			catch (Throwable t)
			{
				// ignore if this fails
			}
			
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
					
		} finally {
			
			boolean securityError = getException() instanceof ZosConnectUIException && 
						((ZosConnectUIException) getException()).isCausedBySecurityException();
			
			// only refresh when a security error was not caused
			if (!securityError) {
				// force an asynchronous refresh of APIs
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						RefreshApisJob refreshApis = new RefreshApisJob(server);
						// The refresh joins this job's group, so cancelling the group reaches it
						// as well.
						refreshApis.setJobGroup(getJobGroup());
						refreshApis.schedule();
					}
				});
			} else {
				ZCeeUILogger.info("skipped refreshing apis due to security error: {0}.", getException());
			}
			
			monitor.done();
		}
		
		ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");
		// A caught exception also ends here, returning OK; the error is reported only through the
		// log and dialog.
		return Status.OK_STATUS;
	}

	@Override
	public String getFamily() {
		// Returns the class name, which the cancel loop in run matches against.
		return TAG;
	}
}
