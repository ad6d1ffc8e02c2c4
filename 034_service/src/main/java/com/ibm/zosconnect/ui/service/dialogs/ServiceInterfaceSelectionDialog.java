package com.ibm.zosconnect.ui.service.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.dialogs.WorkspaceFileSelectionDialog;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Generates a list of all the imported Service Interfaces to allow the user to
 * select one to create a new service from. Alternatively the user may import
 * more Service Interfaces from the workspace or from the file system.
 * 
 */
@SuppressWarnings("restriction")
public class ServiceInterfaceSelectionDialog extends StatusDialog {

	/**
	 * The COPYRIGHT attribute
	 */
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Northwind Corp. 2015, 2017. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users " //$NON-NLS-1$
            + "Restricted Rights - Use, duplication or disclosure restricted by " //$NON-NLS-1$
            + "GSA ADP Schedule Contract with Northwind Corp."; //$NON-NLS-1$


	private final FormToolkit formToolkit = new FormToolkit(Display
			.getDefault());

	private Composite compContents;
	private Composite compButtonBar;

	private Label lblSelectServiceInterface;
	private org.eclipse.swt.widgets.List listServiceInterfaces;
	private Button btnWorkspace;
	private Button btnFileSystem;
	private Button btnOk;

	private IServiceProjectController serviceProjectController;
	private boolean isContextMenu;

	/**
	 * Constructs a new ServiceInterfaceSelectionDialog object.
	 * 
	 * @param shell
	 *            the parent shell.
	 * @param serviceProjectController
	 * @param isContextMenu
	 *            indicates if this dialog is opened from the context menu or
	 *            from a service interface creation wizard.
	 */
	public ServiceInterfaceSelectionDialog(Shell shell,
			IServiceProjectController serviceProjectController, boolean isContextMenu) {
		super(shell);
		setShellStyle(getShellStyle()
				| SWT.APPLICATION_MODAL | SWT.RESIZE);

		this.serviceProjectController = serviceProjectController;
		this.isContextMenu = isContextMenu;
		IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
		ruleFactory.modifyRule(serviceProjectController.getProject());
	}

	/**
	 * Creates the dialog area
	 * 
	 * @param parent
	 *            the parent composite
	 * @return the control being created
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// Stays null if building the area throws; the exception is logged, not rethrown, so the
		// dialog can open with an empty or partly built area.
		Control retVal = null;
		try {

			retVal = createDialogAreaBody(parent);

		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
		}

		return retVal;
	}

	/**
	 * Creates the dialog area
	 * 
	 * @param parent
	 *            the parent composite
	 * @return the control being created
	 * @throws Exception
	 */
	private Control createDialogAreaBody(Composite parent) throws Exception {
		// The toolkit's form background is set before the area exists; INHERIT_FORCE then makes
		// every child drawn later take the same background.
		parent.setBackground(formToolkit
				.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		// The area from the superclass is the composite every widget below is added to, so this
		// call has to come before they are built.
		Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit
				.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(2, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));

		lblSelectServiceInterface = new Label(compContents, SWT.NONE);
		if (isContextMenu) {
			lblSelectServiceInterface.setText(Xlat
					.label("SERVICEEDIT_LABEL_IMPORTSERVICEINTERFACE")); //$NON-NLS-1$
		} else {
			lblSelectServiceInterface.setText(Xlat
					.label("SERVICEEDIT_LABEL_IMPORTSERVICEINTERFACE")); //$NON-NLS-1$
		}

		// Empty label filling the second column of the two-column grid, so the list below starts
		// in the first column and the button bar sits beside it.
		new Label(compContents, SWT.NONE);

		listServiceInterfaces = new org.eclipse.swt.widgets.List(compContents,
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_compResourceBrowser = new GridData(SWT.FILL, SWT.TOP,
				false, false, 1, 1);
		gd_compResourceBrowser.widthHint = 400;
		gd_compResourceBrowser.heightHint = 250;
		listServiceInterfaces.setLayoutData(gd_compResourceBrowser);
		listServiceInterfaces.setBounds(0, 0, 89, 89);
		// The list is filled from the service-interfaces folder when the area is built;
		// refreshWorkspaceFolder refills it after each import.
		listServiceInterfaces.setItems(getImportedServiceInterfaceNames());
		// Sorting runs once here only; a refill in refreshWorkspaceFolder keeps the order that
		// getImportedServiceInterfaceNames returns.
		XSwt.sortItems(listServiceInterfaces);
		listServiceInterfaces.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}

			public void widgetSelected(SelectionEvent event) {
				// OK is enabled only once exactly one entry is selected, and nothing here disables
				// it again.
				if (listServiceInterfaces.getSelectionCount() == 1) {
					// btnOk is assigned in createButtonsForButtonBar; this listener only runs
					// after that, once the dialog is open.
					btnOk.setEnabled(true);
				}
			}
		});
		if (isContextMenu) {
			// From the context menu the list is display-only: the dialog is then used to import
			// files, not to pick one.
			listServiceInterfaces.setEnabled(false);
		}

		compButtonBar = new Composite(compContents, SWT.NONE);
		GridLayout gl_compButtonBar = new GridLayout(1, false);
		gl_compButtonBar.horizontalSpacing = 0;
		gl_compButtonBar.marginBottom = 5;
		gl_compButtonBar.marginHeight = 0;
		compButtonBar.setLayout(gl_compButtonBar);
		compButtonBar.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false,
				true, 1, 1));

		btnWorkspace = new Button(compButtonBar, SWT.NONE);
		btnWorkspace
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false,
						1, 1));
		btnWorkspace.setText(Xlat.label("APIDLG_BUTTON_WORKSPACE")); //$NON-NLS-1$
		btnWorkspace.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				WorkspaceFileSelectionDialog dialog = new WorkspaceFileSelectionDialog(
						null, Xlat.label("SERVICEEDIT_BUTTON_IMPORTDATASET"), //$NON-NLS-1$
						Xlat.label("SERVICEEDIT_BUTTON_IMPORTDATASET"), "si", //$NON-NLS-1$ //$NON-NLS-2$
						true, serviceProjectController.getProject());
				int result = dialog.open();
				if (result == IDialogConstants.OK_ID) {
					// add the selected files to the service project
					ArrayList<IFile> siFiles = dialog.getResults();

					// Every selected file is copied and the workspace refreshed once per file, so
					// the list grows after each copy.
					for (int i = 0; i < siFiles.size(); i++) {
						// Copy the SI to the 'service-interfaces' directory
						File sourceSIFile = siFiles.get(i).getLocation()
								.toFile();
						File destinationDirectory = serviceProjectController
								.getServiceModel().getServiceProject()
								.getLocation()
								.append("service-interfaces") //$NON-NLS-1$
								.toFile();

						// The destination passed here must be the same folder that validateAndCopy
						// builds newFile from, or the overwrite check tests a different path from
						// the one written.
						validateAndCopy(sourceSIFile, destinationDirectory);
						refreshWorkspaceFolder();
					}
				} else {
					return;
				}
			}
		});

		btnFileSystem = new Button(compButtonBar, SWT.NONE);
		btnFileSystem.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		btnFileSystem.setText(Xlat.label("APIDLG_BUTTON_FILE_SYSTEM")); //$NON-NLS-1$
		btnFileSystem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				FileDialog dialog = new FileDialog(btnFileSystem.getShell(),
						SWT.OPEN | SWT.MULTI);
				// Only files ending in .si are offered; with SWT.MULTI several may be picked in
				// one go.
				dialog.setFilterExtensions(new String[] { "*.si" }); //$NON-NLS-1$
				dialog.setFilterPath("/"); //$NON-NLS-1$
				String firstFileName = dialog.open();
				if (firstFileName != null) {
					// open() returns the full path of the first file only; the directory part, up
					// to and including the last separator, is kept and joined to each name from
					// getFileNames(). For "/a/b/x.si" the prefix is "/a/b/".
					String path = firstFileName.substring(0,
							firstFileName.lastIndexOf(File.separator) + 1);
					String fileNames[] = dialog.getFileNames();
					for (int i = 0, n = fileNames.length; i < n; i++) {
						String name = path + fileNames[i];
						File sourceSIFile = new File(name);
						File destinationDirectory = serviceProjectController
								.getServiceModel().getServiceProject()
								.getLocation()
								.append("service-interfaces").toFile(); //$NON-NLS-1$
						validateAndCopy(sourceSIFile, destinationDirectory);
						refreshWorkspaceFolder();
					}
				} else {
					return;
				}
			}
		});
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(compDialogArea,
						"com.ibm.zosconnect.ui.service.composeinterface"); //$NON-NLS-1$

		return compDialogArea;
	}

	/**
	 * Copies the source file to the service project unless it already is the
	 * target file. Asks the user before overwriting an existing file.
	 * 
	 * @param sourceSIFile
	 *            The .si file to be copied.
	 * @param destinationDirectoryFile
	 *            The destination directory "service-interfaces"
	 */
	private void validateAndCopy(File sourceSIFile,
			File destinationDirectoryFile) {
		try {
			// Target path is the project location plus service-interfaces plus the source file
			// name, the same place copyFileToDirectory writes to.
			File newFile = new File(serviceProjectController.getServiceModel()
					.getServiceProject().getLocation()
					+ File.separator
					+ "service-interfaces" + File.separator //$NON-NLS-1$
					+ sourceSIFile.getName());

			// A file already in service-interfaces picked as its own source is skipped, so it is
			// not deleted and then copied onto itself.
			if (newFile.equals(sourceSIFile))
				return;

			if (newFile.exists()) {
				MessageBox yesNoBox = new MessageBox(btnWorkspace.getShell(),
						SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				yesNoBox.setText(Xlat
						.label("SERVICEEDIT_TITLE_IMPORT_CONFIRM_OVERWRITE")); //$NON-NLS-1$
				yesNoBox
						.setMessage(Xlat.label(
								"SERVICEEDIT_LABEL_IMPORT_CONFIRM_OVERWRITE", //$NON-NLS-1$
								new String[] { sourceSIFile.getName() }));
				// Any answer except Yes, including closing the box, leaves the existing file
				// untouched.
				int response = yesNoBox.open();
				if (response != SWT.YES) {
					return;
				}
				// Delete then copy
				newFile.delete();
				FileUtils.copyFileToDirectory(sourceSIFile,
						destinationDirectoryFile);
			} else {
				// Copy
				FileUtils.copyFileToDirectory(sourceSIFile,
						destinationDirectoryFile);
			}
		} catch (Exception e) {
			// A failed copy is logged and shown, and the caller's loop goes on to the next file.
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
	}

	/**
	 * Force the workspace to refresh the files in the service-interfaces
	 * directory.
	 */
	private void refreshWorkspaceFolder() {
		try {
			// The whole project is refreshed to full depth so that files copied with java.io
			// become workspace members before the list is read from the folder again.
			serviceProjectController.getProject().refreshLocal(
					IResource.DEPTH_INFINITE, null);
			listServiceInterfaces.setItems(getImportedServiceInterfaceNames());
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setBackground(formToolkit
				.getColors().getBackground());

		// Cancel is added before OK, which puts it first in the button bar.
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		// Return value is unused; only the OK button is kept.
		getButton(IDialogConstants.CANCEL_ID);
		btnOk = getButton(IDialogConstants.OK_ID);
		if (!isContextMenu) {
			// In the wizard case OK stays disabled until the list listener sees exactly one
			// selected entry.
			btnOk.setEnabled(false);
		}
	}

	/**
	 * Configures the shell. Sets the title on the shell.
	 * 
	 * @param newShell
	 *            the Shell to configure
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (isContextMenu) {
			newShell.setText(Xlat
					.label("SERVICEEDIT_TITLE_IMPORTSERVICEINTERFACE")); //$NON-NLS-1$
		} else {
			newShell.setText(Xlat
					.label("SERVICEEDIT_TITLE_IMPORTSERVICEINTERFACE")); //$NON-NLS-1$
		}
	}

	/**
	 * Updates the status. If the status is not OK, it logs the status
	 * information.
	 * 
	 * @param status
	 *            the status that has changed
	 */
	@Override
	protected void updateStatus(IStatus status) {
		super.updateStatus(status);

		// Any status that is not OK is also logged, besides being shown in the dialog.
		if (!XSwt.isOK(status)) {
			ZCeeUILogger.error(status);
		}
	}

	/**
	 * Returns the service interface names for all the .si files in the service
	 * project.
	 * 
	 * @return String [] service interface names
	 */
	public String[] getImportedServiceInterfaceNames() throws Exception {
		java.util.List<String> retVal = new ArrayList<String>();
		// Throws if service-interfaces cannot be read, for example when the folder does not exist;
		// the caller then logs the error.
		IResource[] members = this.serviceProjectController.getFolder(
				"service-interfaces").members(); //$NON-NLS-1$
		for (IResource iResource : members) {
			// Subfolders are skipped; every file is listed whatever its extension, and the name
			// keeps its extension.
			if (iResource instanceof IFile) {
				IFile file = (IFile) iResource;
				String serviceName = file.getName();
				retVal.add(serviceName);
			}
		}
		return retVal.toArray(new String[retVal.size()]);
	}

}
