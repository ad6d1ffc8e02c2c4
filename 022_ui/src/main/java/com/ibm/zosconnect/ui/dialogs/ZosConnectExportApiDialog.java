/*
 * Asks for a destination folder and file name for an API archive with the ".aar" extension, then
 * passes the full path to the export controller, which writes the archive. Radio buttons choose
 * between a workspace folder and a local directory; Browse opens the matching chooser and records
 * the chosen OS path, plus the workspace resource when one is picked. Browsing, editing the file
 * name and toggling overwrite all rerun validateInput. The resulting status drives
 * updateButtonsEnableState, which enables OK only while the status is null. okPressed builds the
 * path, has the controller create the zip, refreshes any workspace folder, closes the dialog and
 * reports when methods were left out.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiExportController;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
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

public class ZosConnectExportApiDialog extends StatusDialog implements ModifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Supplies the default file name from its project name and, on OK, receives the output path
	 * and writes the archive.
	 */
	private ZosConnectApiExportController controller;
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
	 * OS path of the chosen folder, filled in by either chooser; while blank, validation stops at
	 * its first check.
	 */
	private String localNativePath;
	/**
	 * Set only by the workspace chooser and cleared by the file-system chooser, so okPressed
	 * refreshes the workspace only when the destination lies inside it.
	 */
	private IResource workspaceFolder;
	
	// Declare constants.
	private final String aarFileExt = ".aar";
	
	public ZosConnectExportApiDialog(Shell parentShell, ZosConnectApiExportController controller) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.controller = controller;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Control retVal = null;
		try {
			retVal = createDialogAreaBody(parent);

		} catch (Exception e) {
			ZosConnectUILogger.error(e.getMessage(), e);
		}
		return retVal;
	}

	/**
	 * create the target dialog area.
	 * 
	 * @param parent
	 *            the parent composite.
	 * @throws Exception
	 */
	private Control createDialogAreaBody(Composite parent) throws Exception {
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		compContents = new Composite(compDialogArea, SWT.NONE);
		// Three columns: a label, a field, then either the Browse button or the extension label.
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		lblDescription = new Label(compContents, SWT.WRAP);
		lblDescription.setText(Xlat.label("EXPRT_API_DLG_DESCR"));
		GridData gd_description = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		gd_description.widthHint = 500;
		lblDescription.setLayoutData(gd_description);

		Group radioGroup = new Group(compContents, SWT.NONE);
		radioGroup.setText(new StringBuilder(String.valueOf(Xlat.label("EXPRT_API_DLG_RADIO_GROUP_TITLE"))).append(Xlat.colon()).toString());
		GridLayout gl_radioGroup = new GridLayout(1, false);
		gl_radioGroup.marginTop = 5;
		gl_radioGroup.verticalSpacing = 10;
		radioGroup.setLayout(gl_radioGroup);
		GridData gd_radioGroup = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		radioGroup.setLayoutData(gd_radioGroup);
		
		// Choose where the API archive should be saved: workspace or filesystem.
		buttonWorkspace = new Button(radioGroup, SWT.RADIO);
		buttonWorkspace.setText(Xlat.label("EXPRT_API_DLG_WORKSPACE"));
		buttonFileSystem = new Button(radioGroup, SWT.RADIO);
		buttonFileSystem.setText(Xlat.label("EXPRT_API_DLG_LOCAL_FS"));
		// The workspace is the default destination type.
		buttonWorkspace.setSelection(true);
		
		// Folder location.
		lblSelectServiceArchive = new Label(compContents, SWT.NONE);
		lblSelectServiceArchive.setText(new StringBuilder(String.valueOf(Xlat.label("EXPRT_API_DLG_FOLDER"))).append(Xlat.colon()).toString());
		textFolder = new Text(compContents, SWT.BORDER);
		// Read-only, so the shown folder changes only through Browse and stays in step with
		// localNativePath.
		textFolder.setEditable(false);
		GridData gd_textFolder = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textFolder.setLayoutData(gd_textFolder);
		buttonBrowse = new Button(compContents, SWT.NONE);
		buttonBrowse.setText(Xlat.label("EXPRT_API_DLG_BROWSE"));
		buttonBrowse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});
		
		// File name.
		Label lblFileName = new Label(compContents, SWT.NONE);
		lblFileName.setText(new StringBuilder(String.valueOf(Xlat.label("EXPRT_API_DLG_FILE"))).append(Xlat.colon()).toString());
		textFileName = new Text(compContents, SWT.BORDER);
		String projectName = this.controller.getProjectName();
		// The project name is the default file name; the extension is added separately and should
		// not be typed here.
		textFileName.setText(projectName);
		// The dialog itself listens, and modifyText reacts only to this field.
		textFileName.addModifyListener(this);
		GridData gd_textFileName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textFileName.setLayoutData(gd_textFileName);
		
		Label lblFileExt = new Label(compContents, SWT.NONE);
		lblFileExt.setText(aarFileExt);
		
		// Overwrite checkbox.
		buttonOverwrite = new Button(compContents, SWT.CHECK);
		buttonOverwrite.setText(Xlat.label("EXPRT_API_DLG_OVERWRITE"));
		GridData gd_buttonOverwrite = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_buttonOverwrite.horizontalSpan = 3;
		buttonOverwrite.setLayoutData(gd_buttonOverwrite);
		buttonOverwrite.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validateInput();
			}
		});
		
		// Blank label.
		new Label(compDialogArea, SWT.NONE);

		// Set up the context help.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.exportwizard");

		// Validate current input.
		validateInput();

		return compDialogArea;
	}

	/**
	 * Handle the browse button.
	 */
	private void handleBrowse() {
		try {
			// The chooser opened depends on which radio button is selected when Browse is pressed.
			if (buttonWorkspace.getSelection()) {
				browseWorkspace();
			}
			else if (buttonFileSystem.getSelection()) {
				browseLocalFileSystem();
			}
			else if (buttonRemoteFileSystem.getSelection()) {
				// Browsing a remote file system is not implemented.
			}
			
			// Runs even when a chooser was cancelled, which simply recomputes the same status.
			validateInput();
			
		} catch (Exception e) {
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e);
		}
	}

	/**
	 * Performs validation on the fields.
	 */
	private void validateInput() {
		updateStatus(null);
		// Check that we have a folder name.
		if (StringUtils.isBlank(localNativePath)) {
			IStatus status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui", Xlat.description("SPECIFY_DEST_FOLDER")); //$NON-NLS-1$
			updateStatus(status);
			return;
		}
		
		// Check that we have a file name.
		String fileName = SWTSafeUtil.getText(textFileName);
		// The untrimmed text is checked here while getFilePath trims, but isBlank treats
		// whitespace-only text as blank, so both agree on what counts as empty.
		if (StringUtils.isBlank(fileName)) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEST_FILE_INVALID")); //$NON-NLS-1$
			updateStatus(status);
			return;
		}
		
		// Check whether the file already exists.
		IPath path = new Path(getFilePath());
		// An existing file blocks OK unless overwrite is checked; toggling the checkbox reruns
		// this check. When no check fails, the status stays null and OK is enabled.
		if (path.toFile().exists() && !buttonOverwrite.getSelection()) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEST_FILE_EXISTS")); //$NON-NLS-1$
			updateStatus(status);
			return;
		}
	}
	
	/**
	 * Browse the Local File System.
	 */
	private void browseLocalFileSystem() {
		DirectoryDialog dialog = new DirectoryDialog(buttonBrowse.getShell());
		dialog.setMessage(Xlat.label("EXPRT_API_DLG_WS_DESCR"));
		String pathName = dialog.open();
		// A null or empty result means the chooser was cancelled, and the previous folder is kept.
		if ((pathName != null) && (!pathName.isEmpty())) {
			textFolder.setText(pathName);
			localNativePath = pathName;
			workspaceFolder = null;
		}		
	}
	
	/**
	 * Browse the Workspace.
	 */
	private void browseWorkspace() {
		ZosConnectWorkspaceFileSelectionDialog dialog = new ZosConnectWorkspaceFileSelectionDialog(getShell(), 
				Xlat.label("EXPRT_API_DLG_WS_TITLE"), Xlat.label("EXPRT_API_DLG_WS_DESCR"), "sar", false);
		if (dialog.open() == Window.OK) {
			IResource folder = dialog.getResult();
			if (folder != null) {
				// The field shows the workspace-relative path, while the file is written to the
				// folder's file-system location.
				String pathName = folder.getFullPath().toString();
				localNativePath = folder.getLocation().toOSString();
				workspaceFolder = folder;
	     		textFolder.setText(pathName);
			}
		}	     		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// Kept so updateButtonsEnableState can toggle the OK button directly.
		okButton = getButton(IDialogConstants.OK_ID);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.
	 * widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Xlat.label("EXPRT_API_DLG_TITLE")); //$NON-NLS-1$
	}
	
	/**
	 * Returns the file path from the text fields.
	 * @return file path
	 */
	private String getFilePath() {
		// Each part is added only if it is non-blank. A folder with no name yields just the
		// folder, and a name with no folder yields a separator, the name and the extension.
		StringBuffer path = new StringBuffer();
		if (!StringUtils.isBlank(localNativePath)) {
			path.append(localNativePath);
		}
		String fileName = SWTSafeUtil.getTrimText(textFileName);
		if (!StringUtils.isBlank(fileName)) {
			path.append(File.separator);
			path.append(fileName);
			path.append(aarFileExt);
		}
		return path.toString();
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		try {
			// Construct the file path.
			String fileName = getFilePath();
			
			// Set the output file name.
			controller.setOutputFileName(fileName);
			
			// Create the zip file representing the API archive.
			boolean methodsRemoved = controller.createZipFile();
			
			// Refresh the workspace folder so the new file shows up.
			if (workspaceFolder != null) {
				// A depth-one refresh makes the new archive appear in the workspace folder without
				// a full rescan.
				workspaceFolder.refreshLocal(IResource.DEPTH_ONE, null);
			}
			
			// The dialog closes only after the archive was written. If setting the name or
			// creating the zip throws, this is skipped, and the error is logged and shown while
			// the dialog stays open.
			super.okPressed();
			
			// Warn the user that methods were excluded.
			if (methodsRemoved) {
				ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(getShell(), false);
				messageDialog.openInfo(Xlat.description("INFO_OMITTED_METHODS"));	
			}
		} catch (Exception e) {
    		ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.
	 * events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) {
		if (event.widget == textFileName) {
			validateInput();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.dialogs.StatusDialog#updateButtonsEnableState(org.eclipse.core.runtime.IStatus)
	 */
	@Override
	protected void updateButtonsEnableState(IStatus status) {
		super.updateButtonsEnableState(status);
		// Any non-null status, info or error, disables OK; only a null status, which validateInput
		// leaves when every check passes, enables it.
		if (status != null) {
			SWTSafeUtil.disable(okButton);
		} else {
			SWTSafeUtil.enable(okButton);
		}
	}
}
