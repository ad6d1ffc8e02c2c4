/*
 * Connects each server in the given list, in order, through its connection profile, with one
 * progress unit per server. The monitor is checked before each server, and a cancel ends the job
 * with cancel status. The first exception stops the loop, so later servers stay unconnected. That
 * exception is then recorded, jobs in the first server's job group that report belonging to this
 * class's tag are cancelled, and the error is logged and shown in a dialog. The job still returns
 * OK status after a failure.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * job that connects to z/OS Connect servers
 */
public class ConnectJob extends AbstractApisJob {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	public static final String TAG = ConnectJob.class.getName();
	/**
	 * Used only to find the job group whose related jobs are cancelled on failure; it is also the
	 * node handed to the base constructor.
	 */
	private ZosConnectServerNode firstServer;
	private List<ZosConnectServerNode> servers;

	public ConnectJob(ZosConnectServerNode firstServer, List<ZosConnectServerNode> servers) {
		super(firstServer, Xlat.label("CONNECT_PROGRESS_TITLE")); 	
		this.firstServer = firstServer;
		this.servers = servers;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		ZCeeUILogger.entering(TAG, "run(monitor={0})", monitor);
		
		try {
			// Total work equals the server count, so each worked(1) below advances one server;
			// with three servers the bar moves in steps of one out of three.
			monitor.beginTask(Xlat.label("CONNECT_PROGRESS_TASK"), servers.size());
			// iterate over each server selected
			for (int serverIdx = 0; serverIdx < servers.size(); serverIdx++) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				// get server
				ZosConnectServerNode server = servers.get(serverIdx);
				// update sub task
				monitor.subTask(Xlat.label("CONNECT_PROGRESS_SUBTASK", new String[]{
						"\""+AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile())+"\""+Xlat.colon(),
						Integer.toString(serverIdx + 1),
						Integer.toString(servers.size())}));
				// connect to server
				ConnectionProfile profile = server.getConnectionProfile();
				// An exception here leaves the loop at once, skipping the remaining servers and
				// their progress units.
				AdminApiConnectionUtil.doConnect(profile, false);
				monitor.worked(1);
			}
		} catch (Exception e) {
			setException(e);
			// cancel the related jobs in this job group
			try {
				// Any failure while looking up or cancelling these jobs is swallowed, so the
				// logging and dialog below still happen.
				for (Job activeJob : firstServer.getJobGroup().getActiveJobs()) {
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
			// Runs on the cancel return, on success and on failure alike, so the progress display
			// always ends.
			monitor.done();
		}
		
		ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");
		
		// A failure is reported only through the recorded exception, the log and the dialog; the
		// status stays OK.
		return Status.OK_STATUS;
	}

	@Override
	public String getFamily() {
		// The family is the class name, so every instance of this job shares it.
		return TAG;
	}
}
