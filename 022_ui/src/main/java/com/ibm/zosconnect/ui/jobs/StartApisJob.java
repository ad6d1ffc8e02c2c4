/*
 * Starts each given API in turn over the server's admin API connection in the background, with one
 * unit of progress per API. If anything throws, run records the exception, cancels other active
 * jobs of the same family in the job group, logs the error and shows it in a dialog. The finally
 * block runs on every exit, including the early cancel returns. Unless the recorded failure came
 * from a security exception, it schedules a RefreshApisJob in the same job group.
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
 * Starts a list of APIs on a zOS Connect server in the background.
 */
public class StartApisJob extends AbstractApisJob 
{
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + 
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + 
			"US Government Users Restricted Rights - Use, duplication or " + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	 
	private static final String TAG = StartApisJob.class.getName();
	private ZosConnectServerNode server;
	/**
	 * Kept by reference, so the list's contents when run executes decide which APIs are started.
	 */
	private List<ZosConnectApiNode> apiNodes;
	
	public StartApisJob(ZosConnectServerNode server, List<ZosConnectApiNode> apiNodes)
	{
		super(server, Xlat.label("START_API_PROGRESS_TITLE"));
		this.server = server;
		this.apiNodes = apiNodes;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		ZCeeUILogger.entering(TAG, "run(monitor={0})", new Object[] { monitor });

		try {
				
			ConnectionProfile profile = server.getConnectionProfile();
			IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false);
			// A missing or disconnected connection ends the job as cancelled rather than failed,
			// yet the finally block still schedules the refresh and calls done.
			if (connection == null || !connection.isConnected()) {
				return Status.CANCEL_STATUS;
			}
			
			// Total work equals the API count, matched by one worked(1) per iteration.
			monitor.beginTask(Xlat.label("START_API_PROGRESS_TASK"), apiNodes.size());
			
			for(int i = 0; i < apiNodes.size(); i++) {
				// Checked before each start, so APIs already started stay started.
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				
				ZosConnectApiNode apiNode = apiNodes.get(i);
				// For the second of three APIs the counter arguments are "2" and "3".
				monitor.subTask(
						Xlat.label("START_API_PROGRESS_SUBTASK", 
								new String[] { "\"" + apiNode.getName() + "\"",
								"\"" + AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile()) + "\"" + Xlat.colon(),
								Integer.toString(i + 1), Integer.toString(apiNodes.size()) }));
				
				connection.startApi(apiNode.getApi().getName());
				monitor.worked(1);
			}
			
			// Catches a cancel requested during the last startApi call.
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
		} catch (Exception e) {
			setException(e);
			
			// cancel any other active jobs of this family in the job group
			try {
				// One failure also stops sibling start jobs in the group; errors here are
				// swallowed so the original exception is still logged and shown.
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
						// Sharing the group lets a later group-wide cancel reach the refresh too.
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
		// Also reached after a caught exception, so failures still return OK and surface only
		// through the log and dialog.
		return Status.OK_STATUS;
	}

	@Override
	public String getFamily() {
		// The class name is the family tested by the cancel loop in run.
		return TAG;
	}
}
