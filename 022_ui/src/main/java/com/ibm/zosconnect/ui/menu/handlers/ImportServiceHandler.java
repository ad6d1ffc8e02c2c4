/*
 * Opens the service selection dialog for the workspace project that encloses the current tree
 * selection. execute walks up the first selected tree path to an IProject, builds an
 * ApiProjectController and an ApiModelController over that project's package.xml, and passes both
 * to the dialog on the active window's shell. isEnabled reads the window's selection service,
 * while execute reads the active part's selection provider.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.dialogs.ServiceSelectionDialog;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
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

public class ImportServiceHandler implements IHandler {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@Override
	public void addHandlerListener(IHandlerListener arg0) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// Stays null unless an IProject is found on the selected path; while it is null, no dialog
		// is opened.
		IProject proj = null;
		// Retrieve current selected resource
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		IWorkbenchPartSite site = part.getSite();
		ISelectionProvider selProvider = site.getSelectionProvider();
		ISelection selection = selProvider.getSelection();
		// Any other kind of selection is ignored, and the command returns without opening
		// anything.
		if (selection instanceof TreeSelection) { // in a tree view
			TreeSelection trSelection = (TreeSelection) selection;
			TreePath[] selPaths = trSelection.getPaths();

			TreePath treePath = selPaths[0];
			Object selObject = treePath.getLastSegment();
			// Tests each segment from the selected element toward the root and stops at the first
			// IProject. For the path project/folder/file it tests file, then folder, then project.
			// If no segment is an IProject, the parent paths run out and proj stays null.
			while (treePath != null) { // enclosing project or top-level
				if (selObject instanceof IProject) {
					proj = (IProject) selObject;
					break;
				} else {
					treePath = treePath.getParentPath();
					selObject = treePath != null ? treePath.getLastSegment() : null;
				}
			}

			if (proj != null) {
				ApiProjectController apiProjectController = new ApiProjectController(proj);
				// The model is read from package.xml at the root of the project.
				IFile packageXmlFile = proj.getFile("package.xml");
				ApiModelController apiModelController = null;
				// A failure here is only logged, and the dialog below is still opened.
				try {
					apiModelController = new ApiModelController(packageXmlFile, apiProjectController);
				} catch(Exception e) {
					ZCeeUILogger.error(e);
				}
				ServiceSelectionDialog serviceSelectionDlg = new ServiceSelectionDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), apiProjectController, apiModelController,true);
				serviceSelectionDlg.open();
			}
		}
		return null;
	}

	@Override
	public boolean isEnabled() {
		ISelectionService selectionService = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getSelectionService();
		IStructuredSelection selection = null;
		// Only a structured selection can enable this handler.
		ISelection current = selectionService.getSelection();
		if (!(current instanceof IStructuredSelection)) {
			return false;
		}
		selection = (IStructuredSelection) current;

		// enabled only when exactly one element is selected
		int numApis = selection.toList().size();
		if (numApis == 1 ) {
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
}
