/*
 * Collects a destination folder and file name for an API archive, checks them, and asks the
 * controller to write the archive there. Two radio buttons choose between a workspace folder and a
 * local file-system folder. The Browse button opens the matching chooser, which saves the choice
 * in the project's persistent properties and sets localNativePath, the OS directory that receives
 * the file. validateInput runs after create, on every file-name edit, on each overwrite toggle,
 * after browsing and on a radio switch, and the OK button is enabled only when it leaves no
 * status. okPressed joins the folder, the trimmed name and ".aar", passes the result to the
 * controller, and refreshes the workspace folder later when the target lies in the workspace.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZCeeProjectConstants;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.PosixPortableValidator;
import com.ibm.zosconnect.ui.controllers.api.ApiArchiveExportController;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * File save dialog will ask for the location to export the API Archive Zip
 * file into.
 */
public class ExportApiDialog extends StatusDialog implements ModifyListener {

    public static final String COPYRIGHT = 
            "Licensed Material - Property of IBM. " + //$NON-NLS-1$
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. " + //$NON-NLS-1$
            "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
            "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
            "Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Supplies the project whose persistent properties hold the last used folders and the API name
     * used for the default file name. It also writes the archive once it has been given the output
     * path.
     */
    private ApiArchiveExportController controller;

    /**
     * Used here only to get the background colour applied to the dialog area and to the button
     * bar.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    private Composite compContents;
    private Label lblSelectServiceArchive;
    private Label lblDescription;
    private Text textFolder;
    private Text textFileName;

    private Button buttonWorkspace;
    private Button buttonFileSystem;
    private Button buttonRemoteFileSystem;
    private Button buttonBrowse;
    private Button okButton;
    private Button buttonOverwrite;

    /**
     * OS directory the archive is written into. When it is blank, validateInput shows the "specify
     * destination folder" info status and stops before any file checks.
     */
    private String localNativePath;
    /**
     * Set only when the destination is a workspace container, either restored at startup or picked
     * by browseWorkspace. A non-null value makes okPressed refresh it, and browsing the local file
     * system clears it.
     */
    private IResource workspaceFolder;
    
    /**
     * Appended to the typed base name by getFilePath and shown as a fixed label next to the name
     * field, so the user never types the extension.
     */
    private final String aarFileExt = ".aar";

    /**
     * @param parentShell
     *            shell used by this dialog
     */
    public ExportApiDialog(Shell parentShell, ApiArchiveExportController controller) {
        super(parentShell);

        // Adds modality and resizing to the default shell style rather than replacing it.
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
        this.controller = controller;
    }

    /**
     * Create the contents of the dialog.
     * 
     * @param parent
     *            parent composite
     * @return area created
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Any exception while building the controls is logged and null is returned as the dialog
        // area.
        Control retVal = null;
        try {
            retVal = createDialogAreaBody(parent);

        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        return retVal;
    }

    private Control createDialogAreaBody(Composite parent) throws Exception {
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        // The superclass builds the standard dialog-area composite, and its layout is then
        // replaced with a zero-margin single column.
        final Composite compDialogArea = (Composite) super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());

        final GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);

        compContents = new Composite(compDialogArea, SWT.NONE);
        // Three columns hold a label, a field and a trailing control, which is the Browse button
        // or the extension label. The description, radio group and overwrite check span all three.
        final GridLayout gl_compContents = new GridLayout(3, false);
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);
        compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        lblDescription = new Label(compContents, SWT.WRAP);
        lblDescription.setText(Xlat.label("EXPRT_API_DLG_DESCR")); //$NON-NLS-1$
        final GridData gd_description = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        gd_description.widthHint = 500;
        lblDescription.setLayoutData(gd_description);

        // Where Save Results group
        final Group radioGroup = new Group(compContents, SWT.NONE);
        radioGroup.setText(Xlat.label("EXPRT_API_DLG_RADIO_GROUP_TITLE") + Xlat.colon()); //$NON-NLS-1$
        final GridLayout gl_radioGroup = new GridLayout(1, false);
        gl_radioGroup.marginTop = 5;
        gl_radioGroup.verticalSpacing = 10;
        radioGroup.setLayout(gl_radioGroup);
        final GridData gd_radioGroup = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        radioGroup.setLayoutData(gd_radioGroup);

        // The radio buttons
        buttonWorkspace = new Button(radioGroup, SWT.RADIO);
        buttonWorkspace.setText(Xlat.label("EXPRT_API_DLG_WORKSPACE")); //$NON-NLS-1$

        buttonWorkspace.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // SWT sends selection events to the radio being cleared as well as to the one
                // being set, so only the newly selected button acts.
                if (buttonWorkspace.getSelection()) {
                    try {
                        // Restores the last workspace choice: the text shows the workspace path
                        // while localNativePath takes the stored OS path. When nothing is stored,
                        // both are cleared and OK is disabled directly.
                        String prevPath = controller.getProject()
                                .getPersistentProperty(
                                        ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_FILEPATH);
                        if ((prevPath != null) && !prevPath.isEmpty()) {
                            textFolder.setText(prevPath);
                            localNativePath = controller.getProject()
                                    .getPersistentProperty(
                                            ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_OS_FILEPATH);
                            validateInput();
                        } else {
                            textFolder.setText("");
                            localNativePath = null;
                            XSwt.disable(okButton);
                        }
                    } catch (CoreException e1) {
                        ZCeeUILogger.error(e1);
                    }
                }
            }
        });
        // Workspace is the default choice. Setting the selection in code sends no selection event,
        // so the initial folder text and native path are loaded further down instead.
        buttonWorkspace.setSelection(true);

        buttonFileSystem = new Button(radioGroup, SWT.RADIO);
        buttonFileSystem.setText(Xlat.label("EXPRT_API_DLG_LOCAL_FS")); //$NON-NLS-1$

        buttonFileSystem.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (buttonFileSystem.getSelection()) {
                    try {
                        String prevPath = controller.getProject()
                                .getPersistentProperty(
                                        ZCeeProjectConstants.PROP_API_EXPORT_LOCAL_FILEPATH);
                        if ((prevPath != null) && !prevPath.isEmpty()) {
                            textFolder.setText(prevPath);
                            // For the local file system the displayed path and the OS path are the
                            // same string.
                            localNativePath = prevPath;
                            validateInput();
                        } else {
                            textFolder.setText("");
                            localNativePath = null;
                            XSwt.disable(okButton);
                        }
                    } catch (CoreException e1) {
                        ZCeeUILogger.error(e1);
                    }
                }
            }
        });

        lblSelectServiceArchive = new Label(compContents, SWT.NONE);
        lblSelectServiceArchive.setText(Xlat.label("EXPRT_API_DLG_FOLDER") + Xlat.colon()); //$NON-NLS-1$

        textFolder = new Text(compContents, SWT.BORDER);
        // The folder can change only through Browse or a radio switch, which keeps this text in
        // step with localNativePath.
        textFolder.setEditable(false);
        final GridData gd_textFolder = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        textFolder.setLayoutData(gd_textFolder);

        // Initially set the workspace input folder. persistence for folder
        String prevPath = controller.getProject()
                .getPersistentProperty(
                        ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_FILEPATH);
        // Maps the stored OS path back to a workspace container so that a workspace export at
        // startup can still refresh that folder after writing.
        if ((prevPath != null) && !prevPath.isEmpty()) {
            textFolder.setText(prevPath);
            String prevOsPath = controller.getProject().getPersistentProperty(
                    ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_OS_FILEPATH);
            IPath wsSaveFolderPath = new Path(prevOsPath);
            workspaceFolder = ResourcesPlugin.getWorkspace().getRoot()
                    .getContainerForLocation(wsSaveFolderPath);
        }

        buttonBrowse = new Button(compContents, SWT.NONE);
        buttonBrowse.setText(Xlat.label("EXPRT_API_DLG_BROWSE")); //$NON-NLS-1$
        buttonBrowse.addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleBrowse();
            }
        });

        // file name label and text
        final Label lblFileName = new Label(compContents, SWT.NONE);
        lblFileName.setText(Xlat.label("EXPRT_API_DLG_FILE") + Xlat.colon()); //$NON-NLS-1$

        textFileName = new Text(compContents, SWT.BORDER);
        String apiName = controller.getApiName();
        // Slashes and backslashes in the API name become hyphens, so "orders/v1" gives the default
        // name "orders-v1".
        textFileName.setText(sanitizeFileName(apiName));
        // The dialog itself is the listener, and modifyText reacts only to this field.
        textFileName.addModifyListener(this);
        final GridData gd_textFileName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        textFileName.setLayoutData(gd_textFileName);

        // file extension label
        final Label lblFileExt = new Label(compContents, SWT.NONE);
        lblFileExt.setText(aarFileExt);

        // Overwrite output file button
        buttonOverwrite = new Button(compContents, SWT.CHECK);
        buttonOverwrite.setText(Xlat.label("EXPRT_API_DLG_OVERWRITE")); //$NON-NLS-1$
        final GridData gd_buttonOverwrite = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_buttonOverwrite.horizontalSpan = 3;
        buttonOverwrite.setLayoutData(gd_buttonOverwrite);
        // The existence check in validateInput depends on this box, so toggling it re-runs
        // validation.
        buttonOverwrite.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                validateInput();
            }
        });

        // Add a spacer
        new Label(compDialogArea, SWT.NONE);

        // Add help links
        PlatformUI.getWorkbench().getHelpSystem()
                .setHelp(compDialogArea, "com.ibm.zosconnect.ui.exportwizard"); //$NON-NLS-1$

        // Matches the default workspace radio by starting with the stored workspace OS path. When
        // that property was never set this is null, and the first validation shows the info
        // prompt.
        this.localNativePath = controller.getProject()
                .getPersistentProperty(
                        ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_OS_FILEPATH);

        return compDialogArea;
    }

    @Override
    public void create() {

        // Validation must follow super.create, because the fields and okButton exist only once the
        // dialog area and button bar are built.
        super.create();
        validateInput();
    }

    /**
     * When the user presses the browse button
     */
    private void handleBrowse() {
        try {
            // Dispatches on the selected radio, then re-validates even if the chooser was
            // cancelled, because the earlier state may still need a status.
            if (buttonWorkspace.getSelection()) {
                browseWorkspace();
            } else if (buttonFileSystem.getSelection()) {
                browseLocalFileSystem();
            } else if (buttonRemoteFileSystem.getSelection()) {

            }
            validateInput();
        } catch (Exception e) {
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        }
    }

    /**
     * Validate input fields on the screen.
     */
    private void validateInput() {

        /*
         * Clear the status shown by the dialog.
         */
        updateStatus(null);

        // The missing-folder case is only INFO, yet it still disables OK, because
        // updateButtonsEnableState treats any non-null status as blocking.
        if (StringUtils.isBlank(localNativePath)) {
            final IStatus status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui", //$NON-NLS-1$
                    Xlat.description("SPECIFY_DEST_FOLDER")); //$NON-NLS-1$
            updateStatus(status);
            return;
        }

        // file name field empty or invalid
        String fileName = XSwt.getText(textFileName);
        // The name is checked against the workspace's file-name rules even for local exports.
        if (StringUtils.isBlank(fileName) || !ResourcesPlugin.getWorkspace()
                .validateName(fileName, IResource.FILE).isOK()) {
            IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", //$NON-NLS-1$
                    Xlat.error("DEST_FILE_INVALID")); //$NON-NLS-1$
            updateStatus(status);
            return;
        }

        // check with POSIX portable filename character class
        String errMsg = PosixPortableValidator.validate(XSwt.getText(textFileName),
                PosixPortableValidator.MessageInsertType.FILE);
        // A non-null result from the validator is the message text itself and becomes the error
        // status.
        if (errMsg != null) {
            IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", errMsg); //$NON-NLS-1$
            updateStatus(status);
            return;
        }

        // The candidate file is built exactly as okPressed will build it. For example, a folder of
        // "/home/u/out" and the name "orders" give "/home/u/out/orders.aar".
        IPath path = new Path(getFilePath());

        // destination file must not exist unless overwrite is selected
        if (path.toFile().exists() && !buttonOverwrite.getSelection()) {
            IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", //$NON-NLS-1$
                    Xlat.error("DEST_FILE_EXISTS")); //$NON-NLS-1$
            updateStatus(status);
            return;
        }

    }

    /**
     * @param fileName
     * @return the file name that is safe to use for a file system
     */
    private static String sanitizeFileName(String fileName) {
        // The character class matches a forward slash or a backslash, so "a\b/c" becomes "a-b-c".
        return fileName.replaceAll("[\\/\\\\]", "-");  //$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * @param pathStr
     *      the user supplied path name
     * @return
     *      true if the path exists and is writable on the file system
     *      false if not
     */
    boolean isPathValid(String pathStr) {
        // Returns true only when the path both exists and is writable. Here it decides whether a
        // stored local folder can seed the directory chooser.
        boolean retVal = false;

        IPath path = new Path(pathStr);
        File folder = path.toFile();
        // Verify writeable file permissions to the specified directory
        final boolean folderWriteable = Files.isWritable(new File(pathStr).toPath());
        if (folder.exists() && folderWriteable) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Launch a file system browser.
     */
    private void browseLocalFileSystem() {
        // The chooser is parented on the Browse button's shell.
        DirectoryDialog dialog = new DirectoryDialog(buttonBrowse.getShell());
        dialog.setMessage(Xlat.label("EXPRT_API_DLG_WS_DESCR")); //$NON-NLS-1$
        try {
            String prevPath = controller.getProject()
                    .getPersistentProperty(
                            ZCeeProjectConstants.PROP_API_EXPORT_LOCAL_FILEPATH);
            if ((prevPath != null) && !prevPath.isEmpty()) {
                // only use if the directory still exists, else
                // leave default
                if (isPathValid(prevPath)) {
                    dialog.setFilterPath(prevPath);
                }
            }
        } catch (CoreException e) {
            ZCeeUILogger.error(e);
        }
        // Returns null on cancel, which leaves the folder, native path and stored property
        // unchanged.
        String pathName = dialog.open();
        if ((pathName != null) && !pathName.isEmpty()) {
            textFolder.setText(pathName);
            localNativePath = pathName;
            // Cleared so that a local export never triggers a refresh of a workspace folder chosen
            // earlier.
            workspaceFolder = null;
            try {
                // Stored under the local key, which is separate from the workspace keys, so each
                // radio restores its own last folder.
                controller.getProject()
                        .setPersistentProperty(
                                ZCeeProjectConstants.PROP_API_EXPORT_LOCAL_FILEPATH, localNativePath);
            } catch (CoreException e2) {
                ZCeeUILogger.error(e2);
            }
        }
    }

    /**
     * Launch a workbench browser.
     */
    private void browseWorkspace() {
        // The title and description are passed with the extension filter and a flag, and any
        // stored workspace path is handed over as a starting point.
        WorkspaceFileSelectionDialog dialog = new WorkspaceFileSelectionDialog(
                getShell(),
                Xlat.label("EXPRT_API_DLG_WS_TITLE"), //$NON-NLS-1$
                Xlat.label("EXPRT_API_DLG_WS_DESCR"),  //$NON-NLS-1$
                "sar", //$NON-NLS-1$
                false);
        try {
            String prevPath = controller.getProject()
                    .getPersistentProperty(
                            ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_FILEPATH);
            if ((prevPath != null) && !prevPath.isEmpty()) {
                dialog.setPrevPath(prevPath);
            }
        } catch (CoreException e) {
            ZCeeUILogger.error(e);
        }

        // Only OK with a non-null selected folder changes the dialog's state.
        if (dialog.open() == Window.OK) {
            IResource folder = dialog.getResult();
            if (folder != null) {
                // Get the full workspace resource path
                String pathName = folder.getFullPath().toString();
                // Get the OS path
                localNativePath = folder.getLocation().toOSString();
                // hold on to this for saving the file later and refreshing the workspace panel
                workspaceFolder = folder;
                textFolder.setText(pathName);
                try {
                    // Both forms are stored: the workspace path for display and the OS path for
                    // writing. The radio listener and the startup code read them back as a pair.
                    controller.getProject()
                            .setPersistentProperty(
                                    ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_FILEPATH, pathName);
                    controller.getProject()
                            .setPersistentProperty(
                                    ZCeeProjectConstants.PROP_API_EXPORT_WORKSPACE_OS_FILEPATH,
                                    localNativePath);
                } catch (CoreException e2) {
                    ZCeeUILogger.error(e2);
                }
            }
        }
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        // OK is created as the default button, so Enter triggers it whenever it is enabled.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
        // Kept so that validation and updateButtonsEnableState can enable or disable it.
        okButton = super.getButton(IDialogConstants.OK_ID);
    }

    /*
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell )
     * Sets the title bar text.
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // Sets the localized title bar text.
        newShell.setText(Xlat.label("EXPRT_API_DLG_TITLE")); //$NON-NLS-1$
    }

    /**
     * Where to write this archive file
     * 
     * @return final destination
     */
    private String getFilePath() {
        // Builds folder + separator + trimmed name + ".aar". With a blank name it returns only the
        // folder, but validation stops before that case reaches OK.
        StringBuffer path = new StringBuffer();
        if (!StringUtils.isBlank(localNativePath)) {
            path.append(localNativePath);
        }
        String fileName = XSwt.getTrimText(textFileName);
        if (!StringUtils.isBlank(fileName)) {
            path.append(File.separator);
            path.append(fileName);
            path.append(aarFileExt);

        }
        return path.toString();
    }

    @Override
    protected void okPressed() {

        try {
            // The controller writes the archive to this path. createZipFile reports whether some
            // methods were left out of the archive.
            String fileName = getFilePath();
            controller.setOutputFileName(fileName);
            boolean methodsRemoved = controller.createZipFile();

            if (workspaceFolder != null) {
                // The refresh is queued on the UI thread. DEPTH_ONE refreshes the folder and its
                // direct children, which is enough for the new .aar to show up in the workspace.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            workspaceFolder.refreshLocal(IResource.DEPTH_ONE,
                                    new NullProgressMonitor());
                        } catch (CoreException e) {
                            ZCeeUILogger.error(e);
                        }
                    }
                });
            }

            // Closes the dialog with an OK result, and the omitted-methods notice opens
            // afterwards.
            super.okPressed();

            if (methodsRemoved) {
                ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(getShell(), false);
                messageDialog.openInfo(Xlat.description("INFO_OMITTED_METHODS"));                
            }

        } catch (Exception e) {
            // Any failure in writing is logged and reported. If it happens before super.okPressed,
            // the dialog stays open so the user can change the choices.
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        }

    }

    @Override
    public void modifyText(ModifyEvent event) {
        // Guards against modify events from any other control that might share this listener.
        if (event.widget == textFileName) {
            validateInput();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.dialogs.StatusDialog#updateButtonsEnableState(org.eclipse
     * .core.runtime.IStatus)
     */
    @Override
    protected void updateButtonsEnableState(IStatus status) {
        // The superclass runs first, and its choice for OK is then overridden: any non-null
        // status, INFO included, disables OK and only null enables it.
        super.updateButtonsEnableState(status);

        if (status != null) {
            XSwt.disable(okButton);
        } else {
            XSwt.enable(okButton);
        }
    }

}
