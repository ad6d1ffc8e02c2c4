/*
 * Shows a modal, resizable dialog that asks for a destination folder and a file name, then has the
 * export controller write a .sar archive there. Two radio buttons choose the folder source: a
 * workspace folder picker or a native directory chooser. Browsing fills the read-only folder
 * field, sets localNativePath and saves the choice as project persistent properties; switching
 * radio buttons restores the saved value. validateInput reruns after every browse, radio switch,
 * file name edit and overwrite toggle, and reports at most one problem, which also decides whether
 * OK is enabled. On OK the full path goes to the controller, the archive is created and a
 * workspace target is refreshed.
 */
package com.ibm.zosconnect.ui.service.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZCeeProjectConstants;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.PosixPortableValidator;
import com.ibm.zosconnect.ui.dialogs.WorkspaceFileSelectionDialog;
import com.ibm.zosconnect.ui.service.controllers.ServiceExportController;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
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
 * Registered as modify listener on the file name field only, so typing revalidates. The status
 * reported by validateInput controls the OK button through updateButtonsEnableState.
 */
public class ExportServiceDialog extends StatusDialog implements ModifyListener {

	public static final String COPYRIGHT =

	"Licensed Material - Property of IBM. "
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or " + "disclosure restricted by GSA ADP Schedule " + "Contract with IBM Corp.";

	static final String copyright_notice =
	       "Licensed Materials - Property of IBM "
	     + "5655-CE3 (c) Copyright IBM Corp. 2015, 2017 All Rights Reserved. "
	     + "US Government Users Restricted Rights - " 
	     + "Use, duplication or disclosure restricted by GSA "
	     + "ADP Schedule Contract with IBM Corp.";

	/**
	 * Supplies the project whose persistent properties hold the remembered export folders, the
	 * default file name, and the zip creation itself.
	 */
	private ServiceExportController controller;
	/**
	 * Used only to give the dialog area and button bar one shared background colour.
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

	// Path to local file system folder where the archive file resides
	private String localNativePath;
	// Reference to a workspace folder if it exists, else null
	private IResource workspaceFolder;

	/**
	 * Appended both to the label beside the file name field and to the built path, so the user
	 * types the name without the extension.
	 */
	private final String sarFileExt = ".sar";

	public ExportServiceDialog(Shell parentShell, ServiceExportController controller) {
		super(parentShell);
		// re-size dialog
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.controller = controller;
	}

	/**
	 * Any exception while building the controls is logged and null is returned instead of
	 * propagating out of the dialog framework.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Control retVal = null;
		try {
			retVal = createDialogAreaBody(parent);
		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
		}
		return retVal;
	}

	/**
	 * Create the part of the dialog area that contains
	 * the user interface.
	 * 
	 * @param parent
	 *            instance of Composite
	 * @return Control
	 */
	private Control createDialogAreaBody(Composite parent) throws Exception {

		// INHERIT_FORCE makes every child, including labels and radio buttons, draw on the toolkit
		// background rather than its own.
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		// The superclass returns the standard dialog area composite, which is then relaid as a
		// single zero-spacing column holding the content grid.
		final Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		// Main area
		//==========
		compContents = new Composite(compDialogArea, SWT.NONE);

		// Three columns: label, field, and button or extension label. The description, radio group
		// and overwrite checkbox span all three.
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		// Description
		//============
		lblDescription = new Label(compContents, SWT.WRAP);
		lblDescription.setText(Xlat.label("EXPRT_SERVICE_DLG_DESCR"));
		GridData gd_description = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		gd_description.widthHint = 500;
		lblDescription.setLayoutData(gd_description);

		// Create the button group
		final Group radioGroup = new Group(compContents, SWT.NONE);
		radioGroup.setText(Xlat.label("EXPRT_SERVICE_DLG_RADIO_GROUP_TITLE") + Xlat.colon()); //$NON-NLS-1$
		GridLayout gl_radioGroup = new GridLayout(1, false);
		gl_radioGroup.marginTop = 5;
		gl_radioGroup.verticalSpacing = 10;
		radioGroup.setLayout(gl_radioGroup);
		GridData gd_radioGroup = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		radioGroup.setLayoutData(gd_radioGroup);

		// Workspace
		//==========
		buttonWorkspace = new Button(radioGroup, SWT.RADIO);
		buttonWorkspace.setText(Xlat.label("EXPRT_SERVICE_DLG_WORKSPACE"));
		buttonWorkspace.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// If workspace radio button selected
				if (buttonWorkspace.getSelection()) {
					try {
						String prevPath = controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_FILEPATH);
						if (prevPath != null && !prevPath.isEmpty()) {
							textFolder.setText(prevPath);
							localNativePath = controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_OS_FILEPATH);
							validateInput();
						}
						else {
							// With no saved path, OK is disabled directly instead of through
							// validateInput. The previous native path is cleared as well.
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
		// Workspace is the default source, which is why localNativePath is later seeded from the
		// workspace OS path property.
		buttonWorkspace.setSelection(true);

		// Local File System
		//==================
		buttonFileSystem = new Button(radioGroup, SWT.RADIO);
		buttonFileSystem.setText(Xlat.label("EXPRT_SERVICE_DLG_LOCAL_FS"));
		buttonFileSystem.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				// If local file system option selected
				if (buttonFileSystem.getSelection()) {
					try {
						String prevPath = controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_LOCAL_FILEPATH);
						if (prevPath != null && ! prevPath.isEmpty()) {
							textFolder.setText(prevPath);
							localNativePath = prevPath;
							validateInput();
						}
						else {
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

		// Folder text field
		//==================
		lblSelectServiceArchive = new Label(compContents, SWT.NONE);
		lblSelectServiceArchive.setText(Xlat.label("EXPRT_SERVICE_DLG_FOLDER") + Xlat.colon());
		
		textFolder = new Text(compContents, SWT.BORDER);
		// The folder can only change through Browse or a radio switch, which keeps textFolder and
		// localNativePath in step.
		textFolder.setEditable(false);
		GridData gd_textFolder = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textFolder.setLayoutData(gd_textFolder);
		
		// Restores the last workspace export folder so the dialog opens with it already filled in.
		String prevPath = controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_FILEPATH);
		if (prevPath != null && !prevPath.isEmpty()) {
			textFolder.setText(prevPath);
			// Look-up local filepath preference
			String prevOsPath = controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_OS_FILEPATH);
			// Setting workspaceFolder here means that exporting without browsing still refreshes
			// that folder in okPressed.
			IPath wsSaveFolderPath = new Path(prevOsPath);
			workspaceFolder = ResourcesPlugin.getWorkspace().getRoot().getFolder(wsSaveFolderPath);
		}
		
		buttonBrowse = new Button(compContents, SWT.NONE);
		buttonBrowse.setText(Xlat.label("EXPRT_SERVICE_DLG_BROWSE"));
		buttonBrowse.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});

		// Filename text field
		//====================
		Label lblFileName = new Label(compContents, SWT.NONE);
		lblFileName.setText(Xlat.label("EXPRT_SERVICE_DLG_FILE") + Xlat.colon());

		textFileName = new Text(compContents, SWT.BORDER);
		final String projectName = controller.getProjectName();
		textFileName.setText(projectName);
		textFileName.addModifyListener(this);
		GridData gd_textFileName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textFileName.setLayoutData(gd_textFileName);
		// Focus goes to the file name, prefilled with the project name, since that is the field
		// most often edited.
		textFileName.setFocus();

		Label lblFileExt = new Label(compContents, SWT.NONE);
		lblFileExt.setText(sarFileExt);

		// Checkbox option for overwriting an existing file
		//=================================================
		buttonOverwrite = new Button(compContents, SWT.CHECK);
		buttonOverwrite.setText(Xlat.label("EXPRT_SERVICE_DLG_OVERWRITE"));
		GridData gd_buttonOverwrite = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_buttonOverwrite.horizontalSpan = 3;
		buttonOverwrite.setLayoutData(gd_buttonOverwrite);
		// Toggling overwrite reruns validation, so an existing file blocks OK only while the box
		// is unchecked.
		buttonOverwrite.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				validateInput();
			}
		});

		new Label(compDialogArea, SWT.NONE);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.service.deployservice");

		// Retrieve and store the path to where the file is 
		// to be initially stored
		localNativePath = controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_OS_FILEPATH);

		return compDialogArea;
	}

	/**
	 * Validation must wait for super.create, which builds the button bar; before that okButton is
	 * null and the OK state cannot be set.
	 */
	public void create() { 
		super.create();
		validateInput();
	}

	/**
	 * Delegates to the picker for the selected source. Validation runs afterwards even if the
	 * picker was cancelled. Errors are both logged and shown to the user.
	 */
	private void handleBrowse() {
		try {
			// If workspace option selected
			//==============================
			if (buttonWorkspace.getSelection()) {
				browseWorkspace();
			}
			// Local file system selected
			//===========================
			else if (buttonFileSystem.getSelection()) {
				browseLocalFileSystem();
			}
			// Remote file system selected
			//============================
			else if (buttonRemoteFileSystem.getSelection()) {
			}
			validateInput();
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
	}


	/**
	 * Clearing the status first re-enables OK. Each check then returns at its first failure, so
	 * only one message is shown. Order: missing folder (INFO), blank name, name rejected by the
	 * POSIX portable validator, then an existing target file without overwrite.
	 */
	private void validateInput() {
		// Assume there are no validation messages
		updateStatus(null);

		// A missing folder is INFO rather than ERROR, but it still disables OK because
		// updateButtonsEnableState disables for any non-null status.
		if (StringUtils.isBlank(localNativePath)) {
			IStatus status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui", Xlat.description("SPECIFY_DEST_FOLDER"));
			updateStatus(status);
			return;
		}

		String fileName = XSwt.getText(textFileName);
		if (StringUtils.isBlank(fileName)) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEST_FILE_INVALID"));
			updateStatus(status);
			return;
		}
		// Validate user's entered filename
		String errMsg = PosixPortableValidator.validate(XSwt.getText(textFileName), PosixPortableValidator.MessageInsertType.FILE);
		// If errors detected
		if (errMsg != null) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", errMsg);
			updateStatus(status);
			return;
		}

		// The existence check uses the same trimmed, extension-added path that okPressed hands to
		// the controller.
		final IPath path = new Path(getFilePath());
		// If file exists
		if (path.toFile().exists() && buttonOverwrite.getSelection() == false) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEST_FILE_EXISTS"));
			updateStatus(status);
			return;
		}
	}

	/**
	 * True only when the path exists and is writable. Files.isWritable also returns false for a
	 * path that does not exist.
	 */
	boolean isPathValid(String pathStr) {
		boolean retVal = false;

		IPath path = new Path(pathStr);
		File folder = path.toFile();

		final String myWorkingDir = pathStr;
		// The string is checked through java.nio, while existence above goes through the Eclipse
		// Path.
		boolean folderWriteable = Files.isWritable(new File(myWorkingDir).toPath());

		// If path to folder exists and it allows write access
		if (folder.exists() && folderWriteable == true) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Display's Eclipse's Directory Dialog.
	 */
	private void browseLocalFileSystem() {
		// The remembered local folder becomes the starting location only if it still exists and is
		// writable; otherwise the chooser uses its own default.
		final DirectoryDialog dialog = new DirectoryDialog(buttonBrowse.getShell());
		dialog.setMessage(Xlat.label("EXPRT_SERVICE_DLG_WS_DESCR"));
		// Retrieve previous path location
		try {
			String prevPath =  controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_LOCAL_FILEPATH);
			// If it's validated set to browser's filter path
			if (prevPath != null && ! prevPath.isEmpty() && isPathValid(prevPath)) {
				dialog.setFilterPath(prevPath);
			}
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
		}
		// Returns null on cancel, leaving the field, native path and saved property unchanged.
		String pathName = dialog.open();
		// If a folder path has been specified
		if (pathName != null && !pathName.isEmpty()) {
			// Update folder text field
			textFolder.setText(pathName);
			// Record path of where the file is to be stored
			localNativePath = pathName;
			// Cleared because a native folder outside the workspace has no resource to refresh
			// after export.
			workspaceFolder = null;
			// Store the filepath for future use
			try {
				controller.getProject().setPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_LOCAL_FILEPATH, localNativePath);
			} catch (CoreException e) {
				ZCeeUILogger.error(e);
			}
		}
	}

	/**
	 * The picker opens at the previously saved workspace path if there is one. An OK with no
	 * selected resource changes nothing.
	 */
	private void browseWorkspace() {
		final WorkspaceFileSelectionDialog dialog = new WorkspaceFileSelectionDialog(getShell(),
				Xlat.label("EXPRT_SERVICE_DLG_WS_TITLE"),    // Dialog title
				Xlat.label("EXPRT_SERVICE_DLG_WS_DESCR"),    // Description
				"sar",                                       // File Ext
				false);
		// Retrieve previous path location
		try {
			String prevPath =  controller.getProject().getPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_FILEPATH);
			if (prevPath != null && !prevPath.isEmpty())
				dialog.setPrevPath(prevPath);	
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
		}
		if (dialog.open() == Window.OK) {
			IResource folder = dialog.getResult();
			if (folder != null) {
				// The field shows the workspace-relative path, such as /proj/out, while
				// localNativePath takes the file system location used to write the file. Both are
				// saved so a radio switch can restore them without browsing.
				String pathName = folder.getFullPath().toString();
				localNativePath = folder.getLocation().toOSString();
				workspaceFolder = folder;
				textFolder.setText(pathName);
				// Store paths in preferences for future use
				try {
					controller.getProject().setPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_FILEPATH, pathName);
					controller.getProject().setPersistentProperty(ZCeeProjectConstants.PROP_SERVICE_EXPORT_WORKSPACE_OS_FILEPATH, localNativePath);
				} catch (CoreException e) {
					ZCeeUILogger.error(e);
				}
			}
		}
	}

	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Same background treatment as the dialog area, so the button bar matches.
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// Kept so updateButtonsEnableState and the radio listeners can disable OK directly.
		okButton = getButton(IDialogConstants.OK_ID);
	}


	/**
	 * Configure the shell
	 * 
	 * @param newShell
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Xlat.label("EXPRT_SERVICE_DLG_TITLE"));
	}


	/**
	 * Return full path of where the user wishes to store the file.
	 * 
	 * @return String
	 */
	private String getFilePath() {
		// Joins the folder, separator, trimmed name and extension: folder /tmp/out with name " svc
		// " gives /tmp/out/svc.sar. With a blank name only the folder is returned; with a blank
		// folder the result starts with the separator.
		StringBuffer path = new StringBuffer();
		if (StringUtils.isBlank(localNativePath) == false) {
			path.append(localNativePath);
		}
		String fileName = XSwt.getTrimText(textFileName);
		if (StringUtils.isBlank(fileName) == false) {
			path.append(File.separator);
			path.append(fileName);
			path.append(sarFileExt);
		}
		return path.toString();
	}


	/**
	 * On any failure the error is logged and shown and super.okPressed is skipped, so the dialog
	 * stays open for another try.
	 */
	protected void okPressed() {
		try {
			// Zip up and generate SAR file
			final String sarFilePath = getFilePath();
			controller.setOutputFileName(sarFilePath);
			controller.createZipFile();
			// A depth-one refresh makes the new archive visible in the workspace folder that
			// received it.
			if (workspaceFolder != null) {
				workspaceFolder.refreshLocal(IResource.DEPTH_ONE, null);
			}
			super.okPressed();
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) {

		// Only the file name field triggers validation here, even though this listener could be
		// attached elsewhere.
		if (event.widget == textFileName) {
			validateInput();
		}
	}

	/**
	 * The superclass enables OK for non-error statuses; this override disables it for any status
	 * at all, INFO included, and enables it only when validation left the status null.
	 */
	protected void updateButtonsEnableState(IStatus status) {
		super.updateButtonsEnableState(status);
		if (status != null) {
			XSwt.disable(okButton);
		} else {
			XSwt.enable(okButton);
		}
	}
}
