/*
 * Deletes a given list of services from one z/OS Connect server as a background Eclipse job, first
 * stopping each one when a user preference asks for it. run gets the server's admin API connection
 * and walks the list in order, reporting one progress unit per service. On any exception it
 * records the error, cancels other jobs of the same family in its group, logs the error and shows
 * an error dialog. The finally block schedules a RefreshServicesJob in the same group on every
 * exit, including early returns, unless the recorded exception was caused by a security failure.
 */
package com.ibm.zosconnect.ui.service.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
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
 * Remove specified service definitions from the z/OS Connect server.
 */
public class RemoveServicesJob extends ServicesJob {

	public static final String COPYRIGHT = 
	        "Licensed Material - Property of IBM. " 
	        + "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "
	        + "US Government Users Restricted Rights - Use, duplication"
	        + " or disclosure restricted by GSA ADP Schedule "
	        + "Contract with IBM Corp.";

    /**
     * Serves both as the logging tag and as the job family that getFamily returns, which the error
     * path matches when cancelling sibling jobs.
     */
    private static final String TAG = RemoveServicesJob.class.getName();
    /**
     * Preference wrapper read once per service to decide whether a stop request comes before the
     * delete.
     */
    private ZosConnectPreferencesWrapper preferences = new ZosConnectPreferencesWrapper();
	private ZosConnectServerNode server;
	private List<ZosConnectServiceNode> services;

    /**
     * The server node gives the connection profile and is also the target of the follow-up
     * refresh; services are removed in list order.
     */
    public RemoveServicesJob(ZosConnectServerNode server, List<ZosConnectServiceNode> services) {
        super(server, Xlat.label("REMOVE_SERVICE_PROGRESS_TITLE"));
        this.server = server;
        this.services = services;
    }

    @Override
	protected IStatus run(IProgressMonitor monitor) {
        ZCeeUILogger.entering(TAG, "run(monitor={0})", new Object[] { monitor });

        try {
            // get connection object and admin connection for the server
            ConnectionProfile profile = server.getConnectionProfile();
            // With no connection, or one that is not connected, the job returns CANCEL_STATUS
            // without contacting the server; the finally block still runs and schedules the
            // refresh.
            IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false);
            if (connection == null || !connection.isConnected()) {
                return Status.CANCEL_STATUS;
            }

            // Total work equals the number of services, matched by one worked(1) per pass; an
            // empty list gives zero work, skips the loop and returns OK_STATUS.
            monitor.beginTask(Xlat.label("REMOVE_SERVICE_PROGRESS_TASK"), services.size());

            for (int i = 0; i < services.size(); i++) {
                // check if cancelled
                if (monitor.isCanceled()) {
                    // Cancellation is seen only between services, so a stop or delete already sent
                    // completes before the job returns.
                    return Status.CANCEL_STATUS;
                }

                // mark subtask
                ZosConnectServiceNode serviceNode = services.get(i);
                // Shows the quoted service name, the quoted server name with host and port, and a
                // one-based position; for example index 1 of 3 services is shown as 2 of 3.
                monitor.subTask(Xlat.label("REMOVE_SERVICE_PROGRESS_SUBTASK",
                        "\"" + serviceNode.getService().getServiceName() + "\"",
                        "\""
                                + AdminApiConnectionUtil.getServerNameWithHostAndPort(server
                                        .getConnectionProfile()) + "\"" + Xlat.colon(),
                        Integer.toString(i + 1), Integer.toString(services.size())));

                // request stop & delete service
                if(preferences.getStopServiceOnRemove()) {
                    // Stop goes before delete for the same service name; if either call throws,
                    // the loop ends and no later service is processed.
                    connection.stopService(serviceNode.getService().getServiceName());
                }
                connection.deleteService(serviceNode.getService().getServiceName());

                // mark as complete in progress bar
                monitor.worked(1);
            }

            // return cancel status to caller to ensure no further processing
            if (monitor.isCanceled()) {
                // Catches a cancel that arrived during the last service's calls, so the caller
                // gets CANCEL_STATUS rather than OK_STATUS.
                return Status.CANCEL_STATUS;
            }
        }
        catch (Exception e) {
        	// we caught an exception - but we must report the error back
        	setException(e);
            // cancel pending jobs and log error
            try {
                // Cancels the jobs in this job's group that belong to the TAG family; any failure
                // here is swallowed so that logging and the dialog still happen.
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
        	// Only a ZosConnectUIException flagged as security-caused suppresses the refresh; any
        	// other recorded exception, or none, lets it go ahead.
        	boolean securityError = getException() instanceof ZosConnectUIException && ((ZosConnectUIException)getException()).isCausedBySecurityException();
        	if (!securityError) {
	            // The refresh job is built on the UI thread through asyncExec and joins this job's
	            // group before it is scheduled.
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
            // Ends progress reporting whether the job finished, was cancelled or failed.
            monitor.done();
        }

        ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");
        // Also reached after a caught exception, so failures are reported through setException,
        // the log and the dialog rather than through the returned status.
        return Status.OK_STATUS;
    }

    @Override
    public String getFamily() {
        return TAG;
    }
}
