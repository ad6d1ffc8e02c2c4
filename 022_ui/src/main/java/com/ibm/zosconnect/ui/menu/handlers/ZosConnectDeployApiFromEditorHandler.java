/*
 * Opens the API deploy dialog for the project behind the active API editor. When an admin API
 * connection is current, the matching server in the server navigator is refreshed first and the
 * dialog opens after that refresh job ends; with no connection the dialog opens at once.
 * openDialog wraps the project list in a ZosConnectApiDeployController that the dialog uses.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiDeployController;
import com.ibm.zosconnect.ui.dialogs.ZosConnectDeployApiDialog;
import com.ibm.zosconnect.ui.editors.ZosConnectApiEditor;
import com.ibm.zosconnect.ui.jobs.ZosConnectRefreshServerJob;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class ZosConnectDeployApiFromEditorHandler extends ZosConnectHandler {
	
	public static final String COPYRIGHT =
		    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
		    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Fetched once, when the handler instance is created.
	 */
	private IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
	
	
	/**
	 * 	Carry out the deployment of API's with assistance from the ZosConnectApiDeployController
	 * 	class
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Assumes the active editor is a ZosConnectApiEditor; any other editor type fails the
		// cast.
		ZosConnectApiEditor editor = (ZosConnectApiEditor)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		final IProject project = editor.getProject();
		// A single-entry list, since the deploy controller takes a list of projects; final so the
		// listener below can capture it.
		final List<IProject> projects = new ArrayList<IProject>();
		projects.add(project);
		IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");  //$NON-NLS-1$
		IConnection connection = connectable.getConnection();
		// No current connection means there is no server to refresh, so the dialog opens straight
		// away.
		if (connection == null) {
			openDialog(projects);
			return null;
		}
	
		ZosConnectServerNav nav = ZosConnectServerNav.getView();
		ZosConnectServerNode server = nav.getServer(connection);
		ZosConnectRefreshServerJob refreshJob = new ZosConnectRefreshServerJob(server);
		// done fires whatever the refresh result, so the dialog opens after success, failure or
		// cancel alike.
		refreshJob.addJobChangeListener(new JobChangeAdapter() {
			public void done(IJobChangeEvent event) {
				 // done runs on the job's worker thread, so opening the dialog is posted to the
				 // SWT display thread.
				 Display.getDefault().asyncExec(new Runnable() {
		             public void run() {
		            	 openDialog(projects);
		             }
			 });
			}
			});
		// execute returns right after scheduling; the dialog appears later, once the refresh
		// finishes.
		refreshJob.schedule();
		return null;
	}

	/**
	 * 	Open the dialog
	 * @param projects
	 */
	private void openDialog(List<IProject> projects) {
		ZosConnectApiDeployController controller = new ZosConnectApiDeployController(projects);
		ZosConnectDeployApiDialog dialog = new ZosConnectDeployApiDialog(SWTSafeUtil.getActiveShell(), controller);
		dialog.open();
		
		
	}
	/**
	 * 	Note that this always returns true.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}
	
}
