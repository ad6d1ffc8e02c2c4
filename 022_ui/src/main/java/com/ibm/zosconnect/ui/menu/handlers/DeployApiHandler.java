package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ApiDeployController;
import com.ibm.zosconnect.ui.dialogs.DeployApiDialog;
import com.ibm.zosconnect.ui.jobs.RefreshApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DeployApiHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + 
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + 
			"US Government Users Restricted Rights - Use, duplication or " + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final String TAG = DeployApiHandler.class.getName();
	private static final String NL = System.getProperty("line.separator");

	private IConnectionService connectionService;
	
	/**
	 * The connection service is captured once, when the handler is constructed.
	 */
	public DeployApiHandler() {
		connectionService = ConnectionsPlugin.getDefault().getConnectionService();
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ZCeeUILogger.entering(TAG, "execute(event={0})", new Object[] { event });
		
		// get the selected elements from the page
		List<IProject> projects = getSelectedElementsOfType(IProject.class, true);
		
		if (!ListUtilz.isEmpty(projects)) {
			displayDeployApiDialog(projects);
		}
		
		ZCeeUILogger.exiting(TAG, "execute(ExecutionEvent)");
		return null;
	}
	
	public void displayDeployApiDialog(final IProject project) {
		ZCeeUILogger.entering(TAG, "displayDeployApiDialog(project={0})", new Object[] { project });
		final List<IProject> projects = new ArrayList<IProject>();
		projects.add(project);
		displayDeployApiDialog(projects);
		ZCeeUILogger.exiting(TAG, "displayDeployApiDialog(IProject)");
	}
	
	/**
	 * With no admin API connection, the dialog opens immediately. Otherwise the server's APIs are
	 * refreshed first, and the dialog opens on the UI thread only if that refresh recorded no
	 * exception.
	 */
	public void displayDeployApiDialog(final List<IProject> projects) {
		ZCeeUILogger.entering(TAG, "displayDeployApiDialog(projects={0})", new Object[] { projects });
		
		// Assumes a connectable is registered for this category, because its result is
		// dereferenced without a null check.
		IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
		IConnection connection = connectable.getConnection();
		if(connection == null) {
			// Not connected to any server so assume the API can be deployed.
			openDialog(projects);
			return;
		} else {
			// Connected to a server so refresh to get fresh states, then check the project can be deployed.
			ZosConnectServerNav nav = ZosConnectServerNav.getView();
			ZosConnectServerNode server = nav.getServer(connection);
			
			// Setup job to refresh APIs and display dialog in UI thread.
			final RefreshApisJob refreshJob = new RefreshApisJob(server);
			refreshJob.addJobChangeListener(new JobChangeAdapter() {
				// done fires on a job thread, so opening the dialog is posted to the display
				// thread.
				public void done(IJobChangeEvent event) {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							if(refreshJob.getException() == null) {
								openDialog(projects);
							}
						}
					});
				}
			});
			
			// Kick off job to refresh APIs and display dialog in UI thread.
			refreshJob.schedule();
		}
		
		ZCeeUILogger.exiting(TAG, "displayDeployApiDialog(List<IProject>)");
	}

	/**
	 * The checks run in order and stop at the first one that refuses: unsaved changes first, then
	 * duplicate-path markers, and only after both does the deploy dialog open.
	 */
	private void openDialog(List<IProject> projects) {
		ZCeeUILogger.entering(TAG, "openDialog(projects={0})", new Object[] { projects });
		
		boolean canDeploy = true;
		
		try {
			
			// Check for projects with unsaved changes.
			if(!checkDeployDirtyProjects(projects)) {
				canDeploy = false;
			}
			
			if(canDeploy) {
				// Check for duplicate path problem markers.
				if(!checkDeployErrorMarkers(projects)) {
					canDeploy = false;
				}
			}
			
			if(canDeploy) {
				ApiDeployController controller = new ApiDeployController(projects);
				DeployApiDialog dialog = new DeployApiDialog(XSwt.getActiveShell(), controller);
				dialog.open();
			}
		} catch (CoreException e) {
			ZCeeUILogger.error(e.getMessage(), e);
			ZCeeErrorDialog.openError(e);
		}
		
		ZCeeUILogger.exiting(TAG, "openDialog(List<IProject>)");		
	}
	
	/**
	 * Evaluates whether or not deploy should be enabled. 
	 * 
	 * @return true if deploy can be enabled, otherwise false
	 */
	@Override
	public boolean isEnabled() {
		
		// Always enabled. Empty selections are filtered out in execute instead.
		return true;
	}
	
	/**
	 * 
	 * Checks for problem markers created by ApiDuplicatePathsProblemsProvider 
	 * 
	 * @param projects - The list of selected projects
	 * @return boolean - Indicates whether or not there are markers 
	 * @throws CoreException - Thrown for any {@link IMarker} operations
	 */
	private boolean checkDeployErrorMarkers(List<IProject> projects) throws CoreException {
		boolean checkDeploy = true;
		
		List<IMarker> duplicatePathsMarkers = new ArrayList<IMarker>();
		List<IStatus> childStatus = new ArrayList<IStatus>();
		IFile packageXmlFile;
		
		// Only markers on each project's package.xml (including its subtree) are collected.
		for (IProject project : projects) {
			packageXmlFile = project.getFile("package.xml");
			duplicatePathsMarkers.addAll(Arrays.asList(packageXmlFile.findMarkers("com.ibm.zosconnect.ui.apiDuplicatePathsProblemType", true,
					IFile.DEPTH_INFINITE)));
		}
		
		// Any marker at all blocks deployment. Each one becomes a child ERROR status in the form
		// "projectName: message" and is shown in a single error dialog.
		if (duplicatePathsMarkers != null && duplicatePathsMarkers.size() > 0) {
			checkDeploy = false;
			for (IMarker currMarker : duplicatePathsMarkers) {
				// Each marker is expected to carry a projectName attribute, because toString() is
				// called on it directly.
				String projectName = currMarker.getAttribute("projectName").toString();
				String message = currMarker.getAttribute(IMarker.MESSAGE).toString();
				String nextLine = projectName + Xlat.colon() + " " + message;
				childStatus.add(new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.common", nextLine));
			}
			
			MultiStatus status = 
					new MultiStatus("com.ibm.zosconnect.ui.common", IStatus.ERROR, childStatus.toArray(new IStatus[0]), null, null);
			ErrorDialog.openError(XSwt.getActiveShell(), Xlat.label("DEPLOY_API_DLG_ERROR_TITLE"), Xlat.error("DEPLOY_UNDEPLOYABLE_PROJECTS"), status);
		}
		
		return checkDeploy;
	}
	
	/**
	 * 
	 * Checks that the selected projects are not 'dirty' (have unsaved files).
	 * If dirty, the user will be warned but can continue 
	 * 
	 * @param projects - The list of selected projects
	 * @return boolean - Indicates whether or not the deploy should continue. 
	 * @throws CoreException - Thrown if the dirty projects cannot be determined
	 */
	private boolean checkDeployDirtyProjects(List<IProject> projects) throws CoreException {
		// Returns true without prompting when no project is dirty or the result is null.
		List<IProject> dirtyProjects = WorkspaceUtil.getDirtyProjects(projects);
		if(dirtyProjects != null && !dirtyProjects.isEmpty()) {
			boolean checkDeploy = true;
			
			String[] projectNames = new String[dirtyProjects.size()];
			for (int i = 0; i < dirtyProjects.size(); i++) {
				projectNames[i] = dirtyProjects.get(i).getName();
			}
			
			// A single dirty project gets a message naming it. Several get a header, a blank line,
			// then a comma-separated list, for example "a, b".
			if(dirtyProjects.size() == 1) {
				MessageDialog dialog = new MessageDialog(XSwt.getActiveShell(), 
						Xlat.label("DEPLOY_API_DLG_ERROR_TITLE"), 
						MessageDialog.getDefaultImage(), 
						Xlat.error("DEPLOY_CONFIRM_API_DIRTY", projectNames[0]), 
						MessageDialog.WARNING, 
						1,
						IDialogConstants.OK_LABEL, 
						IDialogConstants.CANCEL_LABEL);
				int result = dialog.open();
				// Only OK continues. Cancel or closing the dialog aborts the deploy.
				checkDeploy = (result == MessageDialog.OK);
			} else {
				StringBuilder message = new StringBuilder();
				message.append(Xlat.error("DEPLOY_CONFIRM_APIS_DIRTY"));
				message.append(NL);
				message.append(NL);
				message.append(Xlat.error("DEPLOY_DIRTY_API_PROJECTS", StringUtils.join(projectNames, ", ")));
				
				MessageDialog dialog = new MessageDialog(XSwt.getActiveShell(), 
						Xlat.label("DEPLOY_API_DLG_ERROR_TITLE"), 
						MessageDialog.getDefaultImage(), 
						message.toString(), 
						MessageDialog.WARNING, 
						1,
						IDialogConstants.OK_LABEL, 
						IDialogConstants.CANCEL_LABEL);
				int result = dialog.open();
				checkDeploy = (result == MessageDialog.OK);
			}

			return checkDeploy;
		}
		
		return true;
	}
	
}
