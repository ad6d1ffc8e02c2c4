package com.ibm.zosconnect.ui.service.wizards;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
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
 * This class is for the user to add service information, select a stack
 * and then build a project ready for editing in the editor.  
 *
 */
public class NewServiceProjectWizard extends BasicNewProjectResourceWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private NewServiceProjectPage page1;

	/**
	 * Create a new wizard
	 */
	public NewServiceProjectWizard() {
		super();
		setWindowTitle(Xlat.label("SERVICEEDIT_LABEL_PROGRAMNAME"));
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adds the first page.
	 */
	@Override
	public void addPages() {
		page1 = new NewServiceProjectPage();
		addPage(page1);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. It creates a service project,
	 * sets its properties, natures and folders, and opens the service properties file in the editor.
	 */
	@Override
	public boolean performFinish() {
		try {
			// This runs in the UI thread (fork false) and cannot be cancelled. The inner code
			// opens editors and views, so it must run on the UI thread.
			getContainer().run(false, false, new WorkspaceModifyOperation() {
				
				public void execute(IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException,
				InterruptedException {
					// Errors inside the operation are caught, logged and shown in a dialog here.
					// They never reach the outer catch blocks, and performFinish still returns
					// true, which closes the wizard.
					try {
						// create project
						ServiceProjectController serviceProjectController = ServiceProjectController.createNewServiceProject(page1.getServiceName(), monitor);
						
						// set service properties
						ServiceModelController serviceModel = serviceProjectController.getServiceModel();
						serviceModel.setAllServiceProperties(page1.getServiceName(),
								page1.getServiceDescription(),
								page1.getServiceType());
						
						// store the nature of this project e.g. service
						ServiceExtension serviceExtension = serviceProjectController.getServiceModel().getServiceExtension();
						IProject serviceProject = serviceProjectController.getProject();
						// appendNature skips ids the project already has, so ids repeated by the
						// extension add nothing twice.
						for (String projectNatureId : serviceExtension.getProjectNatureIds()) {
							appendNature(serviceProject, projectNatureId);
						}
						
						// get the properties file
						IFile servicePropertiesFile = serviceProjectController.getServicePropertiesFile(monitor);
						
						// folders are built here, check what folders need to be built for the selected service
						try {
							IServiceBuilder builderImpl = serviceExtension.getBuilderClass();
							if (builderImpl != null) {
								
								for (String name : builderImpl.getNewProjectFolderNames()) {
									serviceProjectController.createFolderInProject(name, monitor);
								}
							} else {
								ZCeeUILogger.info("Builder class provided by extension is null or not an instance of IServiceBuilder");
							}
						} catch (CoreException ce) {
							ZCeeUILogger.error(ce);
							ZCeeErrorDialog.openError(ce);
						}
						
						// set focus on the file selected
						IWorkbench workbench = PlatformUI.getWorkbench();
						IEditorRegistry editorRegistry = workbench.getEditorRegistry();
						
						// find editor
						IEditorDescriptor editorDescriptor = editorRegistry.findEditor("com.ibm.zosconnect.ui.service.serviceprojecteditor");
						// If the dedicated service editor is not registered, this falls back to
						// the default editor for the file name. That can be null, and getId would
						// then throw.
						if (editorDescriptor == null) {
							editorDescriptor = editorRegistry.getDefaultEditor(servicePropertiesFile.getName());
						}
						
						// open editor and show in project explorer view if it's not already there
						IWorkbenchPage workbenchPage = workbench.getActiveWorkbenchWindow().getActivePage();
						workbenchPage.openEditor(new FileEditorInput(servicePropertiesFile), editorDescriptor.getId());
						IViewPart view = workbenchPage.findView("org.eclipse.ui.navigator.ProjectExplorer");
						if (view == null) {
							view = workbenchPage.showView("org.eclipse.ui.navigator.ProjectExplorer");
						}
						
						// make selection
						ISetSelectionTarget service = (ISetSelectionTarget) view;
						service.selectReveal(new StructuredSelection(servicePropertiesFile));
						
						// open the service
						serviceProject.open(monitor);
					} catch (Exception e) {
						ZCeeUILogger.error(e.getMessage(), e);
						ZCeeErrorDialog.openError(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		} catch (InterruptedException e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}

		// The wizard always closes, even after an error has been reported.
		return true;
	}

	/**
	 * Utility method used to append a new nature to a project.
	 *
	 * @param project
	 * @param id
	 * @throws Exception
	 */
	public static void appendNature(IProject project, String id) throws Exception {
		IProjectDescription description = project.getDescription();

		// if natures already exists return.
		if (description.hasNature(id)) {
			// Adding a nature is idempotent, so an existing id leaves the description unchanged.
			return;
		}

		// update the project description nature list
		String[] natures = description.getNatureIds();
		// The array grows by one and the new id goes last, so existing natures keep their order.
		// For example, [a, b] becomes [a, b, id].
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = id;
		description.setNatureIds(newNatures);
		// The null monitor means no progress is reported for this change.
		project.setDescription(description, null);
	}
}
