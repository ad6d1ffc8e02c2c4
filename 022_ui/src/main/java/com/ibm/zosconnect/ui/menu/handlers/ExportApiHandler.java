package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ApiArchiveExportController;
import com.ibm.zosconnect.ui.dialogs.ExportApiDialog;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command handler that opens the export API dialog for the project enclosing the first selected
 * tree element, provided the project has no error markers.
 */
public class ExportApiHandler implements IHandler {
    
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
	@Override
	public void addHandlerListener(IHandlerListener arg0) {
		
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IProject project = null;
		
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		IWorkbenchPartSite site = part.getSite();
		ISelectionProvider selProvider = site.getSelectionProvider();
		ISelection selection = selProvider.getSelection();
		if (selection instanceof TreeSelection) { // in a tree view
			TreeSelection trSelection = (TreeSelection) selection;
			TreePath[] selPaths = trSelection.getPaths();
			
			// Only the first selected path is used; with several elements selected, the others are
			// ignored.
			TreePath treePath = selPaths[0];
			Object selObject = treePath.getLastSegment();
			// Walks up from the selected element toward the root until an IProject segment is
			// found; if none is found, project stays null and nothing is shown.
			while (treePath != null) { // enclosing project or top-level
				if (selObject instanceof IProject) {
					project = (IProject) selObject;
					break;
				} else {
					treePath = treePath.getParentPath();
					// getParentPath returns null above the top segment, which ends the loop.
					selObject = treePath != null ? treePath.getLastSegment() : null;
				}
			}
			
			if (project != null) {
				displayExportApiDialog(project);
			}
		}
		
		return null;
	}

	/**
	 * Display the export API dialog if the project passed as an argument
	 * has no error markers else display an error dialog
	 * 
	 * @param project
	 */
	public void displayExportApiDialog(IProject project) {
		if (project != null) {
			try {
				//check if project is dirty
				if (ExportApiHandler.checkExportDirtyProject(project)) {
					// Old deploy markers are cleared first so that only current problems count
					// toward the severity check below.
					WorkspaceUtil.clearAPIDeployProblemMarkers(project);
					
					// With IResource.DEPTH_INFINITE, markers on every member of the
					// project count, not only those on the project itself.
					int severity = project.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
					// Warnings and info markers still allow the export; only an error-level marker
					// blocks it.
					if (severity < IMarker.SEVERITY_ERROR) {
						ApiArchiveExportController controller = new ApiArchiveExportController(project);
						ExportApiDialog dialog = new ExportApiDialog(
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), controller);
						dialog.open();
					} else {
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
								Xlat.label("EXPRT_API_DLG_ERROR_TITLE"),
								Xlat.error("EXPORT_API_ERRORS_ON_PROJECT", new String[] { project.getName() }));
					}
				}
			} catch (CoreException e) {
				ZCeeUILogger.error(e.getMessage(), e);
				ZCeeErrorDialog.openError(e);
			}
		}
	}
	
	/**
	 * Enabled only when the workbench selection holds exactly one element, whatever its type.
	 */
	@Override
	public boolean isEnabled() {
		ISelectionService selectionService = 
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService();    
       IStructuredSelection selection = null;                                                     
       // Any selection that is not structured (or no selection) leaves the command disabled.
       ISelection currentSelection = selectionService.getSelection();
       if (!(currentSelection instanceof IStructuredSelection)) {
    	   return false;
       }
       selection = (IStructuredSelection)currentSelection; 
       
       int numApis = selection.toList().size();
       if (numApis == 1 )
       {
    	   return true;
       }

		return false;
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener arg0) {
	}
	
	/**
	 * Returns true if the project passed as a parameter may be exported. If the
	 * project is dirty, asks the user to confirm the export of the api archive;
	 * if the user chooses Cancel it returns false.
	 * 
	 * @param project
	 * @return boolean
	 * @throws CoreException
	 */
	static public boolean checkExportDirtyProject(IProject project) throws CoreException {
		// A clean project always passes without a prompt.
		boolean checkExport = true;
		if (WorkspaceUtil.isProjectDirty(project)) {
			MessageDialog dialog = new MessageDialog(XSwt.getActiveShell(),
					Xlat.label("EXPRT_API_DLG_ERROR_TITLE"), MessageDialog.getDefaultImage(),
					Xlat.error("EXPORT_CONFIRM_API_DIRTY", new String[] { project.getName() }),
					MessageDialog.WARNING, 1, new String[] { IDialogConstants.OK_LABEL,
							IDialogConstants.CANCEL_LABEL });
			// Closing the dialog without choosing a button also counts as Cancel.
			if (dialog.open() != Window.OK) {
				checkExport = false;
			}
		}
		return checkExport;
	}

}
