/*
 * Shows a modal, resizable dialog for picking an SQL file and handing back its contents through
 * getSqlText. Workspace and File System buttons read a chosen `.sql` file into `sqlText` and add
 * an entry to the list, with the file text stored as widget data under that entry's string.
 * Selecting a list entry copies its stored text back into `sqlText` and enables OK. In normal mode
 * OK starts disabled until such a selection. In context-menu mode the list is disabled and OK
 * starts enabled, so the result is whatever a button last loaded.
 */
package com.ibm.zosconnect.ui.service.imsdb.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.dialogs.WorkspaceSingleFileSelectionDialog;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;
import com.ibm.zosconnect.ui.service.imsdb.ImsDbXlat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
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
import org.eclipse.ui.forms.widgets.FormToolkit;

@SuppressWarnings("restriction")
public class SqlSelectionDialog extends StatusDialog {
	
	 public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015," + //$NON-NLS-1$
			" 2020. All Rights Reserved. US Government Users Restricted Rights" + //$NON-NLS-1$
			" - Use, duplication or disclosure restricted by GSA ADP Schedule" + //$NON-NLS-1$
			" Contract with IBM Corp.";	//$NON-NLS-1$
	 
	 /**
	  * Used only to supply the shared background colour for the dialog area, its parent and the
	  * button bar.
	  */
	 private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	 private Composite compContents;
	 private Composite compButtonBar;
	 private Label lblSelectSql;
	 private List listSql;
	 private Button btnWorkspace;
	 private Button btnFileSystem;
	 private Button btnOk;
	 private String sqlText;
	 /**
	  * When true, the list is disabled and OK starts enabled. The caller then receives the text of
	  * the file most recently loaded by a button, or null if none was loaded.
	  */
	 private boolean isContextMenu;
	 private IServiceProjectController serviceProjectController;
	
	 /**
	  * Constructor
	  * 
	  * @param parentShell - the parent shell, may be <code>null</code>
	  * @param iServiceProjectController - IServiceProjectController
	  * @param iServiceModelController - IServiceModelController
	  * @param isContextMenu - if it is triggered by a context menu
	  */
	 public SqlSelectionDialog(Shell parentShell,
				IServiceProjectController iServiceProjectController,
				IServiceModelController iServiceModelController, boolean isContextMenu) {
		super(parentShell);
		// Adds application modality and resizing to the default StatusDialog shell style.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.serviceProjectController = iServiceProjectController;
		this.isContextMenu = isContextMenu;
	 }
	 
	 /**
	  * Any exception while building the body is logged rather than thrown, and null is returned in
	  * its place.
	  */
	 protected Control createDialogArea(Composite parent) {
		 Control retVal = null;;
		 try {
			 retVal = createDialogAreaBody(parent);
			 
		 } catch (Exception e) {
				ZCeeUILogger.error(e.getMessage(), e);
			}

		 return retVal; 
	 }
	 
	 private Control createDialogAreaBody(Composite parent) throws Exception {
		 parent.setBackground(formToolkit.getColors().getBackground());
		 // INHERIT_FORCE makes every child control draw with the toolkit background set on the
		 // parent.
		 parent.setBackgroundMode(SWT.INHERIT_FORCE);
		 
		 Composite compDialogArea = (Composite)super.createDialogArea(parent);
		 compDialogArea.setBackground(formToolkit.getColors().getBackground());
		 
		 GridLayout gl_compDialogArea = new GridLayout(1,false);
		 gl_compDialogArea.horizontalSpacing = 0;
		 gl_compDialogArea.verticalSpacing = 0;
		 gl_compDialogArea.marginHeight = 0;
		 compDialogArea.setLayout(gl_compDialogArea);
		 
		 compContents = new Composite(compDialogArea, SWT.NONE);
		 GridLayout gl_compContents = new GridLayout(2,false);
		 gl_compContents.marginTop = 5;
		 gl_compContents.verticalSpacing = 10;
		 compContents.setLayout(gl_compContents);
		 compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		 
		 lblSelectSql = new Label(compContents, SWT.NONE);
		 lblSelectSql.setText(ImsDbXlat.label("SQL_IMPORT_DIALOG_TEXT_FILE")); //$NON-NLS-1$
		 // Empty label fills the second cell of the two-column grid, so the list starts on the
		 // next row beside the button bar.
		 new Label(compContents, SWT.NONE);
		 
		 listSql = new List(compContents,SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		 GridData gd_compResourceBrowser = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		 gd_compResourceBrowser.widthHint = 400;
		 gd_compResourceBrowser.heightHint = 250;
		 listSql.setLayoutData(gd_compResourceBrowser);
		 listSql.setBounds(0, 0, 89, 89);
		 
		 listSql.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// Text is looked up by the selected item's string, which is the key used by
				// setData when the file was loaded. A single-select list makes the count one
				// whenever an item is chosen.
				if (listSql.getSelectionCount() == 1) {
					sqlText = (String) listSql.getData(listSql.getSelection()[0]);
					// btnOk is assigned in createButtonsForButtonBar; it exists by the time a user
					// can select, because JFace builds the button bar right after this area.
					btnOk.setEnabled(true);
				}
			}

			// A double-click or Enter on an item is treated the same as a plain selection.
			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}
		 });
		 
		 if(isContextMenu) {
			 listSql.setEnabled(false);
		 }
		 
		 compButtonBar = new Composite(compContents,SWT.NONE);
		 GridLayout gl_compButtonBar = new GridLayout(1,false);
		 gl_compButtonBar.horizontalSpacing = 0;
		 gl_compButtonBar.marginBottom = 5;
		 gl_compButtonBar.marginHeight = 0;
		 compButtonBar.setLayout(gl_compButtonBar);
		 compButtonBar.setLayoutData( new GridData(SWT.CENTER, SWT.TOP, false, true, 1,1));
		 
		 btnWorkspace = new Button(compButtonBar,SWT.NONE);
		 btnWorkspace.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		 btnWorkspace.setText(Xlat.label("APIDLG_BUTTON_WORKSPACE")); //$NON-NLS-1$
		 btnWorkspace.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The chooser is limited to files with the "sql" extension in the service project.
				WorkspaceSingleFileSelectionDialog dialog = new WorkspaceSingleFileSelectionDialog(null,
							ImsDbXlat.label("SQL_IMPORT_DIALOG_TITLE"), ImsDbXlat.label("SQL_IMPORT_DIALOG_MESSAGE"), "sql", true, serviceProjectController.getProject()); //$NON-NLS-1$
				if (dialog.open() == Window.OK) {
					IResource sqlFile = dialog.getResult();
					File sourceSQLFile = sqlFile.getLocation().toFile();
					try {
						byte[] encoded = Files.readAllBytes(sourceSQLFile.toPath());
						// The bytes are decoded with the platform default charset.
						sqlText = new String(encoded);
					}catch (IOException exception) {
						EclipseLogger.logError(exception);
					}
					listSql.add(sourceSQLFile.getName());
					// Keyed by the bare file name. Loading the same name twice adds a second list
					// entry, but both entries map to the most recently stored text.
					listSql.setData(sourceSQLFile.getName(), sqlText);
				}
			}
		 });
		 
		 btnFileSystem = new Button(compButtonBar,SWT.NONE);
		 btnFileSystem.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		 btnFileSystem.setText(Xlat.label("APIDLG_BUTTON_FILE_SYSTEM")); //$NON-NLS-1$
		 btnFileSystem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// SWT.SINGLE allows one file, so the loop below runs once with that file.
				FileDialog dialog = new FileDialog(btnFileSystem.getShell(), SWT.OPEN | SWT.SINGLE);
				dialog.setFilterExtensions(new String[] {"*.sql"}); //$NON-NLS-1$
				dialog.setFilterPath("/"); //$NON-NLS-1$
				String firstFileName = null;
				if((firstFileName = dialog.open()) != null) {
					// Keeps the directory part including its trailing separator, for example
					// "/a/b/q.sql" becomes "/a/b/". It is then rejoined with each name from
					// getFileNames.
					String path = firstFileName.substring(0, firstFileName.lastIndexOf(File.separator) + 1);
					String fileNames[] = dialog.getFileNames();
					
					for(int i = 0, n = fileNames.length; i < n; i++) {
						String name = path + fileNames[i];
						File sourceSQLFile = new File(name);
						try {
							byte[] encoded = Files.readAllBytes(sourceSQLFile.toPath());
							sqlText = new String(encoded);
						}catch (IOException exception) {
							EclipseLogger.logError(exception);
						}
						// The full path is both the visible entry and the data key, so same-named
						// files from different folders stay distinct.
						listSql.add(name);	
						listSql.setData(name, sqlText);
					}	
				}
			}
		 });
		 
		 PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.service.composeinterface"); //$NON-NLS-1$

		 return compDialogArea;
	 }
	 
	 /**
	  * Returns null until a file has been loaded. Otherwise it returns the text set by the last
	  * load or list selection, whichever came later.
	  */
	 public String getSqlText() {
		 return sqlText;
	 }
	 
	 protected void createButtonsForButtonBar(Composite parent) {
		 parent.setBackground(formToolkit.getColors().getBackground());
		 // Cancel is created before OK, and OK is the default button.
		 createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		 createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		 btnOk = getButton(IDialogConstants.OK_ID);
		 if(!isContextMenu) {
			 // OK stays disabled until an SQL file is selected
			 btnOk.setEnabled(false);
		 }
	 }
	 
	 /* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(ImsDbXlat.label("SQL_IMPORT_DIALOG_TITLE")); //$NON-NLS-1$
	}	
	 
	/**
	 * Non-OK statuses are written to the UI log as well as being shown in the dialog's status
	 * line.
	 */
	@Override
	protected void updateStatus(IStatus status) {
		super.updateStatus(status);
		if (!XSwt.isOK(status)) {
			ZCeeUILogger.error(status);
		}
	}
}
