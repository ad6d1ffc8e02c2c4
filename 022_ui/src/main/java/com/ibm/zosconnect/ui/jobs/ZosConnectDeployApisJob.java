/*
 * Background job that deploys a list of workspace API projects to one server connection. Each
 * project is exported to a temporary archive and read into bytes. The bytes are sent as an update
 * when the project's session property says the API already exists on the server, and as a create
 * otherwise. Server errors for a project are logged, marked on it and collected with the other
 * outcomes, which one results dialog shows on the UI thread after the loop. Afterwards the server
 * navigator view is refreshed for the connection.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectConstants;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectUtil;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus;
import com.ibm.zosconnect.ui.connections.utils.ZosConnectAdminApiUtils;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiDeployController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiExportController;
import com.ibm.zosconnect.ui.controllers.jetty.ZosConnectSwaggerUIController;
import com.ibm.zosconnect.ui.dialogs.ZosConnectDeployApiResultDialog;
import com.ibm.zosconnect.ui.model.ZosConnectDeployResult;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class ZosConnectDeployApisJob extends Job {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Read for each project to decide whether an existing API is stopped before update and whether
	 * a new API is created started or stopped.
	 */
	private ZosConnectPreferencesWrapper preferences = new ZosConnectPreferencesWrapper();

	private List<IProject> projects;
	private IZosConnectAdminApiConnection connection;
	private ZosConnectApiDeployController controller;
	private final String aarFileExt = ".aar";
	/**
	 * Shared Swagger UI controller, told about each updated API so its browser shows the new
	 * contents.
	 */
	private ZosConnectSwaggerUIController swaggerUI = ZosConnectSwaggerUIController.getSingletonInstance();

	/**
	 * Each project's name is used as the key into the controller's API model map, so the list
	 * should hold only projects known to that controller.
	 */
	public ZosConnectDeployApisJob(List<IProject> projects, IZosConnectAdminApiConnection connection,
			ZosConnectApiDeployController controller) {
		super(Xlat.label("DEPLOY_API_PROGRESS_TITLE"));
		this.projects = projects;
		this.connection = connection;
		this.controller = controller;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {

		Vector<ZosConnectDeployResult> deployResults = new Vector<ZosConnectDeployResult>();

		HashMap<String, ZosConnectApiController> apiModelControllersMap = controller.getApiModelControllersMap();

		ConnectionConfiguration configuration = this.connection.getConfiguration();

		try {
			// Two units per project, one after export and one after deploy; for 3 projects the
			// total is 6.
			monitor.beginTask(
					Xlat.label("DEPLOY_API_PROGRESS_TASK",
							new String[] { ZosConnectAdminApiUtils.getServerNameWithHostAndPort(configuration) }),
					projects.size() * 2); // export + deploy

			for (int i = 0; i < projects.size(); i++) {
				// Cancellation is checked only between projects; returning here skips the results
				// dialog, but the finally block still ends the monitor and refreshes the server
				// view.
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}

				IProject proj = projects.get(i);
				monitor.subTask(Xlat.label("DEPLOY_API_PROGRESS_SUBTASK",
						new String[] { "\"" + proj.getName() + "\"" + Xlat.colon(), Integer.toString(i + 1),
								Integer.toString(projects.size()) }));

				// clear problems markers associated with this project
				ZosConnectApiProjectUtil.clearProblemMarkers(proj);

				// export api project to a temp aar file
				File outTempFile = FileUtilz.getTempFile(aarFileExt);
				String outFileName = outTempFile.getAbsolutePath();
				ZosConnectApiController apiModelController = apiModelControllersMap.get(proj.getName());
				ZosConnectApiExportController apiExportController = new ZosConnectApiExportController(proj);
				apiExportController.setOutputFileName(outFileName);
				apiExportController.createZipFile();

				// get aar file as byte array
				byte[] apiBytes = apiExportController.getZipFileBytes();
				// The archive is deleted once its bytes are held; an exception from export or from
				// reading the bytes goes to the outer catch and stops all remaining projects.
				outTempFile.delete();

				monitor.worked(1);

				// deploy api
				ZosConnectApiDetail apiDetail = null;
				ZosConnectUIException uiException = null;
				try {
					Boolean exists = (Boolean) proj
							.getSessionProperty(ZosConnectApiProjectConstants.PROP_API_EXISTS_ON_SERVER);

					String apiName = apiModelController.getApiTitle();
					// The session property decides between update and create; an update may first
					// stop the API, as the preference says, and then refreshes the Swagger UI with
					// the returned detail.
					if (exists) {
						// stop api if specified to do so in preferences
						if (preferences.getStopAPIOnUpdate()) {
							connection.stopApi(apiName);
						}

						// update api
						apiDetail = connection.updateApi(apiName, apiBytes);

						// update swagger ui to show the new contents of the
						// updated api
						swaggerUI.updateBrowser(apiDetail, connection);
					} else {
						if (preferences.getDeployAPIStarted()) {
							apiDetail = connection.createApi(apiBytes, ZosConnectApiStatus.STARTED);
						} else {
							apiDetail = connection.createApi(apiBytes, ZosConnectApiStatus.STOPPED);
						}
					}
				} catch (ZosConnectUIException e) {
					ZosConnectUILogger.error(e);
					ZosConnectApiProjectUtil.addProblemMarker(proj, e);
					uiException = e;
				}

				// A result is recorded for each project that reaches this point, with a null
				// detail and the exception when the server call failed, so one failure does not
				// stop later projects.
				deployResults.add(new ZosConnectDeployResult(apiModelController.getApiTitle(),
						apiModelController.getApiVersion(), apiModelController.getApiBasePath(), apiDetail, uiException));
				monitor.worked(1);
			}

			// show deploy result status dialog
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread after the loop; the dialog gets the full result list
					// and the connection.
					ZosConnectDeployApiResultDialog dialog = new ZosConnectDeployApiResultDialog(deployResults,
							SWTSafeUtil.getActiveShell(), connection);
					dialog.open();
				}
			});

		} catch (Exception e) {
			// Any other failure is logged and shown in an error dialog, and the job still returns
			// OK.
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e);
		} finally {
			monitor.done();
			// The navigator refresh is queued asynchronously and done only if the view is open.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					ZosConnectServerNav nav = ZosConnectServerNav.getView();
					if ((nav != null) && (connection != null)) {
						nav.refreshServer(connection);
					}
				}
			});
		}

		return Status.OK_STATUS;
	}
}
