package com.ibm.zosconnect.ui.programinterface.editors;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerUtil;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.messages.InvalidInputException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeParent;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.UIHelper;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants.SP_Type;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.io.IOException;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * 
 * Editor for supporting editing program interface files.
 */
public class MultiPageEditor extends MultiPageEditorPart implements ITabbedPropertySheetPageContributor,
        IGotoMarker {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE " //$NON-NLS-1$
            + "(C) Copyright Acme Software 2015, 2019. All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
            + "restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    /**
     * The ID that identifies this editor.
     */
    public final static String EDITOR_ID = "com.ibm.zosconnect.editors.programinterface"; //$NON-NLS-1$

    private static Logger logger;

    public boolean isAtmtestCaseName = false;

    String tcName;

    /*
     * Flag to indicate that data has changed. When true the Save menu item will be enabled.
     */
    private boolean isDirty = false;

    private String projectName;

    private String pgmName;

    private TransactionEditorPage tranEditorPage;

    private TranEditorController tranEditorController;

    private TabbedPropertySheetPage page;

    private String fileName;

    private SP_Type spType;

    private SP_Type project_spType;

    /*
     * Flag to indicate that the capabilities check has failed.
     */
    private boolean hasCapabilityErrors = false;

    // implements workbench listener for when io service project files are moved or deleted
    // in order to update and or close the editor
    private ResourceTracker resourceTracker;

    /*
     * Class Constructor
     */
    public MultiPageEditor() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Creates the pages of the multi-page editor.
     * 
     * @throws JAXBException
     * @throws CoreException
     * @throws MessageWalkerException
     * @throws UnsupportedTypeConversion
     * @throws IOException
     * @throws ConversionException
     * @throws InvalidInputException
     */
    void addPages() throws JAXBException, CoreException, MessageWalkerException,
            UnsupportedTypeConversion, IOException, ConversionException, InvalidInputException {
        // The cast assumes init has already rejected anything that is not a file editor input, so
        // only file inputs reach this point.
        FileEditorInput fileInput = (FileEditorInput) getEditorInput();
        fileName = fileInput.getName();

        // Only names containing ".si" after the first character get pages; any other name leaves
        // the editor with no pages and no controller.
        if (fileName.indexOf(".si") > 0) { //$NON-NLS-1$
            // Everything from the first ".si" onward is cut off, so "ORDERS.si" gives the file
            // name and part name "ORDERS".
            fileName = fileName.substring(0, fileName.indexOf(".si")); //$NON-NLS-1$
            IFile file = fileInput.getFile();

            // get the project name from the path
            IPath path = file.getFullPath();
            String[] pathArray = path.segments();
            // The first segment of a workspace full path is always the project name, for example
            // "Proj" in "/Proj/PGM/ORDERS.si".
            projectName = pathArray[0];

            // service type of the project, from its nature
            IProject project = ProjectTreeFileHelper.getProject(projectName);
            // A failure while reading the project natures is only logged, and it leaves
            // project_spType null for the controller.
            try {
                // Order matters here: the first matching nature wins, so a project with several
                // natures takes the earliest type in this chain.
                if (hasNature(project, "com.ibm.zosconnect.ui.projects.CicsChannelServiceProjectNature")) { //$NON-NLS-1$
                    project_spType = SP_Type.CICS_CHANNEL;
                } else if (hasNature(project, "com.ibm.zosconnect.ui.projects.CicsCommareaServiceProjectNature")) { //$NON-NLS-1$
                    project_spType = SP_Type.CICS_COMM_AREA;
                } else if (hasNature(project, "com.ibm.zosconnect.ui.projects.ImsServiceProjectNature")) { //$NON-NLS-1$
                    project_spType = SP_Type.IMS;
                } else if (hasNature(project, "com.ibm.zosconnect.ui.projects.ImsLdsServiceProjectNature")) { //$NON-NLS-1$
                    project_spType = SP_Type.IMS_LDS;
                } else if (hasNature(project, "com.ibm.zosconnect.ui.projects.ImsdbServiceProjectNature")) { //$NON-NLS-1$
                    project_spType = SP_Type.IMSDB;
                } else if (hasNature(project, "com.ibm.zosconnect.ui.projects.MQServiceProjectNatureTwoWay")) { //$NON-NLS-1$
                    project_spType = SP_Type.MQ_MESSAGE;
                } else if (hasNature(project, "com.ibm.zosconnect.ui.projects.MQServiceProjectNatureOneWayPut")) { //$NON-NLS-1$
                    project_spType = SP_Type.MQ_MESSAGE;
                } else if (hasNature(project, "com.ibm.zosconnect.ui.projects.MQServiceProjectNatureOneWayGet")) { //$NON-NLS-1$
                    project_spType = SP_Type.MQ_MESSAGE;
                }
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            }

            // unmarshall and return the program message
            Message msg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file);

            // determine the service type from the service interface file contents
            if (SP_Type.CICS_CHANNEL.toString().equalsIgnoreCase(msg.getServiceType())) {
                spType = SP_Type.CICS_CHANNEL;
            } else if (SP_Type.CICS_COMM_AREA.toString().equalsIgnoreCase(msg.getServiceType())) {
                spType = SP_Type.CICS_COMM_AREA;
            } else if (SP_Type.IMS.toString().equalsIgnoreCase(msg.getServiceType())) {
                spType = SP_Type.IMS;
            } else if (SP_Type.IMS_LDS.toString().equalsIgnoreCase(msg.getServiceType())) {
                spType = SP_Type.IMS_LDS;
            } else if (SP_Type.MQ_MESSAGE.toString().equalsIgnoreCase(msg.getServiceType())) {
                spType = SP_Type.MQ_MESSAGE;
            } else if (SP_Type.IMSDB.toString().equalsIgnoreCase(msg.getServiceType())) {
                spType = SP_Type.IMSDB;
            } else {
                throw new InvalidInputException(PgmIntXlat.getError().getString(
                        "SIE_INVALID_FILE")); //$NON-NLS-1$
            }

            // program name from the second path segment
            pgmName = pathArray[1];

            // create controller first, pass in message, pgm name, project, file and service types
            tranEditorController = new TranEditorController(msg, pgmName, projectName, file,
                    project_spType, spType);

            // create UI controls
            tranEditorPage = new TransactionEditorPage(this, getContainer(), tranEditorController, 0,
                    spType);
            // The page index passed above (0) matches this first and only page added.
            addPage(tranEditorPage.getPage());

            // set the tab name to the file name
            setPartName(fileName);

            // if only one page then hide the tab folder
            if (getPageCount() == 1 && getContainer() instanceof CTabFolder) {
                ((CTabFolder) getContainer()).setTabHeight(0);
            }
        }
    }

    /**
     * Creates page(s) for the form
     */
    @Override
    protected void createPages() {

        // create UI fields for editor
        try {
            // Any failure while building pages is only logged, so the editor still opens, empty,
            // instead of failing to open.
            addPages();
        } catch (Throwable t) {
            logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
            EclipseLogger.logError(t);
        }
    }

    /**
     * Requests that the data be considered dirty and not saved
     */
    public void setDirty(boolean dirty) {
        // The property change is fired only on a real transition, so repeated calls with the same
        // value do not redraw.
        if (isDirty != dirty) {
            isDirty = dirty;

            // redraw pages
            firePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }

    /**
     * Indicates if the content has changed and needs saving
     */
    public boolean isDirty() {
        return isDirty;
    }

    /**
     * @param propertyId
     */
    protected void firePropertyChange(int propertyId) {
        super.firePropertyChange(propertyId);
    }

    /**
     * Save program interface file
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
        try {
            // save tran info
            if (tranEditorController != null) {
                // The file name has ".si" already removed by addPages, so the controller is given
                // the base name.
                tranEditorController.doSave(projectName, fileName);
            }

            // reset dirty flag
            setDirty(false);
        } catch (Throwable t) {
            EclipseLogger.logError(t);
            UIHelper.displayErrorDialog(getSite().getShell(), PgmIntXlat.getError().getString(
                    "TME_SAVE_TRAN_FAILED"), t); //$NON-NLS-1$
        }
    }

    /**
     * Save as not allowed.
     */
    @Override
    public void doSaveAs() {
    }

    /**
     * This will be called by the framework to have the editor open/activate to the proper location
     * based on marker id.
     * 
     * @param marker
     */
    @Override
    public void gotoMarker(final IMarker marker) {
        // This is deferred to the UI thread, which lets the marker be handled after the editor has
        // finished opening; the page may have been disposed in the meantime.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                if (tranEditorPage == null || XSwt.isDisposed(tranEditorPage.getPage())) {
                    return;
                }

                // retrieve user select marker field path
                String fieldPath = ServiceProjectMarkerUtil.getFieldPath(marker);
                if (StringUtils.isNotBlank(fieldPath)) {
                    // The marker's field path is the key into the controller's field map; a path
                    // with no node there is ignored.
                    TranTreeParent treeNode =
                            tranEditorController.getFieldPathToFieldModel().get(fieldPath);
                    if (treeNode != null) {
                        // select the marked node and open it for editing
                        final StructuredSelection structuredSelection =
                                new StructuredSelection(treeNode);
                        tranEditorPage.getViewer().setSelection(structuredSelection, true);

                        // Selection must be set before handleEdit, which acts on the currently
                        // selected node.
                        tranEditorPage.handleEdit();
                    }
                }
            }
        });
    }

    /**
     * Accepts only file editor input and refuses to open the editor when the project has
     * capability problem markers.
     */
    @Override
    public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
        if (!(editorInput instanceof IFileEditorInput)) {
            throw new PartInitException(PgmIntXlat.getError().getString("INVALIDINPUT_FILEEDITOR")); //$NON-NLS-1$
        }
        // super.init must run before the capability check, because throwing afterwards still
        // leaves the part initialised, and dispose relies on hasCapabilityErrors for that case.
        super.init(site, editorInput);

        // collect capability problems of the project
        String unknownCapabilities = Xlat.colon() + "\n"; //$NON-NLS-1$
        boolean haveCapabilityErrors = false;
        try {
            IFile serviceFile = ((IFileEditorInput) editorInput).getFile();
            IProject project = serviceFile.getProject();
            IMarker[] capMarkers =
                    project.findMarkers(ServiceProjectMarkerTypes.CAPABILITIES_PROBLEM.toString(),
                            false, IResource.DEPTH_ZERO);
            for (int i = 0; i < capMarkers.length; i++) {
                unknownCapabilities += capMarkers[i].getAttribute(IMarker.MESSAGE) + "\n"; //$NON-NLS-1$
            }
            if (capMarkers.length > 0) {
                haveCapabilityErrors = true;
            }
        } catch (CoreException e) {
            // If the markers cannot be read, the editor is still allowed to open after showing the
            // error.
            ZCeeUILogger.error(e.getMessage(), e);
            ZCeeErrorDialog.openError(e);
        }
        if (haveCapabilityErrors) {
            String errorMsg = Xlat.error("UNKNOWN_CAPABILITY_EDITOR", //$NON-NLS-1$
                    new String[] {unknownCapabilities});
            IStatus status = new org.eclipse.core.runtime.Status(IStatus.ERROR,
                    "com.ibm.zosconnect.ui.programinterface", errorMsg); //$NON-NLS-1$
            // This flag makes dispose skip all cleanup, because no pages were created and the
            // listener added by setInput is removed here.
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(getResourceTracker());
            hasCapabilityErrors = true;
            throw new PartInitException(status);
        }
    }

    /**
     * Save as is not allowed.
     */
    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * Returns the name of the project of the edited file.
     */
    public String getProjectName() {
        return projectName;
    }

    private class ResourceTracker implements IResourceChangeListener, IResourceDeltaVisitor {
        public void resourceChanged(IResourceChangeEvent event) {
            IResourceDelta delta = event.getDelta();

            try {
                if (delta != null)
                    delta.accept(this);
            } catch (CoreException e) {
                EclipseLogger.logError(e);
            }
        }

        public boolean visit(IResourceDelta delta) {
            // visit returns true to keep descending until it reaches the edited file's delta; it
            // returns false there because a file has no children.
            if (delta == null
                    || !delta.getResource().equals(
                            ((IFileEditorInput) getEditorInput()).getFile())) {
                return true;
            }

            if (delta.getKind() == IResourceDelta.REMOVED) {
                // A removal without MOVED_TO is a delete; with it, the same removal is a rename or
                // move.
                if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
                    // the file was deleted, close the editor on the UI thread
                    closeEditor(false);
                } else {
                    // the file was moved or renamed, update the editor input
                    final IFile newFile =
                            ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedToPath());
                    Shell shell = getSite().getShell();
                    Display display = shell.getDisplay();
                    display.asyncExec(new Runnable() {
                        public void run() {
                            IEditorInput newInput = new FileEditorInput(newFile);
                            // setInput moves the resource listener to the new file's workspace and
                            // renames the tab to the full new file name, including ".si".
                            setInput(newInput);
                        }
                    });
                }
            } else if (delta.getKind() == IResourceDelta.CHANGED) {
                // Check to determine if the collection of markers has changed
                // If a new marker is added or deleted, update values displayed when edit dialog
                // opens
                if (delta.getMarkerDeltas().length > 0) {
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            if (tranEditorPage == null) {
                                return;
                            }
                            tranEditorController.refreshMarkers();
                            tranEditorPage.refreshViewer();
                        }
                    });
                }

            }
            return false;
        }
    }

    private void closeEditor(final boolean save) {
        // Closing is posted asynchronously because resource change events may arrive off the UI
        // thread and during a workspace change.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                IWorkbenchPart part = MultiPageEditor.this;
                getSite().getPage().closeEditor((IEditorPart) part, save);
            }
        });
    }

    private ResourceTracker getResourceTracker() {
        // The tracker is created lazily and reused, so the remove call in setInput and dispose
        // targets the same instance that was added.
        if (resourceTracker == null)
            resourceTracker = new ResourceTracker();
        return resourceTracker;
    }

    public void setServiceType(SP_Type serviceType) {
        spType = serviceType;
    }

    /**
     * Moves the resource change listener to the new input and updates the part name.
     */
    protected void setInput(IEditorInput input) {
        // The listener is removed before the input changes, because afterwards the old file can no
        // longer be reached.
        if (this.getEditorInput() != null) {
            IFile file = ((FileEditorInput) this.getEditorInput()).getFile();
            file.getWorkspace().removeResourceChangeListener(getResourceTracker());
        }

        super.setInput(input);

        if (this.getEditorInput() != null) {
            IFile file = ((FileEditorInput) this.getEditorInput()).getFile();
            file.getWorkspace().addResourceChangeListener(getResourceTracker());
            setPartName(file.getName());
        }
    }

    /**
     * Disposes the editor and removes the resource change listener.
     */
    @SuppressWarnings("restriction")
    public void dispose() {
        // nothing is disposed when the capability check failed in init
        if (!hasCapabilityErrors) {
            super.dispose();
            // The file is read after super.dispose, which relies on the editor input still being
            // set.
            IFile file = ((FileEditorInput) this.getEditorInput()).getFile();
            if (file != null) {
                file.getWorkspace().removeResourceChangeListener(getResourceTracker());
            }
            // Dropping the tracker means a later setInput would register a fresh instance.
            resourceTracker = null;
        }
    }

    protected TabbedPropertySheetPage getPropertiesPage() {
        return page;
    }

    /**
     * This method must be implemented for the <code>ITabbedPropertySheetPageContributor</code> so we
     * know which extensions to use
     */
    public String getContributorId() {
        return this.getSite().getId();
    }

    /**
     * The <code>MultiPageEditor</code> implementation of this method checks to see if the
     * <code>IPropertySheetPage</code> interface is requested. If so it creates and returns a new
     * tabbed property sheet page.
     */
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        if (adapter == IPropertySheetPage.class) {
            // A new page is built on every request, and the field keeps only the most recent one.
            page = new TabbedPropertySheetPage(this);
            return page;
        }

        return super.getAdapter(adapter);
    }

    /**
     * Checks whether the given project is accessible and has the given nature.
     * 
     * @param project current project
     * @param id nature id
     * @return boolean value that indicates whether the project has this nature or not
     * @throws Exception
     */
    public static boolean hasNature(IProject project, String id) throws Exception {
        boolean hasNature = false;
        // A closed or missing project counts as not having the nature, and no exception is thrown.
        if (project != null && project.isAccessible() && project.getDescription() != null) {
            hasNature = project.getDescription().hasNature(id);
        }
        return hasNature;
    }

}
