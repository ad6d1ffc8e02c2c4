/*
 * Deploys a list of service projects to a server as a background job, one project at a time. For
 * each project it packs the project into an archive in memory, then creates or updates the service
 * through the admin connection, depending on a session property that says whether the service
 * already exists. Every attempt, successful or failed, is collected into a result list that is
 * shown in a dialog on the UI thread. Failures also become problem markers on the project. When
 * the job finishes, it schedules a RefreshServicesJob in the same job group unless the recorded
 * failure was caused by security.
 */
package com.ibm.zosconnect.ui.service.jobs;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.projects.ZCeeProjectConstants;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceStatus;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.service.controllers.ServiceDeployController;
import com.ibm.zosconnect.ui.service.controllers.ServiceExportController;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.dialogs.DeployServiceResultDialog;
import com.ibm.zosconnect.ui.service.model.DeployServiceResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class DeployServicesJob extends ServicesJob {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Example Vendor Corp. 2015, 2017. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Example Vendor Corp.";  //$NON-NLS-1$
    
    /**
     * Serves both as the logging tag and as the value returned from getFamily.
     */
    private static final String TAG = DeployServicesJob.class.getName();

    /**
     * Preferences are read during run for each project, so changing them mid-job can affect the
     * remaining projects.
     */
    private ZosConnectPreferencesWrapper preferences = new ZosConnectPreferencesWrapper();
    private List<IProject> projects;
    private IZCeeAdminApiConnection connection;
    /**
     * Supplies the map from project name to ServiceModelController, which run reads once at the
     * start.
     */
    private ServiceDeployController controller;

    private final String sarFileExt = ".sar"; //$NON-NLS-1$

    private ZosConnectServerNode server;

    public DeployServicesJob(ZosConnectServerNode server, List<IProject> projects,
            IZCeeAdminApiConnection connection, ServiceDeployController controller) {

        // The server node goes to the superclass, and the title comes from a localized label.
        super(server, Xlat.label("DEPLOY_SERVICE_PROGRESS_TITLE")); //$NON-NLS-1$
        this.server = server;
        this.projects = projects;
        this.connection = connection;
        this.controller = controller;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        ZCeeUILogger.entering(TAG, "run(monitor={0})", new Object[] {monitor}); //$NON-NLS-1$
        
        Vector<DeployServiceResult> deployResults = new Vector<DeployServiceResult>();
 
        // The map must hold an entry for every project name. A missing entry leaves the model
        // controller null, the call at the service name fails, and the outer catch ends the whole
        // run without showing the results dialog.
        HashMap<String, ServiceModelController> serviceModelControllersMap = controller.getServiceModelControllersMap();
        ConnectionConfiguration configuration = connection.getConfiguration();

        try {
            // Each project contributes two units of work: one after its archive is built and one
            // after the server call. For example, 3 projects give a total of 6.
            monitor.beginTask( Xlat.label("DEPLOY_SERVICE_PROGRESS_TASK", //$NON-NLS-1$
                    new String[] {ZCeeAdminApiUtils.getServerNameWithHostAndPort(configuration)}), projects.size() * 2);

            for (int i = 0; i < projects.size(); i++) {

                // Cancellation is checked only between projects. Returning here skips the results
                // dialog, but the finally block still schedules the refresh.
                if (monitor.isCanceled()) {
                    return Status.CANCEL_STATUS;
                }

                IProject proj = projects.get(i);

                // The subtask shows the quoted project name with a colon and its 1-based position.
                // For example, the second of three projects reads as 2 of 3.
                monitor.subTask(Xlat.label("DEPLOY_SERVICE_PROGRESS_SUBTASK", //$NON-NLS-1$
                        new String[] { 
                            "\"" + proj.getName() + "\"" + Xlat.colon(), //$NON-NLS-1$ //$NON-NLS-2$ 
                            Integer.toString(i+1), 
                            Integer.toString(projects.size())}));

                // Markers left by an earlier deploy are cleared first, so only failures from this
                // run remain on the project.
                WorkspaceUtil.clearServiceDeployProblemMarkers(proj);
                
                // Create a SAR file from the artifacts in the selected service project's folder
                File outTempFile = FileUtilz.getTempFile(sarFileExt);
                String outFileName = outTempFile.getAbsolutePath();
                
                ServiceModelController serviceModelController = serviceModelControllersMap.get(proj.getName());

                ServiceExportController serviceExportController = new ServiceExportController(proj);
                serviceExportController.setOutputFileName(outFileName);
                serviceExportController.createZipFile();
                byte[] serviceArchiveBytes = serviceExportController.getZipFileBytes();
                outTempFile.delete();

                monitor.worked(1);

                ZosConnectServiceDetail serviceDetail = null;
                ZosConnectUIException uiException = null;
                
                try {
                    // Update the service if it already exists on the server, otherwise create it
                    
                    Boolean exists =(Boolean) proj.getSessionProperty(ZCeeProjectConstants.PROP_SERVICE_EXISTS_ON_SERVER);
                    String serviceName = serviceModelController.getServiceName();
                    // The session property must be set before the job runs, because a null Boolean
                    // fails when it is unboxed here.
                    if (exists) {
                        // If deploying again, we may make a preliminary call to stop the service if the option is selected
                        if (preferences.getStopServiceOnUpdate()) {
                            // Stopping first is optional. A failure here throws before
                            // updateService, so the update is not attempted.
                            connection.stopService(serviceName);
                        }
                        if (preferences.getDeployServiceStarted()) {
                            // The preference picks the state the service is left in after
                            // deployment, for both the update path and the create path.
                            serviceDetail = connection.updateService(serviceName, serviceArchiveBytes, ZosConnectServiceStatus.STARTED);
                        } else {
                            serviceDetail = connection.updateService(serviceName, serviceArchiveBytes, ZosConnectServiceStatus.STOPPED);
                        }
                    } else {
                        if (preferences.getDeployServiceStarted()) {
                            serviceDetail = connection.createService(serviceArchiveBytes, ZosConnectServiceStatus.STARTED);
                        } else {
                            serviceDetail = connection.createService(serviceArchiveBytes, ZosConnectServiceStatus.STOPPED);
                        }
                    }
                } catch (ZosConnectUIException e) {
                    // A server-side failure is logged, marked on the project and recorded with
                    // setException, and the loop then goes on to the next project.
                    ZCeeUILogger.error(e);
                    WorkspaceUtil.addServiceDeployProblemMarker(proj, e);
                    uiException = e;
                    setException(uiException);
                }
                
                // One result is added for every project that reaches this point. On success it
                // carries the returned detail and a null exception; on failure it carries a null
                // detail and the exception.
                deployResults.add(new DeployServiceResult(serviceModelController.getServiceName(),
                        serviceModelController.getServiceVersion(), serviceModelController.getServiceTypeLabel(), serviceDetail, uiException));
                            
                monitor.worked(1);
                
                // Check if security has an issue and if so break out of the loop as it will fail all projects
                if (uiException != null && uiException.isCausedBySecurityException()) {
                    break;
                }
            }
            // The job runs off the UI thread, so the dialog is opened asynchronously on the
            // display thread. It receives the same Vector that the loop filled.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    DeployServiceResultDialog dialog = new DeployServiceResultDialog(deployResults, XSwt.getActiveShell(), connection);
                    dialog.open();
                }
            });

        } catch (Exception e) {
            // Covers failures outside the per-project server call, such as building the archive or
            // a missing controller. The loop ends and no results dialog is opened.
            setException(e); 
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        } finally {
            // The loop breaks right after a security failure, so that exception is still the
            // recorded one here unless the outer catch replaced it.
            boolean securityError = getException() instanceof ZosConnectUIException
                    && ((ZosConnectUIException)getException()).isCausedBySecurityException();
            
            // Skip the refresh when the deploy failed with a security error
            if (!securityError) {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        RefreshServicesJob refreshservices = new RefreshServicesJob(server);
                        // The refresh joins this job's group and is scheduled from the UI thread
                        // after this job has ended.
                        refreshservices.setJobGroup(getJobGroup());
                        refreshservices.schedule();
                    }
                });
            } else {
                ZCeeUILogger.info("skipped refreshing services due to security error: {0}.", getException());                    
            }
            
            monitor.done();
        }
        ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)"); //$NON-NLS-1$
        // OK is returned even when projects failed. Failures are reported through the dialog, the
        // markers and the recorded exception.
        return Status.OK_STATUS;     
    }

    @Override
    public String getFamily() {
        return TAG;
    }
}
