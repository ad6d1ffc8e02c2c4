/*
 * Provides the Eclipse form editor for an API project file, built around a single form page and a
 * set of controllers created from the file being edited. When the editor opens, it is refused if
 * the project carries capability problem markers. Each new input rebuilds the project, model and
 * OpenAPI controllers, registers a workspace change tracker and derives a project-wide scheduling
 * rule. Saving runs a workspace operation under that rule. It applies deleted methods and renamed
 * paths, operation ids and response codes to the file system and mapping files, then regenerates
 * the swagger document from those rename maps, marshals the model and notifies registered
 * listeners. The tracker closes or re-targets the editor when its file is removed or moved, and it
 * forwards marker changes on the file or on .map files to the listeners on the UI thread.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.ApiDocType;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.MappingMessageType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.MappingFileUtilz;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.validation.ApiResponseValidationProblem;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.MappingRootController;
import com.ibm.zosconnect.ui.controllers.api.OpenApi2xController;
import com.ibm.zosconnect.ui.controllers.api.RelativePathBean;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.controllers.visitors.OpenApi2xVisitor;
import com.ibm.zosconnect.ui.dialogs.ApiEditorMessageDialog;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorCommandServiceListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Only one form page is added, so the editor's state lives in the controllers created in setInput
 * and in the composites of apiFormPage.
 */
public class ZosConnectApiEditor extends FormEditor implements IGotoMarker {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //
            "US Government Users Restricted Rights - Use, duplication or " + //
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String EDITOR_ID = "com.ibm.zosconnect.ui.apieditor";

    /**
     * Line separator used to put each capability marker message on its own line in the error text
     * built by init.
     */
    private static String NL = System.getProperty("line.separator");

    private ApiEditorFormPage apiFormPage;

    private ApiProjectController apiProjectController;
    private ApiModelController apiModelController;
    private OpenApi2xController openApi2xController;

    /**
     * Created lazily by getResourceTracker so that setInput and dispose add and remove the same
     * listener instance.
     */
    private ResourceTracker resourceTracker;
    /**
     * Created lazily on first access, so callers can register listeners before any notification
     * has fired.
     */
    private List<ApiEditorEventListener> editorEventListeners;
    private ApiEditorCommandServiceListener commandServiceListener;

    private IFile apiFile;

    /**
     * Modify rule on the whole project, derived in setInput; the save operation runs under it so
     * that the folder moves, swagger generation and model marshalling are not interleaved with
     * other workspace changes to the project.
     */
    private ISchedulingRule modifyRule = null;

    /**
     * Filled on each save by checkForEditedPaths and read afterwards by
     * checkForEditedMessageMappings, so it holds the path beans of the save in progress.
     */
    private ArrayList<RelativePathBean> relPathBeans;

    /**
     * Set only when init refuses to open; dispose checks it so that teardown which needs an
     * initialised part and input is skipped.
     */
    private boolean hasCapabilityErrors = false;

    /**
     * Collects the messages of all capability problem markers on the project and, if there are
     * any, fails with a PartInitException before super.init runs. For example, two markers give
     * the colon, a separator and both messages on separate lines, substituted into the
     * UNKNOWN_CAPABILITY_EDITOR error text. A CoreException while reading markers is logged and
     * shown, but it does not stop the editor from opening.
     */
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        /*
         * Check to see if there are any capabilities validation errors for this project
         * If so, fail the editor initialization with an error status
         */
        String unknownCapabilities = Xlat.colon() + NL;
        // Local flag; the field hasCapabilityErrors is set only at the point of throwing, just
        // below.
        boolean haveCapabilityErrors = false;
        try {
            apiFile = ((IFileEditorInput) input).getFile();
            IProject project = apiFile.getProject();
            // DEPTH_ZERO with no subtypes looks only at markers of exactly this type on the
            // project resource itself, not on files inside it.
            IMarker[] capMarkers = project.findMarkers("com.ibm.zosconnect.ui.capabilitiesproblem", false, IResource.DEPTH_ZERO);
            for (int i = 0; i < capMarkers.length; i++) {
                unknownCapabilities += capMarkers[i].getAttribute(IMarker.MESSAGE) + NL;
            }
            // Any marker at all, even one with an empty message, is enough to block the editor.
            if (capMarkers.length > 0) {
                haveCapabilityErrors = true;
            }
        } catch (CoreException e) {
            ZCeeUILogger.error(e.getMessage(), e);
            ZCeeErrorDialog.openError(e);    
        }
        // Throwing here means super.init, and so setInput and listener registration, never run for
        // this editor.
        if (haveCapabilityErrors) {
            String errorMsg = Xlat.error("UNKNOWN_CAPABILITY_EDITOR", new String[] { unknownCapabilities });
            IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", errorMsg);
            hasCapabilityErrors  = true;
            throw new PartInitException(status);
        }
        // Reached only without capability errors; super.init calls setInput, which builds the
        // controllers used by every other method.
        super.init(site, input);
        setTitleImage(XImg.icon("zosconnect_api_16x16.gif"));
    }

    /**
     * Runs at first open and again when the tracker sees the file moved. The old input's tracker
     * is removed before the input is swapped and added again afterwards, so one tracker stays
     * registered. The controllers are then rebuilt for the new file.
     */
    @Override
    protected void setInput(IEditorInput input) {
        /*
         * Remove the resource listener
         */
        if(getEditorInput() != null) {
            // Assumes the current input is a file input, as the whole editor does.
            IFile editorInputFile = ((IFileEditorInput)getEditorInput()).getFile();
            editorInputFile.getWorkspace().removeResourceChangeListener(getResourceTracker());
        }

        super.setInput(input);

        /*
         * Add the resource listener and update the part name
         */
        if (getEditorInput() != null) {
            // Part name is set to the file name here and replaced with the API title later by
            // updatePartName from addPages.
            IFile editorInputFile = ((IFileEditorInput) getEditorInput()).getFile();
            editorInputFile.getWorkspace().addResourceChangeListener(getResourceTracker());
            setPartName(editorInputFile.getName());
            firePropertyChange(PROP_INPUT);
            firePropertyChange(PROP_TITLE);
        }

        // Controllers are created in dependency order: the model controller needs the project
        // controller, and the OpenAPI controller needs both.
        apiFile = ((IFileEditorInput) input).getFile();
        try {
            apiProjectController = new ApiProjectController(apiFile.getProject());
            apiModelController = new ApiModelController(apiFile, apiProjectController);
            openApi2xController = new OpenApi2xController(apiProjectController, apiModelController);

            //sets this on ApiProjectController since it will need to update the api model
            apiProjectController.setApiModelController(apiModelController);

            @SuppressWarnings("deprecation")
            IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
            // The rule covers the project of the new file, so a move into another project also
            // moves the save lock.
            modifyRule = ruleFactory.modifyRule(apiProjectController.getProject());

            // Lets the listener react to workbench command executions on behalf of this editor; it
            // is removed in dispose.
            commandServiceListener = new ApiEditorCommandServiceListener(this);
            ICommandService service = getSite().getService(ICommandService.class);
            service.addExecutionListener(commandServiceListener);

        } catch (Exception e) {
            // Any failure while building controllers is logged and shown rather than thrown, so
            // the editor may open with controllers left unset.
            ZCeeUILogger.error(e.getMessage(), e);
            ZCeeErrorDialog.openError(e);    
        }

    }

    /**
     * Shows the trimmed API title from the model, or the trimmed editor input name when the title
     * is blank, followed by " API". For example, a title of "  Orders " gives "Orders API", and a
     * blank title with an input named "foo" gives "foo API".
     */
    public void updatePartName() {
        // Set part name
        String apiTitle = "";
        if (apiModelController != null) {
            String title = StringUtils.trimToEmpty(apiModelController.getApiTitle());
            if (!title.isEmpty()) {
                apiTitle = title;
            }
        }

        // Fallback applies only when the model gave no non-blank title; if both are blank, the
        // result is just " API".
        if ("".equals(apiTitle) && getEditorInput() != null) {
            // Fall back to the name of the editor input
            String title = StringUtils.trimToEmpty(getEditorInput().getName());
            if (!title.isEmpty()) {
                apiTitle = title;
            }
        }

        setPartName(MessageFormat.format("{0} API", apiTitle));
        firePropertyChange(PROP_TITLE);
    }

    /**
     * Adds the single form page, then uses the model to replace the file-name part name with the
     * API title.
     */
    @Override
    protected void addPages() {
        try {
            apiFormPage = new ApiEditorFormPage(this, "ApiEditorFormPage", Xlat.label("APIEDIT_TITLE"));
            addPage(apiFormPage);

            updatePartName();

        } catch (PartInitException e) {
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);    
        }

        /*
         *  If we have only one page, manually hide the tab so it does not
         *  look silly.
         */
        if (getPageCount() == 1 && getContainer() instanceof CTabFolder) {
            ((CTabFolder)getContainer()).setTabHeight(0);
        }
    }

    /**
     * Lets listeners react before validation, then refuses to save if the form page reports
     * invalid input, leaving the editor dirty. Otherwise it runs SaveApiOperation wrapped in a
     * delegating workspace operation under modifyRule, with the caller's progress monitor. Errors
     * are logged and shown, not rethrown.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
        ZCeeUILogger.entering(this.getClass().getName(), "doSave()");
        try {
            // Call "before save" listeners after save button is pressed and before the save occurs
            notifyEditorListenersBeforeSave();

            /* Verify if user entered information is valid before starting saving process */
            if (!apiFormPage.canLeaveThePage()) {
                // Can not leave the page
                String errorMsg = Xlat.error("API_EDITOR_NOT_VALID_SAVE_ERROR");
                // Returning here skips the save operation entirely, so nothing on disk changes and
                // the dirty state is kept.
                ApiEditorMessageDialog dialog = new ApiEditorMessageDialog(getSite().getShell(), false);
                dialog.openError(errorMsg);
                return;
            }

            // The same rule is handed to both the inner operation and the delegating wrapper so
            // both run under the project lock.
            SaveApiOperation saveApiOp = new SaveApiOperation(modifyRule);
            WorkspaceModifyDelegatingOperation workspaceOp = new WorkspaceModifyDelegatingOperation(saveApiOp,
                    modifyRule);
            workspaceOp.run(monitor);
        } catch (Exception e) {
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);    
        }

        ZCeeUILogger.exiting(this.getClass().getName(), "doSave()");
    }

    /**
     * Nested class that runs a workspace modify operation which updates the
     * mappings, regenerates the swagger document and marshals the API model
     */
    private class SaveApiOperation extends WorkspaceModifyOperation {

        public SaveApiOperation(ISchedulingRule modifyRule) {
            super(modifyRule);
        }

        /**
         * The order matters: deletions and renames are applied to folders and mapping files first,
         * and the rename maps they return are then needed by swagger generation. Message mappings
         * are reloaded only after the model is marshalled. The dirty flag is cleared only if every
         * step before it succeeded; an exception skips the remaining steps and leaves the editor
         * dirty.
         */
        @Override
        protected void execute(IProgressMonitor monitor) {
            ZCeeUILogger.entering(this.getClass().getName(), "execute()");
            // Set progress monitor message
            monitor.subTask(Xlat.description("STATUS_SAVING_API"));

            try {
                // Check if methods have been deleted and delete them from the file system

                checkForDeletedMethods(monitor);

                // Check for edited paths and edited operationIds and
                // rename folders

                Map<String, String> newPathToOldPath = checkForEditedPaths(monitor);
                // Keys are new operation ids and values are the last-saved ids; this map and the
                // path map let swagger generation carry content across renames.
                Map<String, String> newOpIdToOldOpId = checkForEditedOperationIds(monitor);

                // Service mappings are handled before swagger generation because this step moves
                // response mapping files and returns the response code renames the generator
                // needs.
                Map<String, Map<Integer, Integer>> opIdToNewCodeToOldCode = checkForEditedServiceMappings(monitor);

                // Generate swagger file
                IFile swaggerFile = openApi2xController.generateSwagger(new OpenApi2xVisitor(), newPathToOldPath,
                    newOpIdToOldOpId, opIdToNewCodeToOldCode,
                    monitor);

                // Add the new swagger document to the Model
                apiModelController.addOrUpdateApiDoc(ApiDocType.SWAGGER, swaggerFile);

                // Marshal Api Model back to file
                apiModelController.marshall(monitor);

                /* Reload mapping models linked to edited path's and edited operation Id's */
                checkForEditedMessageMappings(monitor);

                // Call all listeners who saved including ServiceMapping
                // controllers to save
                notifyEditorListenersSave();

                // Ensure form page knows it is no longer in dirty state and
                // update so Save button can be enabled/disabled
                apiFormPage.setDirty(false);
                // Tells the workbench the dirty state changed so the Save action can update.
                editorDirtyStateChanged();

                // Delete empty path folders from the project
                apiProjectController.pruneEmptyFolders();

            } catch (Exception e) {
                ZCeeUILogger.error(e);
                ZCeeErrorDialog.openError(e);    
            }
            ZCeeUILogger.exiting(this.getClass().getName(), "execute()");
        }
    }

    /**
     * Handles methods deleted under paths that still exist and under paths that were themselves
     * deleted, passing each deleted method with both the last-saved and current path to the
     * project controller.
     */
    private void checkForDeletedMethods(IProgressMonitor monitor) throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "checkForDeletedMethods()");
        monitor.beginTask(Xlat.description("STATUS_CHECK_DELETED_METHODS"), IProgressMonitor.UNKNOWN);

        List<ApiEditorPathComposite> pathComposites = new ArrayList<ApiEditorPathComposite>();
        pathComposites.addAll(apiFormPage.getPathComposites());
        // Deleted path composites are included so methods under a removed path are still reported.
        pathComposites.addAll(apiFormPage.getDeletedPathComposites());

        for (ApiEditorPathComposite pathComposite : pathComposites) {
            ApiEditorMethodsComposite methodsComposite = pathComposite.getMethodsComposite();
            for (ApiEditorMethodComposite methodComposite : methodsComposite.getDeletedMethodComposites()) {
                PathType savedPathType = pathComposite.getLastSavedPathType();
                PathType currPathType = pathComposite.getPathType();
                MethodType currMethodType = methodComposite.getMethodType();
                apiProjectController.handleMethodDeleted(savedPathType, currPathType, currMethodType);
            }

        }
        monitor.done();
        ZCeeUILogger.exiting(this.getClass().getName(), "checkForDeletedMethods()");
    }

    /**
     * Builds one RelativePathBean per current path and records the paths whose relative path
     * differs from the last save, keyed by new path with query parameters stripped. For example,
     * renaming /item to /items records /items -> /item. All beans, changed or not, go to the
     * project controller.
     */
    private Map<String, String> checkForEditedPaths(IProgressMonitor monitor) throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "checkForEditedPaths()");
        monitor.beginTask(Xlat.description("STATUS_CHECK_EDITED_PATHS"), IProgressMonitor.UNKNOWN);

        Map<String, String> newPathToOldPath = new HashMap<String, String>();

        // Replaced on every save, so checkForEditedMessageMappings sees only this save's beans.
        relPathBeans = new ArrayList<RelativePathBean>();

        for (ApiEditorPathComposite currPathComposite : apiFormPage.getPathComposites()) {
            RelativePathBean currPathBean = new RelativePathBean();
            relPathBeans.add(currPathBean);
            currPathBean.lastSavedPathType = currPathComposite.getLastSavedPathType();
            currPathBean.pathType = currPathComposite.getPathType();
            // StringUtils.equals treats two nulls as equal, so a path that had no relative path
            // before and still has none is not recorded.
            if (!StringUtils.equals(currPathBean.pathType.getRelativePath(), currPathBean.lastSavedPathType.getRelativePath())) {
                newPathToOldPath.put(
                        OpenApi2xUtil.stripQueryParameters(currPathBean.pathType.getRelativePath()),
                        OpenApi2xUtil.stripQueryParameters(currPathBean.lastSavedPathType.getRelativePath()));
            }
        }

        apiProjectController.checkForEditedPaths(relPathBeans, monitor);

        monitor.done();
        ZCeeUILogger.exiting(this.getClass().getName(), "checkForEditedPaths()");

        return newPathToOldPath;
    }

    /**
     * Pairs each current method with the saved method of the same HTTP type on the same path and
     * records the ids that differ, new to old. For example, a GET whose id went from getItem to
     * fetchItem adds fetchItem -> getItem.
     */
    private Map<String, String> checkForEditedOperationIds(IProgressMonitor monitor) throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "checkForEditedOperationIds()");
        monitor.beginTask(Xlat.description("STATUS_CHECK_EDITED_OPID"), IProgressMonitor.UNKNOWN);

        Map<String, String> newOpIdToOldOpId = new HashMap<String, String>();

        ArrayList<RelativePathBean> pathBeans = new ArrayList<RelativePathBean>();

        for (ApiEditorPathComposite currPathComposite : apiFormPage.getPathComposites()) {
            RelativePathBean currPathBean = new RelativePathBean();
            pathBeans.add(currPathBean);
            currPathBean.lastSavedPathType = currPathComposite.getLastSavedPathType();
            currPathBean.pathType = currPathComposite.getPathType();

            // A method type with no saved counterpart, for example a newly added POST, finds no
            // match and records nothing.
            for (MethodType currMethodType : currPathBean.pathType.getMethod()) {
                for (MethodType savedMethodType : currPathBean.lastSavedPathType.getMethod()) {
                    if (savedMethodType.getType() == currMethodType.getType()) {
                        if (!StringUtils.equals(currMethodType.getOperationId(),
                                savedMethodType.getOperationId())) {
                            newOpIdToOldOpId.put(currMethodType.getOperationId(),
                                    savedMethodType.getOperationId());
                        }
                        // Only the first saved method of a matching type is compared.
                        break;
                    }
                }
            }
        }

        monitor.done();
        ZCeeUILogger.exiting(this.getClass().getName(), "checkForEditedOperationIds()");

        return newOpIdToOldOpId;
    }

    /**
     * Notify service mapping controllers that the base path has been changed
     * and that they should save any dirty service mappings. Move the response
     * mapping files of any response whose code has been edited.
     * 
     * @return The map of new (edited) to old response codes to be passed along
     *         to swagger generation
     */
    private Map<String, Map<Integer, Integer>> checkForEditedServiceMappings(IProgressMonitor monitor) throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "checkForEditedServiceMappings()");
        monitor.beginTask(Xlat.description("STATUS_UPDATE_SERVICE_MAPPINGS"), IProgressMonitor.UNKNOWN);

        // Keyed by operation id, and each value maps new response code to old; controllers with no
        // code change add no entry.
        Map<String, Map<Integer, Integer>> opIdToNewCodeToOldCode = new HashMap<String, Map<Integer, Integer>>();

        // Retrieve current edited base path, this will be notified to
        // ServiceMappingController
        String editedBasePath = apiFormPage.getEditedBasePath();

        // Cycle through all mapping controllers and determine if service
        // mappings need updating.
        for (Iterator<Map<MethodType, ServiceMappingController>> iterator = apiProjectController
                .getServiceMappingControllers().values().iterator(); iterator.hasNext();) {
            // Each value holds the service mapping controllers of one entry, keyed by method.
            Map<MethodType, ServiceMappingController> controllers = iterator.next();

            // Notify service mapping controllers that the base path has been
            // changed and that they should save any dirty service mappings. If
            // a
            // service mapping is not considered dirty then don't save it.
            for (ServiceMappingController controller : controllers.values()) {
                // Map each old response code to a new response code
                Map<Integer, Integer> newCodeToOldCode = new HashMap<Integer,Integer>();

                /*
                 * Update base path in service mappings
                 */
                if (editedBasePath != null && !editedBasePath.equals(controller.getBasePath())) {
                    // A null edited base path leaves each controller's base path unchanged.
                    controller.setBasePath(editedBasePath);
                }

                /*
                 * Update dirty response messages
                 */
                ZosConnectServiceMapping serviceMapping = controller.getServiceMapping();
                if (serviceMapping != null && serviceMapping.getResponseMessages() != null) {
                    for (ResponseMessageType responseMessageType : serviceMapping.getResponseMessages()) {
                        if (controller.hasMapping(responseMessageType)) {
                            // The old code is parsed from the stored mapping file location, not
                            // kept separately, so the file location is what shows a code edit.
                            String oldMapFileLocation = ServiceMappingController.getMappingFileLocation(responseMessageType);
                            Integer oldResponseCode = MappingFileUtilz.getResponseCodeFromMappingFileLocation(oldMapFileLocation);
                            Integer newResponseCode = responseMessageType.getCode();
                            // For example, if the location gives 200 and the response now has code
                            // 404, the file is moved to the 404 location and 404 -> 200 is
                            // recorded.
                            if (!oldResponseCode.equals(newResponseCode)) {
                                IFile oldResponseMapFile = controller.getResponseMappingFile(responseMessageType);
                                IFile newResponseMapFile = controller.getResponseMappingFile(newResponseCode);
                                // The move is forced and runs with a throwaway monitor; the
                                // location in the service mapping is updated straight after so it
                                // points at the moved file.
                                oldResponseMapFile.move(newResponseMapFile.getFullPath(), true, new NullProgressMonitor());
                                String newMapFileLocation = newResponseMapFile.getProjectRelativePath().toString();
                                controller.setMappingFileLocation(responseMessageType, newMapFileLocation.toString());
                                newCodeToOldCode.put(newResponseCode, oldResponseCode);
                            }
                        }
                    }
                }

                // Only dirty controllers are written back, which includes ones whose base path or
                // mapping locations were changed above.
                if (controller.isDirty()) {
                    controller.marshall();
                }
                if (!newCodeToOldCode.isEmpty()) {
                    opIdToNewCodeToOldCode.put(controller.getOperationId(), newCodeToOldCode);
                }
            }
        }

        monitor.done();
        ZCeeUILogger.exiting(this.getClass().getName(), "checkForEditedServiceMappings()");

        return opIdToNewCodeToOldCode;
    }

    /**
     * Reload mapping files linked to edited paths and operation Id's
     */
    private void checkForEditedMessageMappings(IProgressMonitor monitor) throws Exception {
        // Needs relPathBeans to have been filled by checkForEditedPaths earlier in the same save;
        // it reloads each edited message mapping that has a loaded root model and whose file still
        // exists in the project.
        ZCeeUILogger.entering(this.getClass().getName(), "checkForEditedMessageMappings()");
        monitor.beginTask(Xlat.description("STATUS_UPDATE_MAPPINGS"), IProgressMonitor.UNKNOWN);

        /* Reload mapping files if necessary */
        for (RelativePathBean currPathBean : relPathBeans) {
            // Determine which message mapping files have edited paths and edited operation ID's and as
            // a result need to be reloaded
            for (MappingMessageType messageType : currPathBean.editedMessageMappings) {
                // Mappings whose root model was never loaded are skipped, as there is nothing in
                // memory to refresh.
                if (messageType.getMappingRootModel() != null) {
                    String mapFileRelPath = ServiceMappingController.getMappingFileLocation(messageType);
                    IFile mappingFile = apiProjectController.getProject().getFile(mapFileRelPath);
                    // A mapping file that no longer exists at its location is skipped instead of
                    // reloaded.
                    if (mappingFile.exists()) {
                        MappingRootController.reloadMappingFile(mappingFile);
                    }
                }
            }
        }

        monitor.done();
        ZCeeUILogger.exiting(this.getClass().getName(), "checkForEditedMessageMappings()");
    }

    /**
     * Left empty because isSaveAsAllowed returns false, so the workbench does not offer Save As.
     */
    @Override
    public void doSaveAs() {

    }

    // Save As not allowed for this editor
    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    public ApiEditorFormPage getApiFormPage() {
        return apiFormPage;
    }

    public IFile getApiFile() {
        return apiFile;
    }

    /**
     * Depends on setInput having created the project controller.
     */
    public IProject getProject() {
        return apiProjectController.getProject();
    }

    /**
     * Dirty state is kept by the form page, which SaveApiOperation clears after a successful save.
     */
    public boolean isDirty() {
        return apiFormPage.isDirty();
    }

    public ApiProjectController getApiProjectController() {
        return apiProjectController;
    }

    public ApiModelController getApiModelController() {
        return apiModelController;
    }

    public OpenApi2xController getOpenApi2xController() {
        return openApi2xController;
    }

    /**
     * The command listener is removed whenever it was registered. The rest of the teardown runs
     * only if init did not refuse to open, because otherwise there is no initialised input or
     * tracker registration to undo.
     */
    @Override
    public void dispose() {

        if ( commandServiceListener != null ) {
            ICommandService service = getSite().getService(ICommandService.class);
            service.removeExecutionListener( commandServiceListener );
            // Cleared so that a second dispose call does not try to remove it again.
            commandServiceListener = null;
        }

        if (!hasCapabilityErrors) {
            super.dispose();
            IFile editorInputFile = ((IFileEditorInput)getEditorInput()).getFile();
            // Removes the tracker from the workspace of the current input, which setInput kept in
            // step with the registration.
            editorInputFile.getWorkspace().removeResourceChangeListener(getResourceTracker());
            resourceTracker = null;
            XSwt.dispose(apiFormPage);
        }
    }

    /*
     * To handle editor/projects that might have been deleted, closed or
     * renamed.
     */
    private class ResourceTracker implements IResourceChangeListener, IResourceDeltaVisitor {
        /**
         * Called by the Workbench when a resource has changed. For POST_CHANGE,
         * the delta should be traversed to pick up the event deltas.
         */
        @Override
        public void resourceChanged(final IResourceChangeEvent event) {
            IResourceDelta delta = event.getDelta();
            try {
                if (delta != null) {
                    delta.accept(this);
                }
            }
            catch (CoreException e) {
                ZCeeUILogger.error(e);
            }
        }

        /**
         * Walks the delta for the editor's own project. A removal of the edited file without a
         * move closes the editor unless it is dirty, and a move re-targets the editor on the UI
         * thread. Marker changes on the edited file, or on .map files being changed, removed or
         * added outside a move, are forwarded to listeners on the UI thread.
         */
        @Override
        public boolean visit(IResourceDelta delta) {
            // Returning true keeps traversal going into children of this delta.
            if (delta == null || delta.getResource() == null) {
                return true;
            }

            IProject deltaProject = apiProjectController.getProject();

            // Deltas from other projects are not acted on, but returning true still lets traversal
            // walk into them.
            if (delta.getResource().getProject() != deltaProject) {
                return true;
            }
            if (!(delta.getResource() instanceof IFile)) {
                return true;
            }

            final IFile deltaFile = (IFile) delta.getResource();

            // The edited file is compared against the current input, so after a move the new file
            // is the one that is tracked.
            if (deltaFile.equals(((IFileEditorInput) getEditorInput()).getFile())) {
                if (delta.getKind() == IResourceDelta.REMOVED) {
                    // A removal without MOVED_TO means the file was deleted rather than renamed or
                    // moved.
                    if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
                        // if not dirty close the editor
                        if (!ZosConnectApiEditor.this.isDirty()) {
                            closeEditor(false);
                        }
                    } else {
                        // it was moved to a new location
                        final IFile newFile = ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedToPath());
                        // Fire up the UI thread to set the new file
                        Display display = getSite().getShell().getDisplay();
                        // Resource change events can arrive off the UI thread, so setInput, which
                        // touches the part, is posted to the display.
                        display.asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                setInput(new FileEditorInput(newFile));
                            }
                        });
                    }
                } else if (delta.getKind() == IResourceDelta.CHANGED && delta.getMarkerDeltas().length > 0) {
                    // Error, warning and info markers
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            notifyEditorListenersFileMarkersChanged(deltaFile);
                        }
                    });
                }
            } else {

                /*
                 * An update on a message mapping file.
                 */
                if ("map".equals(deltaFile.getFileExtension())) {

                    // Only .map files reach here; other files in the project are ignored.
                    if (delta.getKind() == IResourceDelta.CHANGED) {
                        if (delta.getMarkerDeltas().length > 0) {
                            Display.getDefault().asyncExec(new Runnable() {
                                @Override
                                public void run() {
                                    notifyEditorListenersFileMarkersChanged(deltaFile);
                                }
                            });
                        }
                    } else if (delta.getKind() == IResourceDelta.REMOVED) {
                        // Removals caused by a move are ignored; only plain deletions with marker
                        // changes are forwarded.
                        if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
                            if (delta.getMarkerDeltas().length > 0) {
                                Display.getDefault().asyncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyEditorListenersFileMarkersChanged(deltaFile);
                                    }
                                });
                            }
                        }
                    } else if (delta.getKind() == IResourceDelta.ADDED) {
                        if ((IResourceDelta.MOVED_FROM & delta.getFlags()) == 0) {
                            if (delta.getMarkerDeltas().length > 0) {
                                Display.getDefault().asyncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyEditorListenersFileMarkersChanged(deltaFile);
                                    }
                                });
                            }
                        }
                    }
                }
            }
            // Reached only for files, which have no children, so stopping here loses nothing.
            return false;
        }
    }

    /*
     * Close this editor
     */
    private void closeEditor(final boolean save) {
        // Closing is posted asynchronously, since it is called from the resource change callback.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                getSite().getPage().closeEditor(ZosConnectApiEditor.this, save);
            }
        });
    }

    /**
     * Lazily creates one tracker per editor; dispose sets it to null after unregistering it.
     */
    private ResourceTracker getResourceTracker() {
        if (resourceTracker == null) {
            resourceTracker = new ResourceTracker();
        }
        return resourceTracker;
    }

    /**
     * Notify all registered editor listeners that the editor is about to be saved
     * 
     * MUST be fired before performing any save action
     */
    public void notifyEditorListenersBeforeSave() {
        for (ApiEditorEventListener listener : getEditorEventListeners()) {
            listener.beforeSave(this);
        }
    }

    /*
     * Notify all registered editor to call save
     */
    public void notifyEditorListenersSave() {
        for (ApiEditorEventListener listener : getEditorEventListeners()) {
            listener.save(this);
        }
    }

    /**
     * Notify all registered editor listeners that the markers have changed
     * on the file specified
     */
    public void notifyEditorListenersFileMarkersChanged(IFile file) {
        for (ApiEditorEventListener listener : getEditorEventListeners()) {
            listener.fileMarkersChanged(file);
        }
    }

    /**
     * Never returns null; callers add and remove listeners through the returned list directly.
     */
    public List<ApiEditorEventListener> getEditorEventListeners() {
        if (editorEventListeners == null) {
            editorEventListeners = new ArrayList<ApiEditorEventListener>();
        }
        return editorEventListeners;
    }

    /**
     * Helper method used to navigate to a response code marker. Expands the
     * sections of the method response named by the marker and opens it for
     * editing.
     */
    public void gotoApiResponseProblem(IMarker marker) {
        // Both values are read from marker attributes; a missing id or a response code of null or
        // -1 makes navigation a no-op.
        String operationId = ApiResponseValidationProblem.getOperationId(marker);
        Integer responseCode = ApiResponseValidationProblem.getResponseCode(marker);
        if (StringUtils.isBlank(operationId) || responseCode == null || responseCode == -1) {
            return;
        }

        // Every path with a method of this operation id and a response with this code is expanded,
        // and each disposed composite along the way is skipped.
        for (ApiEditorPathComposite cmpPath : apiFormPage.getPathComposites()) {
            if (XSwt.isNotDisposed(cmpPath)) {
                ApiEditorMethodsComposite cmpMethods = cmpPath.getCmpMethods();
                if (XSwt.isNotDisposed(cmpMethods)) {
                    ApiEditorMethodComposite cmpMethod = cmpMethods.getMethodComposite(operationId);
                    if (XSwt.isNotDisposed(cmpMethod)) {
                        ApiEditorMethodResponsesComposite cmpMethodResponses = cmpMethod.getCmpMethodResponses();
                        if (XSwt.isNotDisposed(cmpMethodResponses)) {
                            ApiEditorMethodResponseComposite cmpMethodResponse = cmpMethodResponses.getMethodResponseComposite(responseCode);
                            if (XSwt.isNotDisposed(cmpMethodResponse)) {
                                // Sections are expanded outer to inner before the response is
                                // scrolled into view, focused and opened for editing.
                                cmpPath.expandApiMethodsSection(false);
                                cmpMethod.expandMethodDetailSection(false);
                                cmpMethodResponses.expandResponsesSection(false);
                                XSwt.show(apiFormPage.getScrolledForm(), cmpMethodResponse);
                                XSwt.focus(cmpMethodResponse);
                                cmpMethodResponse.handleEditResponse();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Workbench entry point for opening a marker in this editor. Work is posted to the UI thread,
     * and only API response validation markers are handled, with any failure logged.
     */
    @Override
    public void gotoMarker(final IMarker marker) {
        final ZosConnectApiEditor editor = this;
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                try {
                    if (ApiResponseValidationProblem.isType(marker)) {
                        editor.gotoApiResponseProblem(marker);
                    }
                } catch( Exception e ) {
                    ZCeeUILogger.error(e);
                }
            }
        });
    }

}
