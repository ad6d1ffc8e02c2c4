/*
 * Provides a two-page form editor (a service definition page and a configuration page) for a
 * service project's service.properties file. init refuses to open when the project has
 * capability-problem markers. setInput registers a workspace change listener and builds the
 * project controller, the validator and the modify scheduling rule that saving and refreshing rely
 * on. The inner tracker walks resource deltas for this project, skipping the capabilities file and
 * builder output, and schedules UI-thread refreshes, closes the editor or rebinds its input.
 * Saving runs a workspace operation under the modify rule that tells registered listeners to save
 * and then clears both pages' dirty flags.
 */
package com.ibm.zosconnect.ui.service.editors;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.IResourceUtil;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.service.ZCeeUIServicePlugin;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;
import com.ibm.zosconnect.ui.service.editors.listeners.IServiceEditorListener;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectEditor;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectValidator;
import com.ibm.zosconnect.ui.service.validation.ServiceProjectValidator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The <code>ServiceProjectEditor</code> is the multi-page editor for
 * <code>service.properties</code>.
 */
@SuppressWarnings("restriction")
public class ServiceProjectEditor extends FormEditor implements IServiceProjectEditor {
	
	/**
     * Copyright statement.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "
            + "US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with IBM Corp."; //$NON-NLS-1$
    
    // Editor id
    public static final String EDITOR_ID = "com.ibm.zosconnect.ui.service.serviceprojecteditor"; //$NON-NLS-1$

	/**
	 * Created in addPages; isDirty, the save operation, refresh runnables and the delegating
	 * getters dereference these pages directly, so those calls need addPages to have run.
	 */
	private ServiceProjectEditorOverviewPage overviewPage;
	private ServiceProjectEditorConfigurationPage configurationPage;

	/**
	 * Rebuilt on every setInput call, including when the tracker rebinds the editor to a moved
	 * service.properties.
	 */
	private ServiceProjectController serviceProjectController;
	private IServiceProjectValidator serviceProjectValidator;

	private IFile serviceFile;
	
	/**
	 * Lazily created by getResourceTracker so the same instance is added and later removed as the
	 * workspace listener.
	 */
	private ResourceTracker resourceTracker;

	/**
	 * Lazily created by getEditorSaveListeners; callers register by adding to the returned list.
	 */
	private List<IServiceEditorListener> editorSaveListeners;
	
	/**
	 * Stays null until setInput has obtained the project modify rule; it scopes the save
	 * operation.
	 */
	private ISchedulingRule modifyRule = null;
	
	/**
	 * Set only when init refuses to open; dispose checks it and skips teardown, because super.init
	 * and setInput never ran in that case.
	 */
	private boolean hasCapabilityErrors = false;

	/**
	 * Collects the messages of capability-problem markers on the project and, if any exist, throws
	 * a PartInitException listing them before the editor initialises; otherwise it defers to
	 * FormEditor.init, which calls setInput.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		
		// The list begins with the Xlat.colon() text and a newline, and each marker message is
		// appended on its own line.
		String unknownCapabilities = Xlat.colon()+"\n"; //$NON-NLS-1$
		boolean haveCapabilityErrors = false;
			
		// get any capability markers
		try {
			// Assumes the input is an IFileEditorInput; only CoreException is caught below.
			serviceFile = ((IFileEditorInput) input).getFile();
			
			IProject project = serviceFile.getProject();
			// Only markers of exactly this type (subtypes excluded) placed on the project resource
			// itself (DEPTH_ZERO) count, not markers on its files.
			IMarker[] capMarkers = project.findMarkers(ServiceProjectMarkerTypes.CAPABILITIES_PROBLEM.toString(),
					false, IResource.DEPTH_ZERO);
			for (int i = 0; i < capMarkers.length; i++) {
				unknownCapabilities += capMarkers[i].getAttribute(IMarker.MESSAGE) + "\n"; //$NON-NLS-1$
			}
			// For example, two markers give two message lines and set the flag.
			if (capMarkers.length > 0)
				haveCapabilityErrors = true;
		} catch (CoreException e) {
			// A failed marker lookup is reported but does not stop the editor from opening.
			ZCeeUILogger.error(e.getMessage(), e);
			ZCeeErrorDialog.openError(e);
		}
		
		// if unknown capabilities then open error dialog
		if (haveCapabilityErrors) {
			
			// get the error and throw PartInitException
			String errorMsg = Xlat.error("UNKNOWN_CAPABILITY_EDITOR", //$NON-NLS-1$
								new String[] { unknownCapabilities });
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.service", errorMsg); //$NON-NLS-1$
	
			// Recorded before throwing so the later dispose call skips listener removal and page
			// disposal.
			hasCapabilityErrors = true;
			throw new PartInitException(status);
		}
		
		super.init(site, input);
		setTitleImage(ZCeeUIServicePlugin.getImageDescriptor("service_16.gif")); //$NON-NLS-1$
	}

	/**
	 * Moves the resource listener from the old input's workspace to the new one, renames the part,
	 * and rebuilds the controller, validator and modify rule for the new input's project.
	 */
	protected void setInput(IEditorInput input) {
		if (getEditorInput() != null) {
			IFile editorInputFile = ((IFileEditorInput) getEditorInput()).getFile();
			// Removing before super.setInput keeps the listener from being registered twice when
			// the input is replaced.
			editorInputFile.getWorkspace().removeResourceChangeListener(getResourceTracker());
		}

		super.setInput(input);

		if (getEditorInput() != null) {
			IFile editorInputFile = ((IFileEditorInput) getEditorInput()).getFile();
			editorInputFile.getWorkspace().addResourceChangeListener(getResourceTracker());
			setPartName(editorInputFile.getName());

			firePropertyChange(IEditorPart.PROP_INPUT);
			firePropertyChange(IEditorPart.PROP_TITLE);
		}

		serviceFile = ((IFileEditorInput) input).getFile();
		
		try {
			// On failure the error is shown and the controller, validator and rule keep their
			// previous values, which are null on first use.
			serviceProjectController = new ServiceProjectController(serviceFile.getProject());
			serviceProjectValidator = new ServiceProjectValidator(serviceProjectController.getProject(),
					serviceProjectController);
			IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
			modifyRule = ruleFactory.modifyRule(serviceProjectController.getProject());
		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
			ZCeeErrorDialog.openError(e);
		}
	}

	/**
	 * Names the part "<title> Service", preferring the trimmed service title from the model and
	 * falling back to the trimmed input name. For example, a title of "  Orders " gives "Orders
	 * Service", and a blank title with input service.properties gives "service.properties
	 * Service".
	 */
	public void updatePartName() {
		String serviceTitle = "";
		if (serviceProjectController != null) {
			String title = StringUtils.trimToEmpty(serviceProjectController.getServiceModel().getServiceTitle());
			if (!title.isEmpty()) {
				serviceTitle = title;
			}
		}
		if ("".equals(serviceTitle) && getEditorInput() != null) {
			String title = StringUtils.trimToEmpty(getEditorInput().getName());
			if (!title.isEmpty()) {
				serviceTitle = title;
			}
		}

		setPartName(MessageFormat.format("{0} Service", serviceTitle));
		firePropertyChange(IEditorPart.PROP_TITLE);
	}

	/**
	 * Adds the definition page first, then the configuration page; the part name is updated once
	 * the controller's model is available, overriding the file name set in setInput.
	 */
	protected void addPages() {
		try {
			overviewPage = new ServiceProjectEditorOverviewPage(this, "ZosConnectServiceEditorOverviewPage", //$NON-NLS-1$
					Xlat.label("SERVICE_DEFINITION_TAB_TITLE")); //$NON-NLS-1$
			addPage(overviewPage);
			updatePartName();

			configurationPage = new ServiceProjectEditorConfigurationPage(this,
					"ZosConnectServiceEditorPropertiesPage", //$NON-NLS-1$
					Xlat.label("SERVICE_CONFIGURATION_TAB_TITLE")); //$NON-NLS-1$
			addPage(configurationPage);

		} catch (PartInitException e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			SaveApiOperation workspaceOp = new SaveApiOperation(modifyRule);
			WorkspaceUtil.run(workspaceOp, false, false);
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
	}

	/**
	 * Workspace operation holding modifyRule while listeners persist their changes, so other
	 * project modifications are serialised with the save.
	 */
	private class SaveApiOperation extends WorkspaceModifyOperation {

		public SaveApiOperation(ISchedulingRule modifyRule) {
			super(modifyRule);
		}

		@Override
		protected void execute(IProgressMonitor monitor) {
			try {
				// Passing false selects each listener's save rather than beforeSave.
				notifyEditorSaveListeners(false);

				overviewPage.setDirty(false);
				configurationPage.setDirty(false);
				// Tells the workbench the dirty state changed, so Save is disabled now that both
				// pages are clean.
				editorDirtyStateChanged();
			} catch (Exception e) {
				ZCeeUILogger.error(e);
				ZCeeErrorDialog.openError(e);
			}
		}
	};

	@Override
	public void doSaveAs() {
		// NOP we do not permit "Save As" currently
	}

	@Override
	public boolean isSaveAsAllowed() {
		// false as per doSaveAs() comment
		return false;
	}

	public IFile getServiceFile() {
		return serviceFile;
	}

	/**
	 * The editor is dirty when either page is dirty.
	 */
	public boolean isDirty() {
		return (overviewPage.isDirty() || configurationPage.isDirty()) ? true : false;
	}

	@Override
	public IServiceProjectController getServiceProjectController() {
		return serviceProjectController;
	}

	@Override
	public String getProjectName() {
		return serviceProjectController.getProject().getName();
	}

	@Override
	public IProject getProject() {
		return serviceProjectController.getProject();
	}

	/**
	 * Does nothing after a refused init; otherwise unregisters the resource tracker and disposes
	 * both pages through XSwt.dispose.
	 */
	public void dispose() {
		if( !hasCapabilityErrors ) {
			super.dispose();
	
			IFile editorInputFile = ((IFileEditorInput) getEditorInput()).getFile();
			editorInputFile.getWorkspace().removeResourceChangeListener(getResourceTracker());
			// Cleared so any later getResourceTracker call creates a fresh tracker.
			resourceTracker = null;
	
			XSwt.dispose(overviewPage);
			XSwt.dispose(configurationPage);
		}
	}

	/**
	 * Workspace listener that visits each changed resource of the editor's project and maps leaf
	 * removals, changes and additions to editor actions.
	 */
	private class ResourceTracker implements IResourceChangeListener, IResourceDeltaVisitor {

		public ResourceTracker() {
		}

		// Called after the workspace completes an operation
		public void resourceChanged(IResourceChangeEvent event) {
			// The delta is null for pre-close and pre-delete events, which the default listener
			// mask also delivers.
			IResourceDelta delta = event.getDelta();
			try {
				if (delta != null) {
					delta.accept(this);
				}
			} catch (CoreException e) {
				ZCeeUILogger.error(e);
			}
		}

		// Called for each resource delta as it visits an
		// object in the workspace
		public boolean visit(final IResourceDelta delta) throws CoreException {

			// Returning true keeps visiting children, so ignored resources do not cut off their
			// subtree.
			if( delta == null || delta.getResource() == null )
				return true;
			
			final IResource resource = delta.getResource();
			
			final IProject project = serviceProjectController.getProject();
			
			// Resources of other projects are ignored, while the visit still descends through
			// them.
			if ( resource.getProject() != project )
				return true;
			
			if( isResourceCapabilitiesFile( resource ) )
				return true;
			
			// Changes in the builder's output folders never refresh the pages.
			if( isResourceBuilderOutput( resource ) )
				return true;
			
			final boolean resourceIsServiceProperties = isResourceServicePropertiesFile(resource);
			
			// If service.properties removed and editor not dirty, close (deleted)
			// Or, copy/cut/paste of service.properties, this is move delta from project folder to workspace
			// Any other removed resource refreshes the overview page
			if (delta.getKind() == IResourceDelta.REMOVED && (delta.getAffectedChildren().length == 0)) {
				// Only leaf deltas act. A removal without MOVED_TO is a deletion: a clean editor
				// closes without saving, while a dirty one stays open.
				if (resourceIsServiceProperties == true) {
					if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
						if( !isDirty() )
							closeEditor( false ); //save = false
					} else {
						// Set new input file for editor
						final IFile newFile = ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedToPath());

						// A move (for example a cut and paste) rebinds the editor to the new path
						// on the UI thread; setInput then rebuilds the controller for that file's
						// project.
						Display display = getSite().getShell().getDisplay();
						display.asyncExec(new Runnable() {
							public void run() {
								setInput(new FileEditorInput(newFile));
							}
						});
					}
				} else 
					createRunnableToRefreshOverviewPage();
			}

			// service.properties or another resource changed
			if (delta.getKind() == IResourceDelta.CHANGED && (delta.getAffectedChildren().length == 0)) {
				// service.properties reloads the model only for content or replace flags, so
				// marker-only changes are ignored. Any other changed leaf refreshes only the
				// overview page.
				if (resourceIsServiceProperties == true) {
					// content changed or file replaced
					if ((delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) != 0) 
						createRunnableToRefreshUI();
				} else 
					createRunnableToRefreshOverviewPage();
			}
			
			// A resource other than service.properties was added,
			// refresh overview page and not configuration page.
			if (delta.getKind() == IResourceDelta.ADDED && (resourceIsServiceProperties == false) && (delta.getAffectedChildren().length == 0)) {
					// Added service.properties is excluded; any other added leaf refreshes the
					// overview page.
					createRunnableToRefreshOverviewPage();
			}
			
			return true;
		}
	}
	
	/**
	 * Posts to the UI thread, since deltas can arrive on other threads. It reloads the model from
	 * service.properties and refreshes both pages, and is skipped if the project no longer exists
	 * by then.
	 */
	private void createRunnableToRefreshUI() {
		
		getSite().getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (serviceProjectController.getProject().exists()) {
					
					((ServiceModelController) getServiceProjectController().getServiceModel()).loadPropertiesFromServicePropertiesFile();
										
					overviewPage.refreshPageFromModel();
					configurationPage.refreshPageFromModel();
				}
			}
		});
	}
	
	/**
	 * Refreshes the overview page from the current model without reloading service.properties.
	 */
	private void createRunnableToRefreshOverviewPage() {
		
		getSite().getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (serviceProjectController.getProject().exists()) {				
					overviewPage.refreshPageFromModel();
				}
			}
		});
	}
	
	/**
	 * True only for a file named service.properties directly under the project root:
	 * "service.properties" has one segment and matches, while "src/service.properties" has two and
	 * does not.
	 */
	private boolean isResourceServicePropertiesFile(IResource resource) {
		boolean isServicePropertiesFile = false;
		if (resource instanceof IFile) {
			IPath resourcePath = resource.getProjectRelativePath();
			if (    (resourcePath.segmentCount() == 1) &&
					(resourcePath.lastSegment().equals("service.properties"))) { //$NON-NLS-1$
				isServicePropertiesFile = true;
			}
		}
		return isServicePropertiesFile;
	}
	
	/**
	 * Same one-segment root test as for service.properties, applied to .capabilities.
	 */
	private boolean isResourceCapabilitiesFile( IResource resource) {
		boolean isCapabilitiesFile = false;
		if (resource instanceof IFile) {
			IPath resourcePath = resource.getProjectRelativePath();
			if (resourcePath.segmentCount() == 1 &&
					resourcePath.lastSegment().equals(".capabilities")) //$NON-NLS-1$
				isCapabilitiesFile = true;
		}
		return isCapabilitiesFile;
	}
	
	/**
	 * For a file, its containing folder path is tested, and a folder is tested itself. Each build
	 * output folder path is checked with IResourceUtil.pathStartsWith, and the loop stops at the
	 * first match. Returns false when there is no builder.
	 */
	private boolean isResourceBuilderOutput( IResource resource ) throws CoreException {
		IServiceBuilder serviceBuilder = getServiceBuilder();
		if( resource != null && serviceBuilder != null ) {
			IPath resourcePath = resource.getProjectRelativePath();
			if (resource instanceof IFile) 
				resourcePath = resourcePath.removeLastSegments(1);
			
		    boolean isResoureBuildOutput = false;
			List<IPath> outputFolderPaths = serviceBuilder.getBuildOutputFolderPaths();
			for( int i=0 ; i < outputFolderPaths.size() && ! isResoureBuildOutput ; i++ ) {
				if(  IResourceUtil.pathStartsWith(resourcePath, outputFolderPaths.get(i))) {
					isResoureBuildOutput = true;
				}
			}
			return isResoureBuildOutput;
		}
		return false;
	}

	/**
	 * Closing is posted to the default display rather than done inside the delta visit.
	 */
	private void closeEditor( final boolean save) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				getSite().getPage().closeEditor(ServiceProjectEditor.this, save);
			}
		});
	}

	private ResourceTracker getResourceTracker() {
		if (resourceTracker == null)
			resourceTracker = new ResourceTracker();
		return resourceTracker;
	}

	/**
	 * With validate true each listener's beforeSave is called, otherwise its save; listeners run
	 * in registration order.
	 */
	public void notifyEditorSaveListeners(boolean validate) {
		for (IServiceEditorListener editorSaveListener : getEditorSaveListeners()) {
			if (validate) {
				editorSaveListener.beforeSave(this);
			} else {
				editorSaveListener.save(this);
			}
		}
	}

	public List<IServiceEditorListener> getEditorSaveListeners() {
		if (editorSaveListeners == null) {
			editorSaveListeners = new ArrayList<IServiceEditorListener>();
		}
		return editorSaveListeners;
	}

	@Override
	public IServiceProjectValidator getServiceProjectValidator() {
		return serviceProjectValidator;
	}

	@Override
	public IMessageManager getMessageManager() {
		// Messages, dirty and loading state all go through the overview page; setDirty leaves the
		// configuration page's flag unchanged.
		return overviewPage.getMessageManager();
	}

	@Override
	public void setDirty(boolean dirty) {
		overviewPage.setDirty(dirty);
	}

	@Override
	public void setLoading(boolean loading) {
		overviewPage.setLoading(loading);
	}

	@Override
	public boolean isLoading() {
		return overviewPage.isLoading();
	}

	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.service.interfaces.IServiceProjectEditor#launchPgmInterfaceEditor(org.eclipse.core.resources.IFile)
	 */
	@Override
	public void launchPgmInterfaceEditor(IFile msgFile) throws PartInitException {
		overviewPage.launchPgmInterfaceEditor(msgFile);
	}
	
	// refresh the pages from the model once they are created
	@Override
	protected void createPages() {
		// super.createPages calls addPages; the refresh is posted asynchronously, so it runs after
		// the page controls exist.
		super.createPages();
		createRunnableToRefreshUI();	
	}
	
	/**
	 * Looks up the service extension registered for the model's service type and returns its
	 * builder, which may be null.
	 */
	private IServiceBuilder getServiceBuilder() throws CoreException {
		return ServiceExtension.getServiceExtension(serviceProjectController.getServiceModel().getServiceType())
				.getBuilderClass();
	}
}
