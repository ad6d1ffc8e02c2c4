/*
 * Shows the service archive names already imported into a project and lets the user pick one, or
 * import more .sar files from the workspace or the file system. Each chosen file is extracted to
 * the state location just long enough to read its service name, then collected into maps keyed by
 * that name. checkOverwriteServices splits those names into overlapping and new services,
 * refreshes cloned mapping files for the overlaps, and asks for confirmation in an impact analysis
 * dialog. On confirmation ImportServiceArchivesOp imports each archive under the project's modify
 * rule and adds its name to the list on the UI thread. getSelectedService then returns a
 * controller for selectedServiceName, reusing the last one built when its name matches.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectServiceArchiveController;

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

/**
 * Dialog for selecting or importing service archives
 */
public class ZosConnectServiceSelectionDialog extends StatusDialog {
    /**
     * copyright
     */
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Supplies the one background colour given to the parent, the dialog area and the button bar,
     * so the whole dialog matches.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

    private Composite compContents;

    private Composite compButtonBar;

    private Label lblSelectServiceArchive;

    /**
     * Holds service names in sorted order: the project's imported names at creation, plus any
     * names added by addToServiceList after an import.
     */
    private org.eclipse.swt.widgets.List listServices;

    /**
     * btnOk is not built in createDialogAreaBody; createButtonsForButtonBar fetches it from the
     * dialog's button bar.
     */
    private Button btnWorkspace, btnFileSystem, btnOk;

    private ZosConnectApiProjectController apiProjectController;

    private ZosConnectApiController apiModelController;

    /**
     * Shared by both import handlers, ImportServiceArchivesOp and getSelectedService, and
     * reassigned for every archive processed. After an import it refers to the last archive
     * handled, which getSelectedService reuses when its name matches the selection.
     */
    private ZosConnectServiceArchiveController serviceArchiveController;

    /**
     * Scheduling rule for modifying the project, computed once in the constructor and handed to
     * every ImportServiceArchivesOp.
     */
    private ISchedulingRule modifyRule;

    /**
     * Null until the user picks a list item or an import runs addToServiceList. getSelectedService
     * looks the controller up by this name.
     */
    private String selectedServiceName;

    /**
     * When true: a different label and title, a disabled list, and only an OK button that starts
     * enabled.
     */
    private boolean isContextMenu; // Import Service Archive/Services dialog

    /**
     * Constructor
     *
     * @param parentShell parent {@link Shell}
     * @param isContextMenu
     */
    public ZosConnectServiceSelectionDialog(
                                            Shell parentShell,
                                            ZosConnectApiProjectController apiProjectController,
                                            ZosConnectApiController apiModelController,
                                            boolean isContextMenu) {
        super(parentShell);

        // Adds modal and resizable behaviour to the default StatusDialog shell style.
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);

        this.apiProjectController = apiProjectController;
        this.apiModelController = apiModelController;
        // Links the model controller to the project controller before any import or mapping update
        // can use it.
        this.apiProjectController.setApiModelController(this.apiModelController);

        this.isContextMenu = isContextMenu;

        IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();

        modifyRule = ruleFactory.modifyRule(apiProjectController.getProject());
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // On any exception the error is logged and null is returned, so the dialog still opens but
        // its area has no content.
        Control retVal = null;
        try {
            retVal = createDialogAreaBody(parent);
        } catch (Exception e) {
            ZosConnectUILogger.error(e.getMessage(), e);
        }
        return retVal;
    }

    private Control createDialogAreaBody(Composite parent) throws Exception {
        parent.setBackground(formToolkit.getColors().getBackground());
        // INHERIT_FORCE makes every child control take the parent's background, including the list
        // and buttons.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        // The superclass builds the area with standard margins. The layout is then replaced with a
        // single column that has no spacing and no vertical margin.
        Composite compDialogArea = (Composite) super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);

        compContents = new Composite(compDialogArea, SWT.NONE);
        // Two columns: the first row holds the label and an empty filler label, the second row
        // holds the list and the button bar to its right.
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

        // Filler that occupies the second cell of the first row, so the list starts on the next
        // row.
        new Label(compContents, SWT.NONE);

        listServices = new org.eclipse.swt.widgets.List(compContents, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        // The hints give the list a preferred size of 400 by 250 pixels. The layout sets the final
        // bounds, replacing the setBounds call below.
        GridData gd_compResourceBrowser = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        gd_compResourceBrowser.widthHint = 400;
        gd_compResourceBrowser.heightHint = 250;
        listServices.setLayoutData(gd_compResourceBrowser);
        listServices.setBounds(0, 0, 89, 89);

        // Items come from the project controller and are sorted at once, so the list is ordered
        // from its first display.
        listServices.setItems(apiProjectController.getImportedServiceNames());
        SWTSafeUtil.sortItems(listServices); // sort services

        listServices.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // The list has no SWT.MULTI style, so the count is 0 or 1. A single selection
                // enables OK, and nothing here disables it again.
                if (listServices.getSelectionCount() == 1) {
                    selectedServiceName = listServices.getSelection()[0];
                    btnOk.setEnabled(true); // [OK] button>>
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
                // Double-click or Enter is treated as a plain selection; it does not close the
                // dialog.
                widgetSelected(event);
            }
        });

        // Service list must be disabled for viewing services under context menu
        if (isContextMenu) {
            // The names stay visible but cannot be selected; the Workspace and File System buttons
            // still work.
            listServices.setEnabled(false);
        }

        compButtonBar = new Composite(compContents, SWT.NONE);
        GridLayout gl_compButtonBar = new GridLayout(1, false);
        gl_compButtonBar.horizontalSpacing = 0;
        gl_compButtonBar.marginBottom = 5;
        gl_compButtonBar.marginHeight = 0;
        compButtonBar.setLayout(gl_compButtonBar);
        // The bar grabs spare vertical space but keeps its buttons aligned at the top next to the
        // list.
        compButtonBar.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true, 1, 1));

        btnWorkspace = new Button(compButtonBar, SWT.NONE);
        btnWorkspace.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        btnWorkspace.setText(Xlat.label("APIDLG_BUTTON_WORKSPACE"));
        btnWorkspace.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // [Workspace] button>>
                ZosConnectWorkspaceFileSelectionDialog dialog = new ZosConnectWorkspaceFileSelectionDialog(
                                getShell(),
                                Xlat.label("APIDLG_TITLE_IMPORT_ZOSCONNECT_SERVICES"),
                                Xlat.label("APIDLG_LABEL_SELECT_SAR_WORKSPACE"),
                                "sar", true);

                if (dialog.open() == Window.OK) {

                    // Each workspace file is resolved to its local file system location before a
                    // controller is built for it.
                    ArrayList<IFile> sarFiles = dialog.getResults();
                    HashMap<String, File> sarFilesMap = new HashMap<String, File>();
                    HashMap<String, ZosConnectServiceArchiveController> sarControllersMap = new HashMap<String, ZosConnectServiceArchiveController>();

                    File newSarFile;
                    try {
                        for (int i = 0; i < sarFiles.size(); i++) {
                            newSarFile = sarFiles.get(i).getLocation().toFile();
                            serviceArchiveController = new ZosConnectServiceArchiveController(newSarFile);

                            // Extraction is needed only to read the service name; the extracted
                            // copy is deleted again before the next file. Because both maps are
                            // keyed by service name, a later file with the same name replaces the
                            // earlier entry.
                            serviceArchiveController.extractToStateLocation();
                            sarFilesMap.put(serviceArchiveController.getServiceName(), newSarFile);
                            sarControllersMap.put(serviceArchiveController.getServiceName(), serviceArchiveController);
                            serviceArchiveController.deleteFromStateLocation();
                        }

                        // False means the user cancelled the impact analysis dialog, so nothing is
                        // imported.
                        boolean doImport = checkOverwriteServices(sarFilesMap, sarControllersMap);

                        if (doImport) {
                            ImportServiceArchivesOp workspaceOp = new ImportServiceArchivesOp(sarFilesMap, modifyRule);
                            WorkspaceUtil.run(workspaceOp, false, false);
                        }

                    } catch (Exception e) {
                        ZosConnectUILogger.error(e);
                        ZosConnectErrorDialog.openError(e);
                    }

                    // Update service list and select the last imported service
                    if (selectedServiceName != null) {
                        listServices.setSelection(new String[] { selectedServiceName });
                        btnOk.setEnabled(true); // [OK] button>>
                    }
                }
            }
        });

        btnFileSystem = new Button(compButtonBar, SWT.NONE);
        btnFileSystem.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        btnFileSystem.setText(Xlat.label("APIDLG_BUTTON_FILE_SYSTEM"));
        btnFileSystem.addSelectionListener(new SelectionAdapter() {
            /*
             * (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent arg0) {

                // [Files System] button>>
                FileDialog dialog = new FileDialog(btnFileSystem.getShell(), SWT.OPEN | SWT.MULTI);
                dialog.setFilterExtensions(new String[] { "*.sar" });
                // Only .sar files are offered, and browsing starts at the file system root.
                dialog.setFilterPath("/");

                boolean duplicateError = false;
                boolean invalidServiceNameError = false;

                // open returns the full path of the first chosen file, or null when the user
                // cancels.
                String firstFileName = dialog.open();

                File newSarFile;

                if (firstFileName != null) {
                    // Keeps the directory prefix including its trailing separator, because
                    // getFileNames returns bare names. For example, "/tmp/a.sar" gives "/tmp/",
                    // and "b.sar" becomes "/tmp/b.sar".
                    String path = firstFileName.substring(0, firstFileName.lastIndexOf(File.separator) + 1);
                    String[] fileNames = dialog.getFileNames();

                    HashMap<String, File> sarFilesMap = new HashMap<String, File>();
                    HashMap<String, ZosConnectServiceArchiveController> sarControllersMap = new HashMap<String, ZosConnectServiceArchiveController>();

                    // Validate SAR files
                    try {
                        // Maps each accepted service name to the file it came from, so a duplicate
                        // error can name both files.
                        HashMap<String, String> serviceNames = new HashMap<String, String>();
                        for (int i = 0; i < fileNames.length; i++) {
                            String name = path + fileNames[i];
                            newSarFile = new File(name);
                            serviceArchiveController = new ZosConnectServiceArchiveController(newSarFile);

                            serviceArchiveController.extractToStateLocation();

                            String currServiceName = serviceArchiveController.getServiceName();

                            // check if dup
                            if (serviceNames.containsKey(currServiceName)) {
                                String[] inputs = { serviceNames.get(currServiceName), newSarFile.getName(), currServiceName };
                                ZosConnectApiMessageDialog msgDialog = new ZosConnectApiMessageDialog(getShell(), false);
                                msgDialog.openError(Xlat.error("IMPORT_DUPLICATE_SAR_FILES", inputs));
                                duplicateError = true;
                                break;
                            }

                            // check if the service name is valid
                            if (ZosConnectServiceArchiveController.isValidServiceName(currServiceName)) {
                                serviceNames.put(currServiceName, newSarFile.getName());
                            } else {
                                String[] inputs = { newSarFile.getName(), currServiceName };
                                ZosConnectApiMessageDialog msgDialog = new ZosConnectApiMessageDialog(getShell(), false);
                                msgDialog.openError(Xlat.error("IMPORT_INVALID_SERVICE_NAME", inputs));
                                invalidServiceNameError = true;
                                break;
                            }

                            // add
                            sarFilesMap.put(currServiceName, newSarFile);
                            sarControllersMap.put(currServiceName, serviceArchiveController);

                            serviceArchiveController.deleteFromStateLocation();

                            sarControllersMap.put(serviceArchiveController.getServiceName(), serviceArchiveController);
                            sarControllersMap.put(serviceArchiveController.getServiceName(), serviceArchiveController);
                        }

                        // Import SAR files
                        if (!duplicateError && !invalidServiceNameError) {
                            boolean doImport = checkOverwriteServices(sarFilesMap, sarControllersMap);
                            // skip the import if it was cancelled
                            if (doImport) {
                                ImportServiceArchivesOp workspaceOp = new ImportServiceArchivesOp(sarFilesMap, modifyRule);
                                WorkspaceUtil.run(workspaceOp, false, false);
                            }
                        }

                    } catch (Exception e) {
                        ZosConnectUILogger.error(e);
                        ZosConnectErrorDialog.openError(e);
                    }

                    // Update service list and select the last imported service
                    if (!duplicateError && !invalidServiceNameError && selectedServiceName != null) {
                        listServices.setSelection(new String[] { selectedServiceName });
                        btnOk.setEnabled(true); // [OK] button>>
                    }
                }
            }
        });

        // initialize the help system
        PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.importwizard");

        return compDialogArea;
    }

    /**
     * Check whether or not to overwrite existing services
     *
     * @param sarFilesMap
     * @param sarControllersMap
     * @return boolean flag indicating doImport or not
     * @throws Exception
     */
    private boolean checkOverwriteServices(HashMap<String, File> sarFilesMap, HashMap<String, ZosConnectServiceArchiveController> sarControllersMap) throws Exception {
        String serviceDescp;
        // Project names already imported, compared against the incoming names to tell updates
        // apart from additions.
        String[] existingServiceNames = apiProjectController.getImportedServiceNames();

        HashMap<String, String> overlappedServices = new HashMap<String, String>();
        HashMap<String, String> newServices = new HashMap<String, String>();

        // List overlapped services
        for (int i = 0; i < existingServiceNames.length; i++) {
            if (sarFilesMap.get(existingServiceNames[i]) != null) {
                serviceDescp = sarControllersMap.get(existingServiceNames[i]).getServiceDescription();
                serviceDescp = (serviceDescp == null) ? "" : serviceDescp;
                overlappedServices.put(existingServiceNames[i], serviceDescp);
            }
        }

        // List added services
        for (String currServiceName : sarFilesMap.keySet()) {
            if (!overlappedServices.containsKey(currServiceName)) {
                serviceDescp = sarControllersMap.get(currServiceName).getServiceDescription();
                serviceDescp = (serviceDescp == null) ? "" : serviceDescp;
                newServices.put(currServiceName, serviceDescp);
            }
        }

        // Perform comparisons for the overlapped services
        CompareServicesOp compOp = new CompareServicesOp(overlappedServices, sarControllersMap);
        WorkspaceUtil.run(compOp, false, false);

        // Create an impact analysis dialog
        ZosConnectImportServicesImpactAnalysisDialog iaDialog = new ZosConnectImportServicesImpactAnalysisDialog(getShell(), apiProjectController, newServices, overlappedServices);

        // open impact analysis dialog & check if ok is clicked
        int cancelPressed = iaDialog.open();
        if (cancelPressed == Window.CANCEL) { // exit if cancel is clicked
            // On cancel, problems recorded on the project are cleared and false is returned. Any
            // other return code lets the import go ahead.
            apiProjectController.clearAllProblems();
            return false;
        }
        return true;
    }

    /**
     * Perform comparisons
     */
    private class CompareServicesOp extends WorkspaceModifyOperation {

        /**
         * Keys are the overlapped service names; the values, the descriptions, are not read by
         * execute.
         */
        private HashMap<String,String> overlappedServices;
        private HashMap<String, ZosConnectServiceArchiveController> sarControllersMap;

        public CompareServicesOp(HashMap<String,String> overlappedServices,
                                 HashMap<String, ZosConnectServiceArchiveController> sarControllersMap) {
            // Built without a rule argument, unlike ImportServiceArchivesOp, which receives the
            // project modify rule.
            super();
            this.overlappedServices = overlappedServices;
            this.sarControllersMap = sarControllersMap;
        }

        @Override
        protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
            try {
                // UNKNOWN total work gives an indeterminate progress bar, because the amount of
                // work is not computed.
                monitor.beginTask(Xlat.description("STATUS_MAPPING_COMPARISONS"), IProgressMonitor.UNKNOWN);
                // Clone existing mapping files
                for (String service : overlappedServices.keySet()) {
                    ZosConnectServiceArchiveController currSarController = sarControllersMap.get(service);
                    // Each overlapped service's controller comes from the map filled during
                    // validation, keyed by the same service name.
                    apiProjectController.updateClonedMappingFiles(currSarController, monitor);
                }
                monitor.done();
            }
            catch (Exception e) {
                // Any exception is wrapped in an ERROR CoreException, carrying its message and
                // cause under the UI plug-in id.
                throw new CoreException(new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", e.getMessage(), e));
            }
        }
    }

    /**
     * Import service archives into workspace
     */
    private class ImportServiceArchivesOp extends WorkspaceModifyOperation {

        private HashMap<String, File> sarFilesMap;

        public ImportServiceArchivesOp(HashMap<String, File> sarFilesMap, ISchedulingRule rule) {
            // Passing the rule to the superclass makes the import run under the project modify
            // rule.
            super(rule);
            this.sarFilesMap = sarFilesMap;
        }

        @Override
        protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
            try {
                // HashMap order is unspecified, so archives import in no fixed order, and the name
                // left selected afterwards can be any of them.
                Iterator<File> iter = sarFilesMap.values().iterator();
                while (iter.hasNext()) {
                    File currSarFile = iter.next();
                    // A fresh controller is built for the real archive file and stored in the
                    // shared field, which the UI runnable below reads.
                    serviceArchiveController = new ZosConnectServiceArchiveController(currSarFile);
                    // For each archive, the import, the mapping update and the clearing of
                    // problems happen before the list is touched.
                    apiProjectController.importServiceArchive(serviceArchiveController, monitor);
                    apiProjectController.updateMappingFiles(serviceArchiveController, monitor);
                    apiProjectController.clearAllProblems();
                    // Update the service list>>
                    SWTSafeUtil.getActiveShell().getDisplay().syncExec(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                addToServiceList(serviceArchiveController);
                            } catch (Exception e) {
                                ZosConnectUILogger.error(e);
                            }
                        }
                    });
                }
            }
            catch (Exception e) {
                throw new CoreException(new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", e.getMessage(), e));
            }
        }
    }

    /**
     * Update service item list accordingly
     *
     * @param serviceArchiveController
     * @throws Exception
     */
    private void addToServiceList(ZosConnectServiceArchiveController serviceArchiveController) throws Exception{
        // A null controller leaves both the list and the selection unchanged.
        if(serviceArchiveController==null){
            return;
        }
        // The name becomes the selection even if the list already holds it, so the last imported
        // service is reselected afterwards.
        selectedServiceName = serviceArchiveController.getServiceName();
        boolean addToServiceList = true;
        for (String serviceName : listServices.getItems()) {
            // The match ignores case: with "Foo" listed, a service named "foo" is not added again.
            if(serviceName.equalsIgnoreCase(selectedServiceName)){
                addToServiceList = false;
                break;
            }
        }
        if(addToServiceList){
            listServices.add(selectedServiceName);
            // Resorting keeps the list ordered after an insertion at the end.
            SWTSafeUtil.sortItems(listServices); // sort services
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse. swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setBackground(formToolkit.getColors().getBackground());
        // OK to import...
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        btnOk = getButton(IDialogConstants.OK_ID);

        // In context menu mode there is no Cancel button and OK stays enabled. Otherwise OK starts
        // disabled until a list selection or an import enables it.
        if (!isContextMenu) {
            // Cancel to dismiss the dialog...
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
            // Disable the OK button until a service is imported or selected
            btnOk.setEnabled(false);
        }
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The title matches the mode chosen by the isContextMenu flag.
        if (isContextMenu) {
            newShell.setText(Xlat.label("APIDLG_TITLE_IMPORT_ZOSCONNECT_SERVICES"));
        } else {
            newShell.setText(Xlat.label("APIDLG_TITLE_SELECT_ZOSCONNECT_SERVICE"));
        }
    }

    public ZosConnectServiceArchiveController getSelectedService() throws Exception {
        // The controller held in the field is reused only when its service name equals the
        // selection exactly; otherwise the project controller is asked for one by
        // selectedServiceName.
        if (serviceArchiveController == null || !serviceArchiveController.getServiceName().equals(selectedServiceName)) {
            serviceArchiveController = apiProjectController.getServiceArchiveController(selectedServiceName);
        }
        return serviceArchiveController;
    }

    @Override
    protected void updateStatus(IStatus status) {
        super.updateStatus(status);
        // Statuses that are not OK are logged as well as shown in the dialog's status area.
        if (!SWTSafeUtil.isOK(status)) {
            ZosConnectUILogger.error(status);
        }
    }

}
