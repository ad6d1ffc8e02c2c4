/*
 * Handles the export-service command for a single project selected in a tree. The handler walks
 * from the selected tree node up to its enclosing IProject and asks the user to confirm if the
 * project has unsaved changes. It then clears service-deploy problem markers and opens the export
 * dialog only when no error-severity problem remains anywhere in the project. After the dialog
 * closes, the project is refreshed from the file system. If errors remain, an error message asks
 * the user to correct the project and export again.
 */
package com.ibm.zosconnect.ui.service.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.controllers.ServiceExportController;
import com.ibm.zosconnect.ui.service.dialogs.ExportServiceDialog;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Export service handler class.
 * 
 */
public class ExportServiceHandler implements IHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	final static String copyright_notice = "Licensed Materials - Property of Example 5655-CE3 (c) Copyright Example Corp. 2015, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The selection is read from the active part's own selection provider, not from the
		// workbench-wide selection service that isEnabled consults.
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		IWorkbenchPartSite site = part.getSite();
		ISelectionProvider selProvider = site.getSelectionProvider();
		ISelection selection = selProvider.getSelection();
		if (selection instanceof TreeSelection) {
			TreeSelection treeSel = (TreeSelection) selection;
			TreePath[] paths = treeSel.getPaths();
			// Only the first selected path is used; isEnabled allows the command only when exactly
			// one element is selected.
			TreePath path = paths[0];
			Object lastSeg = path.getLastSegment();
			IProject project = null;
			// Climbs toward the tree root until a segment is an IProject. If none is found,
			// project stays null and the dialog method does nothing.
			while (path != null) {
				if (lastSeg instanceof IProject) {
					project = (IProject) lastSeg;
					break;
				}
				path = path.getParentPath();
				if (path != null) {
					lastSeg = path.getLastSegment();
				}
			}
			displayExportServiceDialog(project);
		}
		return null;
	}

	public void displayExportServiceDialog(IProject project) {
		if (project != null) {
			try {
				boolean checkExport = checkExportDirtyProject(project);
				if (checkExport) {
					// Clearing these markers first keeps them out of the severity check below.
					WorkspaceUtil.clearServiceDeployProblemMarkers(project);
					// check error markers before export
					if (project.findMaxProblemSeverity(IMarker.PROBLEM, true,
							IResource.DEPTH_INFINITE) < IMarker.SEVERITY_ERROR) {
						// Reached only when the highest problem severity in the project and all
						// its descendants is below error, so warning and info markers do not block
						// export.
						ServiceExportController controller = new ServiceExportController(project);
						ExportServiceDialog dialog = new ExportServiceDialog(PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow().getShell(), controller);
						dialog.open();

						try {
							// Re-syncs the workspace with the file system once the dialog has
							// closed. A failure here is only logged, because the export dialog has
							// already run.
							project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
						} catch (CoreException e) {
							ZCeeUILogger.error(e.getMessage(), e);
						}
					} else {
						// user needs to correct and export again
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Xlat
								.label("EXPRT_SERVICE_DLG_ERROR_TITLE"), //$NON-NLS-1$
								Xlat.error("EXPORT_SERVICE_ERRORS_ON_PROJECT", //$NON-NLS-1$
										new String[] { project.getName(), Xlat.label("EDITOR_SERVICE_PROJECT_EDITOR") })); //$NON-NLS-1$
					}
				}
			} catch (CoreException e) {
				// A CoreException from the dirty check, marker clearing or severity lookup is
				// logged and shown to the user in an error dialog.
				ZCeeUILogger.error(e.getMessage(), e);
				ZCeeErrorDialog.openError(e);
			}
		}
	}

	@Override
	public boolean isEnabled() {
		ISelectionService selectionService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService();
		// Only a structured workbench selection can enable the command; any other kind of
		// selection disables it.
		ISelection selection = selectionService.getSelection();
		if (!(selection instanceof IStructuredSelection)) {
			return false;
		}
		IStructuredSelection structuredSelection = (IStructuredSelection) selection;
		List<?> elements = structuredSelection.toList();
		int numApis = elements.size();
		// Exactly one selected element enables the command; zero or several disable it, whatever
		// their types.
		if (numApis == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}

	/**
	 * Asks the user to confirm exporting a project that has unsaved changes.
	 */
	public static boolean checkExportDirtyProject(IProject project) throws CoreException {
		// A project with no unsaved changes skips the prompt and returns true.
		boolean checkExport = true;
		IProject dirtyProject = null;
		if (WorkspaceUtil.isProjectDirty(project)) {
			dirtyProject = project;
			// Cancel, index 1, is the default button; only OK, index 0, confirms the export.
			MessageDialog dialog = new MessageDialog(XSwt.getActiveShell(), Xlat.label("EXPRT_SERVICE_DLG_ERROR_TITLE"), //$NON-NLS-1$
					MessageDialog.getDefaultImage(), Xlat.error("EXPORT_CONFIRM_SERVICE_DIRTY", new String[] { dirtyProject.getName() }), //$NON-NLS-1$
					MessageDialog.WARNING, 1, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL });
			checkExport = dialog.open() == 0;
		}
		return checkExport;
	}
}
