/*
 * Stops a given list of services on one z/OS Connect server as a background Eclipse job. run gets
 * the server's admin API connection and sends one stop request per service in list order,
 * advancing progress by one unit each. On any exception it records the error, cancels other jobs
 * of the same family in its group, logs the error and opens an error dialog. The finally block
 * schedules a RefreshServicesJob in the same group on every exit unless the recorded exception was
 * caused by a security failure.
 */
package com.ibm.zosconnect.ui.service.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Stop specified service definitions on the z/OS Connect server.
 */
public class StopServicesJob extends ServicesJob {

	public static final String COPYRIGHT = 
	        "Licensed Material - Property of IBM. " 
	        + "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "
	        + "US Government Users Restricted Rights - Use, duplication"
	        + " or disclosure restricted by GSA ADP Schedule "
	        + "Contract with IBM Corp.";

    /**
     * Logging tag and the job family from getFamily, used to pick which group jobs to cancel after
     * a failure.
     */
    private static final String TAG = StopServicesJob.class.getName();

	private ZosConnectServerNode server;
	private List<ZosConnectServiceNode> services;

    /**
     * The server provides the connection profile and the refresh target; stop requests follow the
     * list order.
     */
    public StopServicesJob(ZosConnectServerNode server, List<ZosConnectServiceNode> services) {
        super(server, Xlat.label("STOP_SERVICE_PROGRESS_TITLE"));
        this.server = server;
        this.services = services;
    }

    @Override
	protected IStatus run(IProgressMonitor monitor) {
        ZCeeUILogger.entering(TAG, "run(monitor={0})", new Object[] { monitor });

        try {
            // get connection object and admin connection for the server
            ConnectionProfile profile = server.getConnectionProfile();
            // Without a live connection the job returns CANCEL_STATUS before sending anything,
            // though the refresh is still scheduled in finally.
            IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false);
            if (connection == null || !connection.isConnected()) {
                return Status.CANCEL_STATUS;
            }

            // Work total is the service count, one unit per loop pass; zero services means no
            // requests and an OK_STATUS result.
            monitor.beginTask(Xlat.label("STOP_SERVICE_PROGRESS_TASK"), services.size());
            
            for (int i = 0; i < services.size(); i++) {
                // check if cancelled
                if (monitor.isCanceled()) {
                    // Cancellation takes effect only between services, never during a stop
                    // request.
                    return Status.CANCEL_STATUS;
                }

                // mark subtask
                ZosConnectServiceNode serviceNode = services.get(i);
                // The label shows the node's name, the server name with host and port, and a
                // one-based position such as 3 of 3 for index 2; the stop below uses the
                // underlying service name, and an exception from it ends the loop.
                monitor.subTask(Xlat.label("STOP_SERVICE_PROGRESS_SUBTASK",
                        "\"" + serviceNode.getName() + "\"",
                        "\"" + AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile()) + "\"" + Xlat.colon(),
                        Integer.toString(i + 1),
                        Integer.toString(services.size())));
                
                // request stop  service
                connection.stopService(serviceNode.getService().getServiceName());

                // mark as complete in progress bar
                monitor.worked(1);
            }

            // return cancel status to caller to ensure no further processing
            if (monitor.isCanceled()) {
                // A cancel that arrived during the final stop request is returned as
                // CANCEL_STATUS.
                return Status.CANCEL_STATUS;
            }
        }
        catch (Exception e) {
        	// we caught an exception - but we must report the error back
        	setException(e);
            // cancel pending jobs and log error
            try {
                // Cancels group jobs in the TAG family, ignoring any failure so that the error is
                // still logged and shown.
                for (Job activeJob : getJobGroup().getActiveJobs()) {
                    if (activeJob.belongsTo(TAG)) {
                        activeJob.cancel();
                    }
                }
            } 
            catch (Throwable t) {
                // ignore failures while cancelling other jobs
            }
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        }
        finally {
        	// Only a security-caused ZosConnectUIException suppresses the refresh.
        	boolean securityError = getException() instanceof ZosConnectUIException && ((ZosConnectUIException)getException()).isCausedBySecurityException();
            if (!securityError) {
	            // The refresh job is built on the UI thread via asyncExec and joins this job's
	            // group.
	            Display.getDefault().asyncExec(new Runnable() {
	
	                @Override
	                public void run() {
	                	RefreshServicesJob refreshservices = new RefreshServicesJob(server);
	                    refreshservices.setJobGroup(getJobGroup());
	                    refreshservices.schedule();
	                }
	            });
        	} else {
        		ZCeeUILogger.info("skipped refreshing services due to security error: {0}.", getException());
        	}
            // Closes progress reporting whether the job finished, was cancelled or failed.
            monitor.done();
        }

        ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");
        // Caught exceptions also end with OK_STATUS; callers find the error through the recorded
        // exception, the log and the dialog.
        return Status.OK_STATUS;
    }

    @Override
    public String getFamily() {
        return TAG;
    }
}
