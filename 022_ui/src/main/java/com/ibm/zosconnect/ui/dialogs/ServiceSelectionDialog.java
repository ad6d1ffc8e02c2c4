/*
 * A dialog that lists the service archives already imported into a project and lets the user pick
 * one, or import more .sar files from the workspace or the file system. Each chosen archive is
 * wrapped in a ServiceArchiveController and extracted to the state location just long enough to
 * read its service name and description. The results go into maps keyed by service name.
 * checkOverwriteServices splits those into new and overlapping services, runs
 * ImpactAnalysisOperation on the overlapping ones and asks the user to confirm.
 * ImportServiceArchivesOp then imports each archive and adds its name to the list on the UI
 * thread. The shared serviceArchiveController and selectedServiceName fields carry the latest
 * archive and choice to getSelectedService, which the caller reads after the dialog closes.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZCeeProjectConstants;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ServiceArchiveController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ServiceSelectionDialog extends StatusDialog {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015,"
                                           + " 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Used only for its background colour, which is applied to the dialog area and the button bar
     * so both match.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

    private Composite compContents;
    private Composite compButtonBar;
    private Label lblSelectServiceArchive;
    /**
     * Single-selection list of service names, re-sorted after it is loaded and after each import
     * adds a name.
     */
    private List listServices;
    private Button btnWorkspace;
    private Button btnFileSystem;
    /**
     * Assigned in createButtonsForButtonBar, which JFace runs after createDialogArea, so the list
     * and button listeners can use it because they fire only once the dialog is open.
     */
    private Button btnOk;

    // Controller instance variables
    private ApiProjectController apiProjectController;
    private ApiModelController apiModelController;
    /**
     * Shared and overwritten by each archive parsed in the import loops and by
     * ImportServiceArchivesOp. getSelectedService reuses it when its service name matches
     * selectedServiceName.
     */
    private ServiceArchiveController serviceArchiveController;
    /**
     * Scheduling rule for modifying the project, passed to ImportServiceArchivesOp so the import
     * is scheduled against the project.
     */
    private ISchedulingRule modifyRule;

    /**
     * Null until the user selects a list item or an import runs addToServiceList. It is what
     * getSelectedService resolves.
     */
    private String selectedServiceName;
    /**
     * When true, the dialog becomes an import-only dialog: the list is disabled, there is no
     * Cancel button, OK starts enabled, and the title and label text change.
     */
    private boolean isContextMenu;

    /**
     * Create the dialog.
     * 
     * @param parentShell
     */
    public ServiceSelectionDialog(Shell parentShell, ApiProjectController apiProjectController, ApiModelController apiModelController,
                                  boolean isContextMenu) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);

        this.apiProjectController = apiProjectController;
        this.apiModelController = apiModelController;
        // Links the model controller into the project controller before any project call below
        // relies on it.
        this.apiProjectController.setApiModelController(apiModelController);
        this.isContextMenu = isContextMenu;

        // Get the workspace modify rule
        IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
        // Computed once for the project returned at construction time; later imports reuse this
        // same rule.
        modifyRule = ruleFactory.modifyRule(apiProjectController.getProject());
    }

    /**
     * Create contents of the dialog.
     * 
     * @param parent The parent composite
     * @return the dialog contents
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Stays null if building the body throws; the exception is logged rather than propagated
        // to the dialog framework.
        Control retVal = null;
        try {
            retVal = createDialogAreaBody(parent);
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        return retVal;
    }

    /**
     * Build this dialog.
     * 
     * @param parent
     * @return the dialog area composite
     * @throws Exception
     */
    private Control createDialogAreaBody(Composite parent) throws Exception {

        // Set background form toolkit color
        parent.setBackground(formToolkit.getColors().getBackground());

        // INHERIT_FORCE makes child widgets draw with the toolkit background set on the parent.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        // The superclass creates the standard dialog area composite; its spacing and vertical
        // margin are then zeroed so the inner composites control layout.
        Composite compDialogArea = (Composite)super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);

        // Composite with main dialog contents
        compContents = new Composite(compDialogArea, SWT.NONE);
        // Two columns: the service list on the left and the import button column on the right.
        GridLayout gl_compContents = new GridLayout(2, false);
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);
        compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        lblSelectServiceArchive = new Label(compContents, SWT.NONE);
        if (isContextMenu) {
            lblSelectServiceArchive.setText(Xlat.label("IMPORTDLG_LABEL_SERVICES"));
        } else {
            lblSelectServiceArchive.setText(Xlat.label("APIDLG_LABEL_SELECT_OR_IMPORT_SERVICE"));
        }

        // Empty filler label that takes the second cell of the first row, so the list starts in
        // column one of the next row.
        new Label(compContents, SWT.NONE);

        listServices = new List(compContents, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

        GridData gd_compResourceBrowser = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        gd_compResourceBrowser.widthHint = 400;
        gd_compResourceBrowser.heightHint = 250;
        listServices.setLayoutData(gd_compResourceBrowser);
        listServices.setBounds(0, 0, 89, 89);

        // Fills the list from the project's imported service names and sorts it, so the initial
        // order does not depend on the controller.
        listServices.setItems(apiProjectController.getImportedServiceNames());
        XSwt.sortItems(listServices);

        listServices.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // The list is created without SWT.MULTI, so one item is the most that can be
                // selected; the check guards the getSelection()[0] access.
                if (listServices.getSelectionCount() == 1) {
                    selectedServiceName = listServices.getSelection()[0];
                    btnOk.setEnabled(true);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
                // Double-click behaves exactly like a single click: it records the selection and
                // enables OK but does not close the dialog.
                widgetSelected(event);
            }
        });

        if (isContextMenu) {
            // In context-menu mode the user cannot pick from the list, so selectedServiceName is
            // set only by imports.
            listServices.setEnabled(false);
        }

        compButtonBar = new Composite(compContents, SWT.NONE);
        GridLayout gl_compButtonBar = new GridLayout(1, false);
        gl_compButtonBar.horizontalSpacing = 0;
        gl_compButtonBar.marginBottom = 5;
        gl_compButtonBar.marginHeight = 0;
        compButtonBar.setLayout(gl_compButtonBar);
        // The button column grabs the extra vertical space but aligns to the top, keeping both
        // buttons next to the start of the list.
        compButtonBar.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true, 1, 1));

        btnWorkspace = new Button(compButtonBar, SWT.NONE);
        btnWorkspace.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        btnWorkspace.setText(Xlat.label("APIDLG_BUTTON_WORKSPACE"));//$NON-NLS-1$
        btnWorkspace.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // Workspace picker restricted to files with the "sar" extension; each returned
                // IFile is converted to its local file system location below.
                WorkspaceFileSelectionDialog dialog = new WorkspaceFileSelectionDialog(getShell(),
                                Xlat.label("APIDLG_TITLE_IMPORT_ZOSCONNECT_SERVICES"), //$NON-NLS-1$
                                Xlat.label("APIDLG_LABEL_SELECT_SAR_WORKSPACE"), //$NON-NLS-1$
                                "sar", //$NON-NLS-1$
                                true);
                if (dialog.open() == Window.OK) {
                    ArrayList<IFile> sarFiles = dialog.getResults();
                    HashMap<String, File> sarFilesMap = new HashMap<String, File>();
                    HashMap<String, ServiceArchiveController> sarControllersMap = new HashMap<String, ServiceArchiveController>();

                    try {
                        // Every chosen archive is extracted only to read its service name and
                        // description. Unlike the file-system path, this loop does no duplicate or
                        // name-validity check.
                        for (int i = 0; i < sarFiles.size(); i++) {
                            File newSarFile = sarFiles.get(i).getLocation().toFile();
                            serviceArchiveController = new ServiceArchiveController(newSarFile);
                            serviceArchiveController.extractToStateLocation();

                            // Both maps are keyed by service name, so if two selected archives
                            // declare the same name, the later one replaces the earlier one.
                            sarFilesMap.put(serviceArchiveController.getServiceName(), newSarFile);
                            sarControllersMap.put(serviceArchiveController.getServiceName(), serviceArchiveController);

                            // Delete extracted files now that we have parsed them
                            serviceArchiveController.deleteFromStateLocation();
                        }

                        // Returns false when the user cancels the impact analysis dialog, in which
                        // case nothing is imported.
                        boolean doImport = checkOverwriteServices(sarFilesMap, sarControllersMap);
                        if (doImport) {
                            ImportServiceArchivesOp workspaceOp = new ImportServiceArchivesOp(sarFilesMap, modifyRule);
                            WorkspaceUtil.run(workspaceOp, false, false);
                        }

                    } catch (Exception e) {
                        // Any failure while parsing, analysing or importing ends up here: it is
                        // logged and shown to the user, and the rest of the selected archives are
                        // not processed.
                        ZCeeUILogger.error(e);
                        ZCeeErrorDialog.openError(e);
                    }
                    // Runs even when the import failed or was cancelled, so the selection falls
                    // back to whatever selectedServiceName held before; OK is enabled only when
                    // a service is selected.
                    if (selectedServiceName != null) {
                        listServices.setSelection(new String[] {selectedServiceName});
                        btnOk.setEnabled(true);
                    }
                }
            }
        });

        btnFileSystem = new Button(compButtonBar, SWT.NONE);
        btnFileSystem.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        btnFileSystem.setText(Xlat.label("APIDLG_BUTTON_FILE_SYSTEM"));//$NON-NLS-1$
        btnFileSystem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // Multi-select native file dialog. open() returns the full path of the first
                // chosen file, or null if the user cancels.
                FileDialog dialog = new FileDialog(btnFileSystem.getShell(), SWT.OPEN | SWT.MULTI);
                dialog.setFilterExtensions(new String[] {"*.sar"}); //$NON-NLS-1$

                try {
                    // Starts the dialog in the directory saved from the previous import for this
                    // project, or at the file system root when none is stored. A failure to read
                    // the property is only logged.
                    String prevPath = apiProjectController.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_API_IMPORT_SERVICE_LOCAL_FILEPATH);
                    if ((prevPath != null) && !prevPath.isEmpty()) {
                        dialog.setFilterPath(prevPath);
                    } else {
                        dialog.setFilterPath("/"); //$NON-NLS-1$
                    }
                } catch (CoreException e) {
                    ZCeeUILogger.error(e);
                }

                boolean duplicateError = false;
                boolean invalidServiceNameError = false;
                String firstFileName = dialog.open();

                if (firstFileName != null) {
                    // Takes the directory of the first file, including the trailing separator; for
                    // example, "/data/a.sar" gives "/data/". getFileNames returns bare names that
                    // all share this directory, so each one is appended to it below.
                    String path = firstFileName.substring(0, firstFileName.lastIndexOf(File.separator) + 1);
                    String[] fileNames = dialog.getFileNames();
                    HashMap<String, File> sarFilesMap = new HashMap<String, File>();
                    HashMap<String, ServiceArchiveController> sarControllersMap = new HashMap<String, ServiceArchiveController>();

                    try {
                        // Saves the directory for the next import; if saving fails, the failure is
                        // logged and the import continues.
                        apiProjectController.getProject().setPersistentProperty(ZCeeProjectConstants.PROP_API_IMPORT_SERVICE_LOCAL_FILEPATH, path);
                    } catch (CoreException e) {
                        ZCeeUILogger.error(e);
                    }

                    try {
                        // Maps each accepted service name to the file name that declared it, so a
                        // duplicate message can name both files.
                        HashMap<String, String> serviceNames = new HashMap<String, String>();

                        int i = 0;
                        while (i < fileNames.length) {
                            String name = path + fileNames[i];
                            File newSarFile = new File(name);
                            serviceArchiveController = new ServiceArchiveController(newSarFile);
                            serviceArchiveController.extractToStateLocation();
                            String currServiceName = serviceArchiveController.getServiceName();

                            // Error if duplicate service archives are selected (by service name)
                            if (serviceNames.containsKey(currServiceName)) {
                                // Message inputs are the earlier file, the current file and the
                                // shared service name. The loop stops at the first error, so no
                                // archive from this selection is imported.
                                String[] inputs = new String[] {serviceNames.get(currServiceName), newSarFile.getName(), currServiceName};
                                ApiEditorMessageDialog msgDialog = new ApiEditorMessageDialog(getShell(), false);
                                msgDialog.openError(Xlat.error("IMPORT_DUPLICATE_SAR_FILES", inputs));
                                duplicateError = true;
                                break;
                            }
                            // Error if invalid service name is found
                            if (ServiceArchiveController.isValidServiceName(currServiceName)) {
                                serviceNames.put(currServiceName, newSarFile.getName());
                                sarFilesMap.put(currServiceName, newSarFile);
                                sarControllersMap.put(currServiceName, serviceArchiveController);
                                // Delete extracted files
                                serviceArchiveController.deleteFromStateLocation();
                                sarControllersMap.put(serviceArchiveController.getServiceName(), serviceArchiveController);
                                sarControllersMap.put(serviceArchiveController.getServiceName(), serviceArchiveController);
                            } else {
                                String[] inputs = new String[] {newSarFile.getName(), currServiceName};
                                ApiEditorMessageDialog msgDialog = new ApiEditorMessageDialog(getShell(), false);
                                msgDialog.openError(Xlat.error("IMPORT_INVALID_SERVICE_NAME", inputs));
                                invalidServiceNameError = true;
                                break;
                            }
                            i++;
                        }

                        // Either error skips the overwrite check and import entirely, leaving the
                        // project unchanged.
                        if (!duplicateError && !invalidServiceNameError) {
                            boolean doImport = checkOverwriteServices(sarFilesMap, sarControllersMap);
                            if (doImport) {
                                ImportServiceArchivesOp workspaceOp = new ImportServiceArchivesOp(sarFilesMap, modifyRule);
                                WorkspaceUtil.run(workspaceOp, false, false);
                            }
                        }

                    } catch (Exception e) {
                        ZCeeUILogger.error(e);
                        ZCeeErrorDialog.openError(e);
                    }

                    // After an invalid service name the selection is still restored and OK
                    // enabled; a duplicate, or no service selected, leaves them unchanged.
                    if (!duplicateError && selectedServiceName != null) {
                        listServices.setSelection(new String[] {selectedServiceName});
                        btnOk.setEnabled(true);
                    }
                }
            }
        });

        PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.importwizard"); //$NON-NLS-1$

        return compDialogArea;
    }

    /**
     * Check to see if we're overwriting any existing services, do an impact
     * analysis and let the user confirm the import.
     * 
     * @param sarFilesMap
     * @param sarControllersMap
     * @return false if the user cancelled the import
     * @throws Exception
     */
    private boolean checkOverwriteServices(HashMap<String, File> sarFilesMap, HashMap<String, ServiceArchiveController> sarControllersMap) throws Exception {
        // Get the array of existing services
        String[] existingServiceNames = apiProjectController.getImportedServiceNames();

        // overlappedServices holds existing names that also appear in the new archives;
        // newServices holds the rest. Both map a name to the new archive's description, with null
        // turned into "". For example, existing {A, B} and selected {B, C} give overlapped {B} and
        // new {C}.
        HashMap<String, String> overlappedServices = new HashMap<String, String>();
        HashMap<String, String> newServices = new HashMap<String, String>();
        String serviceDescp;

        // Make the Maps of overlapping and non-overlapping services now
        for (int i = 0; i < existingServiceNames.length; i++) {
            // The match is an exact, case-sensitive key lookup, unlike addToServiceList, which
            // compares names ignoring case.
            if (sarFilesMap.get(existingServiceNames[i]) != null) {
                serviceDescp = sarControllersMap.get(existingServiceNames[i]).getServiceDescription();
                if (serviceDescp == null) {
                    serviceDescp = ""; //$NON-NLS-1$
                }
                overlappedServices.put(existingServiceNames[i], serviceDescp);
            }
        }

        for (String currServiceName : sarFilesMap.keySet()) {
            if (!overlappedServices.containsKey(currServiceName)) {
                serviceDescp = sarControllersMap.get(currServiceName).getServiceDescription();
                if (serviceDescp == null) {
                    serviceDescp = ""; //$NON-NLS-1$
                }
                newServices.put(currServiceName, serviceDescp);
            }
        }

        // Do impact analysis on the overlapping services, then prompt the user.
        ImpactAnalysisOperation compOp = new ImpactAnalysisOperation(overlappedServices, sarControllersMap);
        // Runs even when nothing overlaps; the confirmation dialog below is shown in every case.
        WorkspaceUtil.run(compOp, Xlat.description("STATUS_IMPACT_ANALYSIS"), false, false);

        ImportServicesImpactAnalysisDialog iaDialog = new ImportServicesImpactAnalysisDialog(getShell(), apiProjectController, newServices, overlappedServices);
        int cancelPressed = iaDialog.open();

        // Only CANCEL aborts; any other return code from the dialog counts as confirmation. On
        // cancel, the problems cache is cleared before returning.
        if (cancelPressed == Dialog.CANCEL) {
            apiProjectController.clearProblemsCache();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Class that performs impact analysis on the changes to the project.
     * 
     */
    private class ImpactAnalysisOperation extends WorkspaceModifyOperation {
        /**
         * Overlapping service names mapped to descriptions; only the keys are used here, to look
         * up each service's controller.
         */
        private HashMap<String, String> overlappedServices;
        private HashMap<String, ServiceArchiveController> sarControllersMap;

        /**
         * Constructor for the ImpactAnalysisOperation.
         * 
         * @param overlappedServices the list of existing services that are overwritten
         */
        public ImpactAnalysisOperation(HashMap<String, String> overlappedServices, HashMap<String, ServiceArchiveController> sarControllersMap) {
            this.overlappedServices = overlappedServices;
            this.sarControllersMap = sarControllersMap;
        }

        /**
         * Perform the impact analysis.
         * 
         * @param monitor
         *            the progress indicator monitor
         * @exception InvocationTargetException
         *                exception
         * @exception InterruptedException
         *                exception
         */
        protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
            try {
                // The task is sized at 100 units and half of them are reported at once; the
                // per-service calls receive the same monitor.
                monitor.beginTask(Xlat.description("STATUS_IMPACT_ANALYSIS"), 100); //$NON-NLS-1$
                monitor.worked(50);

                // For each overlapped service, update the cloned mapping files
                ServiceArchiveController currSarController;
                for (String service : overlappedServices.keySet()) {
                    monitor.setTaskName(Xlat.description("STATUS_SERVICE_COMPARISONS", new String[] {service})); //$NON-NLS-1$
                    currSarController = sarControllersMap.get(service);
                    // Updates the cloned mapping files of the existing service from the controller
                    // of the incoming archive with the same name.
                    apiProjectController.updateClonedMappingFiles(currSarController, monitor);
                }

                monitor.done();
            } catch (Exception e) {
                // Any failure is wrapped in an ERROR status CoreException so that
                // WorkspaceUtil.run receives it as a workspace failure.
                throw new CoreException(new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", e.getMessage(), e)); //$NON-NLS-1$
            }
        }
    }

    /**
     * Class that performs the import.
     * 
     */
    private class ImportServiceArchivesOp extends WorkspaceModifyOperation {
        private HashMap<String, File> sarFilesMap;

        /**
         * Constructor for the ImportServiceArchivesOp.
         * 
         * @param sarFilesMap the service archive files to import, by service name
         * @param rule the scheduling rule
         */
        public ImportServiceArchivesOp(HashMap<String, File> sarFilesMap, ISchedulingRule rule) {
            // Schedules the operation under the project modify rule built in the dialog
            // constructor.
            super(rule);
            this.sarFilesMap = sarFilesMap;
        }

        /**
         * Perform the operation on the workspace.
         * 
         * @param monitor
         *            the progress indicator monitor
         * @exception InvocationTargetException
         *                exception
         * @exception InterruptedException
         *                exception
         */
        protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
            try {
                // Each archive gets a fresh controller built from the original file, then is
                // imported, its mapping files are updated and the problems cache is cleared. The
                // order follows HashMap iteration, which is unspecified.
                Iterator<File> iter = sarFilesMap.values().iterator();
                File currSarFile;

                while (iter.hasNext()) {
                    currSarFile = iter.next();
                    // Written to the shared field because the runnable below reads it. Since
                    // syncExec blocks until the UI thread runs the runnable, the field still holds
                    // this iteration's controller when it is read.
                    serviceArchiveController = new ServiceArchiveController(currSarFile);
                    apiProjectController.importServiceArchive(serviceArchiveController, monitor);
                    apiProjectController.updateMappingFiles(serviceArchiveController, monitor);
                    apiProjectController.clearProblemsCache();

                    // The list widget may only be touched on the UI thread, while this operation
                    // can run elsewhere. Because each archive calls addToServiceList, the last
                    // archive imported ends up as selectedServiceName.
                    XSwt.getActiveShell().getDisplay().syncExec(new Runnable() {
                        public void run() {
                            try {
                                addToServiceList(serviceArchiveController);
                            } catch (Exception e) {
                                ZCeeUILogger.error(e);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                throw new CoreException(new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", e.getMessage(), e)); //$NON-NLS-1$
            }
        }
    }

    /**
     * Always makes the archive's service name the current selection, but adds it to the list only
     * when no existing item matches it ignoring case. A null controller changes nothing.
     */
    private void addToServiceList(ServiceArchiveController serviceArchiveController) throws Exception {
        if (serviceArchiveController == null) {
            return;
        }

        selectedServiceName = serviceArchiveController.getServiceName();
        boolean addToServiceList = true;
        for (String serviceName : listServices.getItems()) {
            // First check if the selected service already exists
            if (serviceName.equalsIgnoreCase(selectedServiceName)) {
                addToServiceList = false;
                break;
            }
        }
        if (addToServiceList) {
            listServices.add(selectedServiceName);
            XSwt.sortItems(listServices);
        }
    }

    /**
     * Create contents of the button bar.
     * 
     * @param parent
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Set background form toolkit color
        parent.setBackground(formToolkit.getColors().getBackground());
        // OK is the default button. Outside context-menu mode, a Cancel button is added and OK
        // stays disabled until a service is selected or imported.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        btnOk = getButton(IDialogConstants.OK_ID);
        if (!isContextMenu) {
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
            btnOk.setEnabled(false);
        }
    }

    /**
     * Configure the shell.
     * 
     * @param newShell
     */
    @Override
    protected void configureShell(Shell newShell) {
        // The title differs by mode: import-only for context-menu use, select-or-import otherwise.
        super.configureShell(newShell);
        if (isContextMenu) {
            newShell.setText(Xlat.label("APIDLG_TITLE_IMPORT_ZOSCONNECT_SERVICES"));//$NON-NLS-1$            
        } else {
            newShell.setText(Xlat.label("APIDLG_TITLE_SELECT_ZOSCONNECT_SERVICE"));//$NON-NLS-1$
        }
    }

    /**
     * Returns the cached controller when its service name equals selectedServiceName; otherwise it
     * asks the project for the controller of that name. The cache may hold the last archive parsed
     * in an import loop even when that import was cancelled, and it is returned whenever its name
     * matches.
     */
    public ServiceArchiveController getSelectedService() throws Exception {
        if (serviceArchiveController == null || !serviceArchiveController.getServiceName().equals(selectedServiceName)) {
            serviceArchiveController = apiProjectController.getServiceArchiveController(selectedServiceName);
        }
        return serviceArchiveController;
    }

    /**
     * If the status is not ok, log an error
     * 
     * @param status
     */
    @Override
    protected void updateStatus(IStatus status) {
        // Keeps the standard status-line behaviour and also logs every status that XSwt.isOK
        // rejects.
        super.updateStatus(status);
        if (!XSwt.isOK(status)) {
            ZCeeUILogger.error(status);
        }
    }
}
