/*
 * Starts a given list of services on one z/OS Connect server as a background Eclipse job. run gets
 * the server's admin API connection and sends one start request per service in list order,
 * advancing progress by one unit each. On any exception it records the error, cancels other jobs
 * of the same family in its group, logs the error and shows a dialog. The finally block schedules
 * a RefreshServicesJob in the same group on every exit unless the recorded exception was caused by
 * a security failure.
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
 * Start specified service definitions on the z/OS Connect server.
 */
public class StartServicesJob extends ServicesJob {

    public static final String COPYRIGHT = 
            "Licensed Material - Property of IBM. " 
            + "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

	/**
	 * Logging tag and the job family returned by getFamily; the error path cancels group jobs that
	 * belong to it.
	 */
	private static final String TAG = StartServicesJob.class.getName();
    
	private ZosConnectServerNode server;
	private List<ZosConnectServiceNode> services;

    /**
     * The server supplies the connection profile and is the target of the later refresh; the list
     * order sets the order of start requests.
     */
    public StartServicesJob(ZosConnectServerNode server, List<ZosConnectServiceNode> services) {
        super(server, Xlat.label("START_SERVICE_PROGRESS_TITLE"));
        this.server = server;
        this.services = services;
    }

    @Override
	protected IStatus run(IProgressMonitor monitor) {
        ZCeeUILogger.entering(TAG, "run(monitor={0})", new Object[] { monitor });

        try {
            // get connection object and admin connection for the server
            ConnectionProfile profile = server.getConnectionProfile();
            // A missing or disconnected connection makes the job return CANCEL_STATUS before any
            // request, while the finally block still schedules the refresh.
            IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false);
            if (connection == null || !connection.isConnected()) {
                return Status.CANCEL_STATUS;
            }

            // One work unit per service; an empty list skips the loop and ends with OK_STATUS.
            monitor.beginTask(Xlat.label("START_SERVICE_PROGRESS_TASK"), services.size());
            
            for (int i = 0; i < services.size(); i++) {
                // check if cancelled
                if (monitor.isCanceled()) {
                    // Checked only between services, so a start request already sent is not
                    // interrupted.
                    return Status.CANCEL_STATUS;
                }

                // mark subtask
                ZosConnectServiceNode service = services.get(i);
                // The label uses the node's name and a one-based counter, e.g. the first of 4
                // services is shown as 1 of 4; the start request below uses the underlying service
                // name, and an exception from it stops processing of later services.
                monitor.subTask(Xlat.label("START_SERVICE_PROGRESS_SUBTASK",
                        "\"" + service.getName() + "\"",
                        "\"" + AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile()) + "\"" + Xlat.colon(),
                        Integer.toString(i + 1),
                        Integer.toString(services.size())));
                
                // request start  service
                connection.startService(service.getService().getServiceName());

                // mark as complete in progress bar
                monitor.worked(1);
            }

            // return cancel status to caller to ensure no further processing
            if (monitor.isCanceled()) {
                // Turns a cancel that arrived during the last start request into CANCEL_STATUS for
                // the caller.
                return Status.CANCEL_STATUS;
            }
        }
        catch (Exception e) {
        	// we caught an exception - but we must report the error back
        	setException(e);
            // cancel pending jobs and log error
            try {
                // Cancels group jobs in the TAG family; errors from this step are ignored so that
                // logging and the dialog still run.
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
        	// The refresh is skipped only for a ZosConnectUIException marked as caused by a
        	// security exception.
        	boolean securityError = getException() instanceof ZosConnectUIException && ((ZosConnectUIException)getException()).isCausedBySecurityException();
        	if (!securityError) {
	            // The refresh job is created on the UI thread and placed in this job's group
	            // before scheduling.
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

            // Closes progress reporting on every exit path.
            monitor.done();
        }

        ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");
        // A caught exception also ends here with OK_STATUS; the error is carried by setException,
        // the log and the dialog.
        return Status.OK_STATUS;
    }

    @Override
    public String getFamily() {
        return TAG;
    }
}
