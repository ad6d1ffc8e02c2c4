/*
 * For each workspace project, builds an API archive in a temporary file and reads its bytes. It
 * then updates the API on the server if a project session property says it already exists there,
 * or creates it otherwise. Preferences decide whether an existing API is stopped before its update
 * and whether the deployed API is left started or stopped. Each project's outcome, either the
 * returned detail or the caught deploy exception, goes into a result list. After the loop, that
 * list is shown in a dialog on the UI thread. Unless the last recorded exception is
 * security-caused, a RefreshApisJob in the same job group is then scheduled to reload the server's
 * API list.
 */
package com.ibm.zosconnect.ui.jobs;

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
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.controllers.api.ApiArchiveExportController;
import com.ibm.zosconnect.ui.controllers.api.ApiDeployController;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.jetty.SwaggerUIController;
import com.ibm.zosconnect.ui.dialogs.DeployApiResultsDialog;
import com.ibm.zosconnect.ui.model.ZosConnectDeployResult;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class DeployApisJob extends AbstractApisJob {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private static final String TAG = DeployApisJob.class.getName();

	private ZosConnectPreferencesWrapper preferences = new ZosConnectPreferencesWrapper();
	/**
	 * the projects to deploy to the server
	 */
	private List<IProject> projects;
	/**
	 * Admin connection used for every stop, update and create call; it is also passed to the
	 * results dialog.
	 */
	private IZCeeAdminApiConnection connection;
	private ApiDeployController controller;
	private final String aarFileExt = ".aar";
	private ZosConnectServerNode server;
	/**
	 * Shared browser controller; it is updated only after an existing API is updated, not after a
	 * create.
	 */
	private SwaggerUIController swaggerUI = SwaggerUIController.getSingletonInstance();
	
	/**
	 * constructor 
	 */
	public DeployApisJob(ZosConnectServerNode server, List<IProject> projects, 
			IZCeeAdminApiConnection connection, ApiDeployController controller) {
		
		super(server, Xlat.label("DEPLOY_API_PROGRESS_TITLE")); 
		this.server = server;
		this.projects = projects;
		this.connection = connection;
		this.controller = controller;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		ZCeeUILogger.entering(TAG, "run(monitor={0})", monitor);
		// Results are read later by a Runnable on the UI thread, so the list is built here and
		// never replaced.
		Vector<ZosConnectDeployResult> deployResults = new Vector<ZosConnectDeployResult>();
		// Keyed by project name; a project with no entry gives null, and the getApiTitle call
		// below then throws outside the inner catch, which ends the whole job through the outer
		// catch with no results dialog.
		HashMap<String, ApiModelController> apiModelControllersMap = controller.getApiModelControllersMap();
		ConnectionConfiguration configuration = connection.getConfiguration();

		try {
			// Two units per project: one once the archive is built and one once the server call
			// returns; three projects give six units.
			monitor.beginTask(Xlat.label("DEPLOY_API_PROGRESS_TASK", new String[]{ZCeeAdminApiUtils.getServerNameWithHostAndPort(configuration)}), projects.size() * 2);

			// deploy apis to target server 
			for (int i=0; i < projects.size(); i++) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				
				IProject proj = projects.get(i);
	        	monitor.subTask(Xlat.label("DEPLOY_API_PROGRESS_SUBTASK", new String[]{"\""+proj.getName()+"\""+Xlat.colon(), Integer.toString(i+1), Integer.toString(projects.size())}));
	        	// Clears markers from an earlier attempt, so only a failure from this attempt is
	        	// left on the project.
	        	WorkspaceUtil.clearAPIDeployProblemMarkers(proj);
	        	
				// create the zip file. We pass in the destination zip file name as a parameter
				File outTempFile = FileUtilz.getTempFile(aarFileExt);
				// The archive controller writes to this path, and its bytes are read back into
				// memory before the file is deleted.
				String outFileName = outTempFile.getAbsolutePath();
				ApiModelController apiModelController = apiModelControllersMap.get(proj.getName());

				// create the archive
				ApiArchiveExportController apiExportController = new ApiArchiveExportController(proj); 
				apiExportController.setOutputFileName(outFileName);
				apiExportController.createZipFile(); 
				byte[] apiBytes = apiExportController.getZipFileBytes();
				// delete this temporary file
				outTempFile.delete();

				monitor.worked(1);
				
				// now send the API to the appropriate server
				ZosConnectApiDetail apiDetail = null;
				ZosConnectUIException uiException = null;
				
				try {
					
					// the session property tells whether the api is known to exist on the server
					Boolean exists = (Boolean)proj.getSessionProperty(ZCeeProjectConstants.PROP_API_EXISTS_ON_SERVER);
					String apiName = apiModelController.getApiTitle();
					if (exists) {	
						// update api
						if (preferences.getStopAPIOnUpdate()) {
							// If this stop call throws, the update is skipped and the project is
							// recorded as failed.
							connection.stopApi(apiName);
						}
						if (preferences.getDeployAPIStarted()) {
							apiDetail = connection.updateApi(apiName, apiBytes, ZosConnectApiStatus.STARTED);
						} else {
							apiDetail = connection.updateApi(apiName, apiBytes, ZosConnectApiStatus.STOPPED);
						}
						// Bring up swagger ui in browser after API update
						swaggerUI.updateBrowser(apiDetail, connection);
					} else {				
						// deploy new API
						if (preferences.getDeployAPIStarted()) {
							apiDetail = connection.createApi(apiBytes, ZosConnectApiStatus.STARTED);
						} else {
							apiDetail = connection.createApi(apiBytes, ZosConnectApiStatus.STOPPED);
						}
					}
				} catch (ZosConnectUIException zcuie) {
					// log the exception
					ZCeeUILogger.error(zcuie);
					WorkspaceUtil.addAPIDeployProblemMarker(proj, zcuie);
					uiException = zcuie;
					setException(uiException);
				}
				
				// For a failed project the detail is still null and the exception is set; for a
				// success it is the reverse.
				deployResults.add(
						new ZosConnectDeployResult(apiModelController.getApiTitle(),
								apiModelController.getApiVersion(),
								apiModelController.getApiBasePath(), apiDetail, uiException));
				monitor.worked(1);
				
				// stop as soon as one deployment fails on security error
				if (uiException != null && uiException.isCausedBySecurityException()) {
					break;
				}
			}
			
			// Queued without waiting, so the job finishes while the dialog opens; it is not
			// reached on a cancel return or when the outer catch fires.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					DeployApiResultsDialog dialog = new DeployApiResultsDialog(deployResults, XSwt.getActiveShell(), connection);
					
					dialog.open(); 
				}
			});
		} catch (Exception e) {
			
			// Reached for failures outside the inner catch, such as archive creation or a null
			// session property; the remaining projects are skipped.
			setException(e);
			
			// log the exception
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
			
		} finally {
			
			// no need to refresh when security exception is detected
			boolean securityError = getException() instanceof ZosConnectUIException 
					&& ((ZosConnectUIException)getException()).isCausedBySecurityException();
			
			if (!securityError) {
				// refresh the server nav
				// refresh on UI thread after deploy has completed
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						RefreshApisJob refreshApis = new RefreshApisJob(server);
						// Sharing the job group lets failure handling in the refresh job cancel
						// related jobs in this group.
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
		
		// Partial or total failure is reported through the results dialog, the markers and the
		// recorded exception, not through the status.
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
