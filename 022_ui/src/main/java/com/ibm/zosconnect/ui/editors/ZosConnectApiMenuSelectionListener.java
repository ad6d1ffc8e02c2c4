/*
 * Carries out the actions of the mapping menu. On a selection it reads the item's data string,
 * makes sure the API editor is saved, and creates a ZosConnectServiceMappingController from the
 * stored path, method and controllers. It then either generates and opens mapping files or clears
 * mappings. Each action calls initServiceMapping before any other controller call, each clear
 * action asks for confirmation first, and any exception is logged and shown in an error dialog.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectServiceArchiveController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectServiceMappingController;
import com.ibm.zosconnect.ui.dialogs.ZosConnectApiMessageDialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * MenuSelectionListener that can be used on a ZosConnect menu button. Simply
 * create an instance of this class and set the MenuSelectionListener on a menu item.
 */
public class ZosConnectApiMenuSelectionListener implements SelectionListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
	    	    + "5655-CEE (C) Copyright Example Corp. 2015, 2016. "
	    	    + "All Rights Reserved. US Government Users Restricted "
	    	    + "Rights - Use, duplication or disclosure restricted "
	    	    + "by GSA ADP Schedule Contract with Example Corp.";

    /**
     * These fields are held only to build the mapping controller created on each selection.
     */
    private ZosConnectApiProjectController projController;
    private ZosConnectApiController modelController;
    private ZosConnectServiceArchiveController serviceArchiveController;
    private PathType pathType;
    private MethodType methodType;
    private ZosConnectApiEditorFormPage parentFormPage;

    public ZosConnectApiMenuSelectionListener(PathType pathType,
	    MethodType methodType, ZosConnectApiProjectController projController,
	    ZosConnectApiController modelController, ZosConnectServiceArchiveController serviceArchiveController,
	    ZosConnectApiEditorFormPage parentFormPage) {
    	
    	this.pathType = pathType;
    	this.methodType = methodType;
    	this.projController = projController;
    	this.modelController = modelController;
    	this.serviceArchiveController = serviceArchiveController;
    	this.parentFormPage = parentFormPage;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent se) {
	// Treated exactly like a normal selection.
	widgetSelected(se);
    }

    /**
     * Generate or clear request and/or response mapping file(s)
     */
    @Override
    public void widgetSelected(SelectionEvent se) {
	try {
	    Object menuItm = se.getSource();

	    // Events from anything other than a MenuItem are ignored.
	    if (menuItm instanceof MenuItem) {
		// Data that is not a String throws a ClassCastException, and missing data makes the equals
		// calls below throw; either way the action ends in the catch block's error dialog.
		String menuSelection = (String) ((MenuItem) menuItm).getData();

		// Ensure the editor hasn't been modified, if it has force the
		// editor
		// to save so we don't lose changes between the time it is
		// saved and
		// mapping is created
		if (parentFormPage.isDirty()) {
		    // Declining the confirmation leaves the editor unsaved and ends the action. Accepting
		    // saves with a null progress monitor before any mapping work starts.
		    ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(parentFormPage.getSite().getShell(), false);
			boolean continueWithSave = messageDialog.openConfirm(Xlat.description("INFO_LAUNCH_MAPPING"));
		    if (!continueWithSave) {
			return;
		    }
		    parentFormPage.getEditor().doSave(null);
		}

		// A new mapping controller is built for each click from the same objects the menu builder
		// passed in.
		ZosConnectServiceMappingController serviceMappingController = 
			new ZosConnectServiceMappingController(pathType, methodType, projController, modelController, serviceArchiveController);

		// Each open branch generates its map file or files, then the mapping file, and updates the
		// OpenAPI document only where a generate call returned true.
		if (menuSelection.equals(ZosConnectApiMenuBuilder.OPEN_ALL)) {
		    
			serviceMappingController.initServiceMapping();
				
			boolean requestMapCreated = serviceMappingController.generateRequestMapFile();
			boolean responseMapCreated = serviceMappingController.generateResponseMapFile();
			// generateMappingFile runs whether or not either generate call returned true.
			serviceMappingController.generateMappingFile();
			
			if (requestMapCreated) {
			    serviceMappingController.updateOpenAPIRequest();
			} 
			
			if (responseMapCreated) {
			    serviceMappingController.updateOpenAPIResponse();
			} 	    	    	    		
		
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			IFile requestMappingFile = serviceMappingController.getRequestMappingFile();
			// Both editors are opened without an exists check; the single-direction branches below
			// do check.
			page.openEditor(new FileEditorInput(requestMappingFile), 
					"com.ibm.msl.mapping.internal.ui.editor.MappingEditor");
			
			IFile responseMappingFile = serviceMappingController.getResponseMappingFile();
			page.openEditor(new FileEditorInput(responseMappingFile), 
					"com.ibm.msl.mapping.internal.ui.editor.MappingEditor"); 
			
		} else if (menuSelection.equals(ZosConnectApiMenuBuilder.OPEN_INPUT)) {
		    
			serviceMappingController.initServiceMapping();
	    	    	    	    	    
			boolean requestMapCreated = serviceMappingController.generateRequestMapFile();
			serviceMappingController.generateMappingFile();

			if (requestMapCreated) {
			    serviceMappingController.updateOpenAPIRequest();
			}
			
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			IFile requestMappingFile = serviceMappingController.getRequestMappingFile();
			// The editor opens only if the request mapping file exists after generation.
			if (requestMappingFile.exists()) {
				page.openEditor(new FileEditorInput(requestMappingFile), 
						"com.ibm.msl.mapping.internal.ui.editor.MappingEditor");
			}
			
		} else if (menuSelection.equals(ZosConnectApiMenuBuilder.OPEN_OUTPUT)) {
		    
			serviceMappingController.initServiceMapping();
	    	    	    	    	    
			boolean responseMapCreated = serviceMappingController.generateResponseMapFile();
			serviceMappingController.generateMappingFile();
			
			if (responseMapCreated) {
			    serviceMappingController.updateOpenAPIResponse();
			} 	    	    	    		
			
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			IFile responseMappingFile = serviceMappingController.getResponseMappingFile();
			// The same exists check guards the response mapping editor.
			if (responseMappingFile.exists()) {
				page.openEditor(new FileEditorInput(responseMappingFile), 
						"com.ibm.msl.mapping.internal.ui.editor.MappingEditor");
			}
		} else if (menuSelection.equals(ZosConnectApiMenuBuilder.CLEAR_INPUT)) {
		    
		    // The confirmation text gets the translated request word as its insert. Declining
		    // leaves the mappings untouched and skips initServiceMapping.
		    ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(
					parentFormPage.getSite().getShell(), false);
		    boolean clearMapping = messageDialog.openConfirm(
			    Xlat.description("CONFIRM_CLEAR_MAPPING", 
				    new String[] { Xlat.description("REQUEST_INSERT")}));
			if (clearMapping) {
			    serviceMappingController.initServiceMapping();
			    serviceMappingController.clearInputMappings(); 
			    // clearUnneededMappingsFolder runs after the clear, within the same confirmed
			    // step.
			    serviceMappingController.clearUnneededMappingsFolder();
			}
		} else if (menuSelection.equals(ZosConnectApiMenuBuilder.CLEAR_OUTPUT)) {
		    
		    ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(
					parentFormPage.getSite().getShell(), false);
		    boolean clearMapping = messageDialog.openConfirm(
			    Xlat.description("CONFIRM_CLEAR_MAPPING", 
				    new String[] { Xlat.description("RESPONSE_INSERT")}));
			if (clearMapping) {
			    serviceMappingController.initServiceMapping();
			    serviceMappingController.clearOutputMappings(); 
			    serviceMappingController.clearUnneededMappingsFolder();
			}
		} else if (menuSelection.equals(ZosConnectApiMenuBuilder.CLEAR_ALL)) {

		    // Uses the confirmation message without inserts and clears both directions before
		    // tidying the mappings folder.
		    ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(
					parentFormPage.getSite().getShell(), false);
		    boolean clearMapping = messageDialog.openConfirm(
		    		Xlat.description("CONFIRM_CLEAR_MAPPING"));
			if (clearMapping) {
		    serviceMappingController.initServiceMapping();
		    serviceMappingController.clearInputMappings();  
		    serviceMappingController.clearOutputMappings();   
		    serviceMappingController.clearUnneededMappingsFolder();
			}
		}
	    }
	} catch (Exception e) {
    	// Any failure in saving, generating, opening or clearing ends here. It is logged and then
    	// shown with ZosConnectErrorDialog.openError, and work already done before the failure is
    	// kept.
    	ZosConnectUILogger.error(e.getMessage(), e);
    	ZosConnectErrorDialog.openError(e);
	}
    }
}
