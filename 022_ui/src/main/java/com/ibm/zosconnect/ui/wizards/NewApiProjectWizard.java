/*
 * Wizard that gathers a project name, API title, base path and description on one page, then
 * creates the API project on finish. performFinish creates the project controller and builds the
 * API model, marshals it to package.xml, and registers the model controller with the project
 * controller. It then generates the OpenAPI document through a visitor, opens package.xml in an
 * editor and selects it in the Project Explorer. Errors are logged and shown in a dialog, and
 * performFinish returns true either way.
 */
package com.ibm.zosconnect.ui.wizards;

import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.OpenApi2xController;
import com.ibm.zosconnect.ui.controllers.visitors.OpenApi2xVisitor;
import com.ibm.zosconnect.ui.wizards.pages.NewApiProjectPage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * This class handles the 'File|New->z/OS Connect API' wizard.
 */
public class NewApiProjectWizard extends BasicNewProjectResourceWizard {
	
	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private NewApiProjectPage page1; //main page of the wizard

	public NewApiProjectWizard(){
		setWindowTitle("New z/OS Connect API");
		// Makes the container supply the progress monitor that is passed to execute and on to
		// marshall.
		setNeedsProgressMonitor(true);
	}
	
	@Override
	public void addPages(){
		page1 = new NewApiProjectPage();
		// performFinish reads page1, so it depends on addPages having created it.
		addPage(page1);
	}
	
	@Override
	public boolean performFinish()
	{			
		try{
			// fork=false runs the operation on the UI thread, which the editor and view calls
			// inside it need; the second false makes it non-cancelable.
			getContainer().run(false, false, new WorkspaceModifyOperation(){
				@Override
				public void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
					try{
						//create new ApiProjectController
						final ApiProjectController apiProjectController = ApiProjectController.createNewApiProject(page1.getApiProjectName());
						IProject apiProject = apiProjectController.getProject();
						
						//create new API model
						ZosConnectApi newApi = ApiModelController.createNewApi(page1.getApiTitle(), page1.getApiBasePath(), page1.getApiDescription());
						
						//marshal/persist new API model to file
						final ApiModelController apiModelController = new ApiModelController(newApi, apiProjectController);
						IFile newApiFile = apiProject.getFile("package.xml");
						// The model is persisted before it is registered with the project
						// controller and before the OpenAPI document is generated from it.
						apiModelController.marshall(newApiFile, monitor);
						
						//save new ApiModelController to ApiProjectController
						apiProjectController.setApiModelController(apiModelController);
						
						//create new OpenApi Document controller
						OpenApi2xController apiDocsController = new OpenApi2xController(apiProjectController, apiModelController);
						apiDocsController.generateSwagger(new OpenApi2xVisitor());
						
						//open the new API file in an editor
						IWorkbench workbench = PlatformUI.getWorkbench();
						IEditorRegistry editorRegistry = workbench.getEditorRegistry();
						// The API editor is preferred by id; if it is not registered, the default
						// editor for the file name is used, and a null from both fails at getId
						// and lands in the catch below.
						IEditorDescriptor editorDescriptor = editorRegistry.findEditor("com.ibm.zosconnect.ui.apieditor");
						if (editorDescriptor == null)
						{
							editorDescriptor = editorRegistry.getDefaultEditor(newApiFile.getName());
						}
						IWorkbenchPage workbenchPage = workbench.getActiveWorkbenchWindow().getActivePage();
						workbenchPage.openEditor(new FileEditorInput(newApiFile), editorDescriptor.getId());
						
						//have project explorer focus on the new API	
						IViewPart view = workbenchPage.findView("org.eclipse.ui.navigator.ProjectExplorer");
						// If Project Explorer is not open, showView opens it; the cast then
						// requires the view to implement ISetSelectionTarget.
						if (view == null) {
							// if the specified view is not open, then open it
							view= workbenchPage.showView("org.eclipse.ui.navigator.ProjectExplorer");
						}
						((ISetSelectionTarget)view).selectReveal(new StructuredSelection(newApiFile));
					} 
					catch (Exception e){
						// Handling errors here means they do not reach the outer catch, which sees
						// only what the container itself throws.
						ZCeeUILogger.error(e.getMessage(),e);
						ZCeeErrorDialog.openError(e);
					}
				}
			});
		}
		catch (InvocationTargetException | InterruptedException e){
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		// Returning true closes the wizard even when creation failed.
		return true;
	}

}
