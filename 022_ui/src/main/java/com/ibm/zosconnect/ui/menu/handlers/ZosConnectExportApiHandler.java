/*
 * Opens the API export dialog for the project that contains the single tree item selected in the
 * active part. execute walks the first tree path upward from the selected item until it meets an
 * IProject, then hands that project to a ZosConnectApiExportController for the dialog. Enablement
 * depends only on the workbench selection holding exactly one element, and the listener and
 * dispose methods do nothing.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiExportController;
import com.ibm.zosconnect.ui.dialogs.ZosConnectExportApiDialog;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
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

public class ZosConnectExportApiHandler implements IHandler {
	
	public static final String COPYRIGHT =
		    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
		    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IWorkbenchPart part =HandlerUtil.getActivePart(event);
		IWorkbenchPartSite site = part.getSite();
        ISelectionProvider selProvider = site.getSelectionProvider(); 
        // The selection comes from the part that fired the event, while isEnabled reads the
        // window's selection service.
        ISelection selection = selProvider.getSelection();
		
		// Selections that are not tree selections do nothing.
		if (selection instanceof TreeSelection) {
			TreeSelection treeSel = (TreeSelection )selection;
			TreePath[] paths = treeSel.getPaths();
			TreePath path = paths[0];  // should only ever be one, since this is disabled for multiple selects
			Object lastSeg = path.getLastSegment();
			IProject proj = null;
			// Climbs toward the root: for a path [project, folder, api] it checks api, then
			// folder, then project. When no segment is a project, getParentPath eventually yields
			// null and proj stays null, so no dialog opens.
			while (path != null) {
				if (lastSeg instanceof IProject) {
					proj = (IProject)lastSeg;
					break;
				}
				path = path.getParentPath();  
				lastSeg = path != null ? path.getLastSegment() : null;
			}
			if (proj != null) {
				ZosConnectApiExportController controller = new ZosConnectApiExportController(proj);
				ZosConnectExportApiDialog dialog = new ZosConnectExportApiDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						controller );
				dialog.open();
			}
		} else {
			return null;
		}
		
		
		return null;
	}

	@Override
	public boolean isEnabled() {
		
		ISelectionService selectionService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService();
	       IStructuredSelection selection = (IStructuredSelection)selectionService.getSelection();
	       // Counts selected elements of any type, so exactly one item enables the command.
	       int numApis = selection.toList().size();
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

}
