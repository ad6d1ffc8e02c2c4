/*
 * Handles the deploy-service command for one or more selected workspace projects by opening a
 * deploy dialog built around a controller for those projects. When an Admin REST API connection is
 * live, the owning server's services are refreshed first in a background job. The dialog then
 * opens on the UI thread only if that job ends without an exception. With no connection, the
 * dialog opens at once. Before any dialog appears, projects with unsaved changes are listed in a
 * warning: OK lets deployment go on and Cancel stops it.
 */
package com.ibm.zosconnect.ui.service.menu.handlers;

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
import com.ibm.zosconnect.ui.menu.handlers.ZosConnectHandler;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.service.controllers.ServiceDeployController;
import com.ibm.zosconnect.ui.service.dialogs.DeployServiceDialog;
import com.ibm.zosconnect.ui.service.jobs.RefreshServicesJob;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DeployServiceHandler extends ZosConnectHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String TAG = DeployServiceHandler.class.getName();

	private static final String NL = System.getProperty("line.separator");

	/**
	 * Resolved once at construction from the connections plug-in, then reused on every dialog
	 * request to find the Admin REST API connectable.
	 */
	private IConnectionService connectionService;

	public DeployServiceHandler() {
		connectionService = ConnectionsPlugin.getDefault().getConnectionService();
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ZCeeUILogger.entering(TAG, "execute(event={0})", event);

		// Only the IProject elements of the current selection are kept; an empty result makes the
		// command do nothing.
		List<IProject> projects = getSelectedElementsOfType(IProject.class, true);

		if (!ListUtilz.isEmpty(projects)) {
			displayDeployServiceDialog(projects);
		}

		ZCeeUILogger.exiting(TAG, "execute(ExecutionEvent)");
		return null;
	}

	/**
	 * Displays the deploy service dialog for the given project
	 */
	public void displayDeployServiceDialog(IProject project) {

		ZCeeUILogger.entering(TAG, "displayDeployServiceDialog(project={0})", project);

		// Wraps the single project in a one-element list so both entry points share the list-based
		// flow.
		List<IProject> projects = new ArrayList<IProject>();
		projects.add(project);
		displayDeployServiceDialog(projects);

		ZCeeUILogger.exiting(TAG, "displayDeployServiceDialog(IProject)");
	}

	/**
	 * Displays the deploy service dialog for the given list of projects
	 */
	public void displayDeployServiceDialog(List<IProject> projects) {

		ZCeeUILogger.entering(TAG, "displayDeployServiceDialog(projects={0})", projects);

		// Determine whether a connection to Admin REST API exists or not
		IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
		// A null connection means the category has no live connection, which is not treated as an
		// error: deployment can go ahead without a refreshed service list.
		IConnection connection = connectable.getConnection();

		if (connection == null) {
			// Connection doesn't exist, can still deploy
			openDialog(projects);
			return;
		} else {
			// Refresh the server's services before showing the dialog
			ZosConnectServerNav nav = ZosConnectServerNav.getView();
			// The navigator view maps the live connection to its server node, whose services the
			// job re-reads so the dialog sees the server's current state.
			ZosConnectServerNode server = nav.getServer(connection);
			final RefreshServicesJob refreshJob = new RefreshServicesJob(server);
			refreshJob.addJobChangeListener(new JobChangeAdapter() {
				public void done(IJobChangeEvent event) {
					// The done callback runs on the job's worker thread, so opening the dialog is
					// handed to the display thread with asyncExec; SWT widgets may only be created
					// on that thread.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// If the refresh failed, no dialog is shown at all rather than one
							// built on stale data.
							if (refreshJob.getException() == null) {
								openDialog(projects);
							}
						}
					});
				};
			});

			// Scheduling returns at once, so this method finishes and logs its exit before the
			// refresh completes and before any dialog is shown.
			refreshJob.schedule();
		}

		ZCeeUILogger.exiting(TAG, "displayDeployServiceDialog(List<IProject>)");
	}

	/**
	 * Opens the deploy service dialog for the given projects after checking if
	 * any of the IProjects are dirty
	 */
	private void openDialog(List<IProject> projects) {

		ZCeeUILogger.entering(TAG, "openDialog(projects={0})", projects);

		try {
			boolean canDeploy = true;
			// A false result means the user cancelled the unsaved-changes warning, so no
			// controller or dialog is created.
			if (!checkDeployDirtyProjects(projects)) {
				canDeploy = false;
			}

			if (canDeploy) {
				ServiceDeployController controller = new ServiceDeployController(projects);
				DeployServiceDialog dialog = new DeployServiceDialog(XSwt.getActiveShell(), controller);
				dialog.open();
			}
		} catch (CoreException e) {
			// Any CoreException raised in the block is logged and reported in an error dialog
			// instead of propagating to the command framework.
			ZCeeUILogger.error(e.getMessage(), e);
			ZCeeErrorDialog.openError(e);
		}
		ZCeeUILogger.exiting(TAG, "openDialog(List<IProject>)");
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Verify if the selected IProjects are dirty before deploy
	 */
	private boolean checkDeployDirtyProjects(List<IProject> projects) throws CoreException {
		// A null or empty list of dirty projects means nothing needs confirmation, and the method
		// returns true.
		List<IProject> dirtyProjects = WorkspaceUtil.getDirtyProjects(projects);

		if (dirtyProjects != null && !dirtyProjects.isEmpty()) {
			boolean checkDeploy = true;
			String[] projectNames = new String[dirtyProjects.size()];
			for (int i = 0; i < dirtyProjects.size(); i++) {
				projectNames[i] = dirtyProjects.get(i).getName();
			}
			// One dirty project gets a message naming it. Several get a general warning, a blank
			// line, and the names joined with commas; for example, projects A and B produce "A,
			// B".
			if (dirtyProjects.size() == 1) {
				// Button index 1 makes Cancel the default; only pressing OK, index 0, returns true
				// and lets the deploy go on.
				MessageDialog dialog = new MessageDialog(XSwt.getActiveShell(), Xlat.label("DEPLOY_SERVICE_DLG_ERROR_TITLE"), //$NON-NLS-1$
						MessageDialog.getDefaultImage(),
						Xlat.error("DEPLOY_CONFIRM_SERVICE_DIRTY", new String[] { projectNames[0] }), //$NON-NLS-1$
						MessageDialog.WARNING, 1, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL });
				checkDeploy = dialog.open() == 0;
			} else {
				StringBuilder message = new StringBuilder();
				message.append(Xlat.error("DEPLOY_CONFIRM_SERVICES_DIRTY")); //$NON-NLS-1$
				message.append(NL);
				message.append(NL);
				message.append(Xlat.error("DEPLOY_DIRTY_SERVICE_PROJECTS", new String[] { StringUtils.join(projectNames, ", ") })); //$NON-NLS-1$ //$NON-NLS-2$
				MessageDialog dialog = new MessageDialog(XSwt.getActiveShell(), Xlat.label("DEPLOY_SERVICE_DLG_ERROR_TITLE"), MessageDialog.getDefaultImage(), message.toString(), //$NON-NLS-1$
						MessageDialog.WARNING, 1, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL });
				checkDeploy = dialog.open() == 0;
			}
			return checkDeploy;
		} else {
			return true;
		}
	}
}
