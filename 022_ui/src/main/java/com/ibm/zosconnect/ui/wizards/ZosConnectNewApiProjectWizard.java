/*
 * Builds a new API project from the values on its single page. It creates the project, builds the
 * API model, writes it to package.xml, runs Swagger generation from that model, then opens
 * package.xml in an editor and selects it in Project Explorer. All of this runs inside one
 * workspace operation during performFinish, and every step reads the page that addPages created.
 */
package com.ibm.zosconnect.ui.wizards;

import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectOpenApiController;
import com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor;
import com.ibm.zosconnect.ui.wizards.pages.ZosConnectNewApiProjectPage;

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
 * Wizard for creating new z/OS Connect API in project setting
 */
public class ZosConnectNewApiProjectWizard extends BasicNewProjectResourceWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private ZosConnectNewApiProjectPage page1;

	public ZosConnectNewApiProjectWizard() {
		this.setWindowTitle("New z/OS Connect API"); //$NON-NLS-1$
		this.setNeedsProgressMonitor(true);
	}

	public void addPages() {
		page1 = new ZosConnectNewApiProjectPage();
		this.addPage(page1);
	}

	public boolean performFinish() {

		try {
			// With fork set to false, the operation runs on the UI thread, which the editor
			// opening and view lookup below rely on, because the workbench returns an active
			// window only there. With cancelable set to false, the user cannot stop it halfway.
			this.getContainer().run(false, false, new WorkspaceModifyOperation() {
				public void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {

						// create the edit model objects for the new API
						ZosConnectApiProjectController apiProjectController = ZosConnectApiProjectController
								.createNewApiProject(page1.getApiProjectName());
						
						IProject apiProject = apiProjectController.getProject();

						ZosConnectApi newApi = ZosConnectApiController.createNewApi(page1.getApiTitle(),
								page1.getApiBasePath(), page1.getApiDescription());

						ZosConnectApiController apiModelController = new ZosConnectApiController(newApi,
								apiProjectController);
						
						// The API model is written to package.xml at the project root before the
						// Swagger step, which is given the same model controller.
						IFile newApiFile = apiProject.getFile("package.xml");
						apiModelController.marshall(newApiFile, monitor);
						
						ZosConnectOpenApiController apiDocsController = new ZosConnectOpenApiController(
								apiProjectController, apiModelController);

						apiDocsController.generateSwagger(new ZosConnectSwaggerVisitor());

						// open the package.xml editor
						IWorkbench workbench = PlatformUI.getWorkbench();
						IEditorRegistry editorRegistry = workbench.getEditorRegistry();
						IEditorDescriptor editorDescriptor = editorRegistry.findEditor("com.ibm.zosconnect.ui.apieditor");
						// If the dedicated API editor is not registered, the workbench default
						// editor for the file name is used instead.
						if (editorDescriptor == null) {
							editorDescriptor = editorRegistry.getDefaultEditor(newApiFile.getName());
						}
						IWorkbenchPage workbenchPage = workbench.getActiveWorkbenchWindow().getActivePage();
						workbenchPage.openEditor(new FileEditorInput(newApiFile), editorDescriptor.getId());

						// select the new API file in Project Explorer
						IViewPart view = workbenchPage.findView("org.eclipse.ui.navigator.ProjectExplorer");
						// Project Explorer is opened if it is not already in the page, so the new
						// file can be revealed.
						if (view == null) {
							view = workbenchPage.showView("org.eclipse.ui.navigator.ProjectExplorer");
						}
						((ISetSelectionTarget) view).selectReveal(new StructuredSelection(newApiFile));

					} catch (Exception e) {
						ZosConnectUILogger.error(e.getMessage(), e);
						ZosConnectErrorDialog.openError(e);
					}
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e);
		}
		// True is returned even after an error was reported, so the wizard closes in every case.
		return true;
	}
}
