package com.ibm.zosconnect.ui.programinterface.wizard.importds;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.DataStructureSegmentAssociation;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.InformationException;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.ImportParseException;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.UnsupportedTypesException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ParseException;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.Utility;
import com.ibm.zosconnect.ui.programinterface.utilities.Warnings;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants.SP_Type;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * <p>Import Data Structure Definition Wizard Page</p>
 * 
 */
public class ImportDSTranMessageMetadataWizardPage extends WizardPage implements Listener, ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private TranDataStructureController controller;
	private Label fileLabel;
	private Label folderLabel;
	private Combo importFromField;
	private Combo sourceTypeField;
	private Combo folderNameField;
	private Button sourceBrowseButton;
	private Combo fileNameField;
	private Combo dataStructureField;
	private Combo segmentNameField;
	private Combo messageNameField;
	private Button associateButton;
	private Button removeButton;
	private Table associationTable;
	private int buttonWidth;
	private boolean entryChanged = false;
	private boolean showImportList = false;
	private static Logger logger;
	private String sourceFolderStr;
	private String sourceFileStr;
	private String sourceFileTypeStr;
	private Composite compContents;
	public Vector<InformationException> parsingInformationExceptionList;
	/** Stores label for where user has imported local source code from */
	private static final String STORE_LOCAL_SOURCE_NAMES_ID = "ImportDSTranMessageMetadataWizardPage.STORE_LOCAL_SOURCE_NAMES_ID"; //$NON-NLS-1$
	/** Stores label for where user has imported host source code from */
	private static final String STORE_HOST_SOURCE_NAMES_ID = "ImportDSTranMessageMetadataWizardPage.STORE_HOST_SOURCE_NAMES_ID"; //$NON-NLS-1$
	/** Import locations: local file or z/OS */
	private static final String[] sourceTypes = new String[] {
			PgmIntXlat.getLabel().getString("IDSW_LOCAL_FILE"),
			PgmIntXlat.getLabel().getString("IDSW_ZOS")
	};	
	private ServiceArchiveConstants.SP_Type spType;

	/**
	 * Constructor sets up title, description and default page complete status
	 * @param pageName
	 * @param controller
	 * @param spType
	 * @param showImportList
	 */
	public ImportDSTranMessageMetadataWizardPage(String pageName, TranDataStructureController controller, SP_Type spType,
			boolean showImportList) {
		super(pageName);
		// The logger is static but reassigned by every constructor call, so all instances share
		// the most recently created logger.
		logger = Logger.getLogger(this.getClass().getName());	
		this.controller = controller;
		this.spType = spType;
		this.showImportList = showImportList;
		setTitle(pageName);
		setDescription(PgmIntXlat.getDescription().getString("IDSW_DESC"));
		setImageDescriptor(Utility.getImageDescriptor("data_structure_imprt_wizard_64.gif"));
		
		// The page starts incomplete; handleEvent and modifyText mark it complete once the
		// association table has rows.
		setPageComplete(false);
	}

	/**
	 * Called when Wizard is created
	 * Responsible for creating all components in the page (container composite, labels, buttons, combo boxes etc)
	 * Sets initial text of certain components based on stored attribute values
	 * Sets enablements of components based on the import option selected
	 * 
	 * @param parent parent Composite
	 *  
	 */
	@Override
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
		try {
			parent.setBackground(formToolkit.getColors().getBackground());
			parent.setBackgroundMode(SWT.INHERIT_FORCE);

			// set the composite as the parent component
			compContents = new Composite(parent, SWT.NONE);
			setControl(compContents);
			GridLayout gl_compContents = new GridLayout(3, false);
			gl_compContents.horizontalSpacing = 10;
			gl_compContents.marginTop = 5;
			gl_compContents.verticalSpacing = 10;
			compContents.setLayout(gl_compContents);

			GridData gd_compContents = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			compContents.setLayoutData(gd_compContents);
			int fieldWidthHint = XSwt.getAverageCharWidth(compContents) * 50;

			/** Start of row : Import from and FileType Labels ******************************************************/
			Label importFromLabel = new Label(compContents, SWT.NONE);
			GridData gd_importFromLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			importFromLabel.setText(PgmIntXlat.getLabel().getString("IDSW_IMPORT_LBL"));
			importFromLabel.setLayoutData(gd_importFromLabel);

			// Init Combo. This will import from local or zOS
			importFromField = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_importFromField = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_importFromField.horizontalSpan = 2;
			gd_importFromField.widthHint = fieldWidthHint;
			importFromField.setLayoutData(gd_importFromField);
			importFromField.setItems(sourceTypes);
			if (controller.isLocalImport()) {
				importFromField.setText(sourceTypes[0]); 
			} else {
				importFromField.setText(sourceTypes[1]); 
			}

			// Language Type selection label
			Label sourceTypeLabel = new Label(compContents, SWT.NONE);
			sourceTypeLabel.setText(PgmIntXlat.getLabel().getString("IDSW_FILE_TYPE_LBL"));
			GridData gd_sourceTypeLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			sourceTypeLabel.setLayoutData(gd_sourceTypeLabel);

			// File type combo field
			sourceTypeField = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_sourceTypeField = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_sourceTypeField.horizontalSpan = 2;
			gd_sourceTypeField.widthHint = fieldWidthHint;
			sourceTypeField.setLayoutData(gd_sourceTypeField);
			sourceTypeField.setItems(TranDataStructureController.sourceLanguages);
			String importLanguage = controller.getImportLanguage();
			if (importLanguage != null) {
				sourceTypeField.setText(importLanguage);
			} else {
				sourceTypeField.setText(TranDataStructureController.sourceLanguages[0]); 
			}

			// Label = "Source code folder :" or "Data Set name:" (local or zOS)
			folderLabel = new Label(compContents, SWT.NONE);
			GridData gd_folderLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			folderLabel.setLayoutData(gd_folderLabel);
			if (controller.isLocalImport()) {
				folderLabel.setText(PgmIntXlat.getLabel().getString("IDSW_SOURCE_FLD_LBL"));
			} else {
				folderLabel.setText(PgmIntXlat.getLabel().getString("IDSW_SOURCE_PDS_LBL"));
			}

			// Folder name combo box
			folderNameField = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_folderNameField = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_folderNameField.horizontalSpan = 2;
			gd_folderNameField.widthHint = fieldWidthHint;
			folderNameField.setLayoutData(gd_folderNameField);
			folderNameField.setText(restoreFolderValues());

			// Label = "Source code file:" or "Member Name:" (for local or zOS)
			fileLabel = new Label(compContents, SWT.NONE);
			GridData gd_fileLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			fileLabel.setLayoutData(gd_fileLabel);
			if (controller.isLocalImport()) {
				fileLabel.setText(PgmIntXlat.getLabel().getString("IDSW_DS_FILE_LBL")); 
			} else {
				fileLabel.setText(PgmIntXlat.getLabel().getString("IDSW_DS_MEM_LBL"));
			}
			fileLabel.setToolTipText(PgmIntXlat.getDescription().getString("IDSW_DESC_DSFILE")); 

			// File name combo box
			// (if local check if there are any previously used folders)
			fileNameField = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_fileNameField = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_fileNameField.widthHint = fieldWidthHint;
			fileNameField.setLayoutData(gd_fileNameField);
			// The file combo is filled at start only for a local import with a restored folder; a
			// host import has to select a data set before any members are listed.
			if (controller.isLocalImport() && !folderNameField.getText().isEmpty()) {
				// Folder name selected. Populate file name combo box
				populateFileCombo(folderNameField.getText());
			} else {
				// Disable file name combo box
				fileNameField.setEnabled(false);
			}

			// Button to Browse to a new source folder/directory
			sourceBrowseButton = new Button(compContents, SWT.PUSH);
			GridData gd_sourceBrowseButton = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
			sourceBrowseButton.setLayoutData(gd_sourceBrowseButton);
			sourceBrowseButton.setText(PgmIntXlat.getLabel().getString("IDSW_BROWSE_BUTTON"));

			// 'Data structure name:' label
			Label dataStructureLabel = new Label(compContents, SWT.NONE);
			dataStructureLabel.setText(PgmIntXlat.getLabel().getString("IDSW_DS_NAME_LBL"));
			GridData gd_dataStructureLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			dataStructureLabel.setLayoutData(gd_dataStructureLabel);
			dataStructureLabel.setToolTipText(PgmIntXlat.getDescription().getString("IDSW_DESC_DSNAME")); 

			// 'Data structure name' field in row
			dataStructureField = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_dataStructureField = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_dataStructureField.horizontalSpan = 2;
			gd_dataStructureField.widthHint = fieldWidthHint;
			dataStructureField.setLayoutData(gd_dataStructureField);
			// we want to remain grayed out until source and file is specified 
			dataStructureField.setEnabled(!fileNameField.getText().isEmpty());

			// add message label
			Label messageLabel = new Label(compContents, SWT.NONE);
			GridData gd_messageLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			// The message and segment rows are hidden when there is no import list, and for types
			// that have a single structure without messages or containers.
			gd_messageLabel.exclude = (!showImportList ||
					spType == SP_Type.CICS_COMM_AREA ||
					spType == SP_Type.IMS_LDS ||
					spType == SP_Type.MQ_MESSAGE);
			// For IMS the rows are message and segment; for the other shown types they are channel
			// and container.
			if (spType == SP_Type.IMS) {
				messageLabel.setText(PgmIntXlat.getLabel().getString("IDSW_MSG_NAME_LBL")); 
			} else {
				messageLabel.setText(PgmIntXlat.getLabel().getString("EM_CHANNEL_NAME")+Xlat.colon());
			}
			messageLabel.setLayoutData(gd_messageLabel);
			messageLabel.setVisible(!gd_messageLabel.exclude);
			messageLabel.setToolTipText(PgmIntXlat.getLabel().getString("IDSW_MSG_NAME_COLUMN")); 

			// add message field in row
			messageNameField = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_messageNameField = new GridData(SWT.FILL, SWT.CENTER, true, false);	
			gd_messageNameField.exclude = (!showImportList ||
					spType == SP_Type.CICS_COMM_AREA ||
					spType == SP_Type.IMS_LDS ||
					spType == SP_Type.MQ_MESSAGE);
			gd_messageNameField.widthHint = fieldWidthHint;
			gd_messageNameField.horizontalSpan = 2;
			messageNameField.setLayoutData(gd_messageNameField);
			messageNameField.setVisible(!gd_messageNameField.exclude);
			messageNameField.setEnabled(false);

			// Add Segment label
			String segmentLText = null;
			Label segmentLabel = new Label(compContents, SWT.NONE);
			if (spType == SP_Type.IMS) {
				segmentLText = PgmIntXlat.getLabel().getString("IDSW_SEGNAME_LBL");
			} else {
				segmentLText = PgmIntXlat.getLabel().getString("EC_CONTAINERNAME");
				segmentLText = segmentLText+Xlat.colon();
			}
			segmentLabel.setText(segmentLText);
			GridData gd_segmentLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd_segmentLabel.exclude = (!showImportList ||
					spType == SP_Type.CICS_COMM_AREA ||
					spType == SP_Type.IMS_LDS ||
					spType == SP_Type.MQ_MESSAGE);
			segmentLabel.setLayoutData(gd_segmentLabel);
			segmentLabel.setVisible(!gd_segmentLabel.exclude);
			segmentLabel.setToolTipText(PgmIntXlat.getDescription().getString("IDSW_DESC_SEGNAME")); 

			// segment name combo box
			segmentNameField = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_segmentNameField = new GridData(SWT.FILL, SWT.CENTER, true, false);	
			gd_segmentNameField.exclude = (!showImportList ||
					spType == SP_Type.CICS_COMM_AREA ||
					spType == SP_Type.IMS_LDS ||
					spType == SP_Type.MQ_MESSAGE);
			gd_segmentNameField.widthHint = fieldWidthHint;
			gd_segmentNameField.horizontalSpan = 2;
			segmentNameField.setLayoutData(gd_segmentNameField);
			segmentNameField.setVisible(!gd_segmentNameField.exclude);
			segmentNameField.setEnabled(false);

			// Button to push to associate message and segment to the data structure
			associateButton = new Button(compContents, SWT.PUSH);
			associateButton.setText(PgmIntXlat.getLabel().getString("IDSW_ADD_IPLIST_BUTTON"));
			GridData gd_associateButton = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
			gd_associateButton.exclude = !showImportList;
			gd_associateButton.horizontalSpan = 3;
			associateButton.setLayoutData(gd_associateButton);
			associateButton.setVisible(showImportList);
			associateButton.setEnabled(false);
			associateButton.addListener(SWT.Selection, this);

			// Used to display data structure and segment name and associated input/output file
			associationTable = new Table(compContents, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
			associationTable.addListener(SWT.Selection, this);
			associationTable.setHeaderVisible(true);
			associationTable.setLinesVisible(true);
			associationTable.setVisible(showImportList);
			GridData gd_associationTable = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd_associationTable.exclude = !showImportList;
			gd_associationTable.verticalIndent = 10;
			gd_associationTable.horizontalSpan = 3;
			gd_associationTable.heightHint = XSwt.getFontHeight(associationTable) * 10;
			associationTable.setLayoutData(gd_associationTable);
			associationTable.setEnabled(false);

			// Add columns to table
			setColumns();

			// Create remove button
			removeButton = new Button(compContents, SWT.PUSH);
			removeButton.setText(PgmIntXlat.getLabel().getString("IDSW_REMOVE_BUTTON"));
			GridData gd_removeButton = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
			gd_removeButton.exclude = !showImportList;
			gd_removeButton.horizontalSpan = 3;
			removeButton.setLayoutData(gd_removeButton);
			removeButton.setVisible(showImportList);
			removeButton.setEnabled(false);

			// Restore message names
			String messageName = controller.getSelectedMessageName();
			// Saved message and segment selections are restored after every combo exists, because
			// setMessageName refills the segment combo.
			if ((messageName != null) && (!messageName.isEmpty())) {
				populateMessageCombo();
				setMessageName(messageName);

			}
			// Restore segment names
			String segmentName = controller.getSelectedSegmentName();
			if ((segmentName != null) && (!segmentName.isEmpty())) {
				setSegmentName(segmentName);
			}

			// Add all the required listeners
			addListeners();
			
			// Set context help on the wizard page
			IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench()
					.getHelpSystem();
			helpSystem.setHelp(parent,
					"com.ibm.zosconnect.ui.programinterface.importdatastructure");
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			EclipseLogger.logError(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
	}


	/**
	 * Add all the required listeners
	 */
	private void addListeners() {
		// Modify Listeners
		fileNameField.removeModifyListener(this); // populateFileCombo may already have attached it
		fileNameField.addModifyListener(this);

		//Listeners for fields on the page
		sourceBrowseButton.addListener(SWT.Selection, this);

		sourceTypeField.addSelectionListener(
				new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						updateSourceTypeField();
					}
				});

		importFromField.addSelectionListener(
				new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						updateImportFromField();
					}
				});

		folderNameField.addSelectionListener(
				new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent event) {
						try {
							// Validate the source code folder field
							updateFromFolderField();
						} catch (Throwable e) {
							logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
							EclipseLogger.logError(e);
						}
					}
				});

		folderNameField.addFocusListener(
				new FocusListener() {
					@Override
					public void focusGained(FocusEvent e) {
					}
					@Override
					public void focusLost(FocusEvent event) {
						try {
							// Validate the source code folder field if the value has been edited
							if (entryChanged) {
								entryChanged = false;
								updateFromFolderField();
							} else {
								// entry has not changed, but clear any warning message
								if (getMessageType() == IMessageProvider.WARNING)
									setMessage(null, 4);
							}
						} catch (Throwable e) {
							logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
							EclipseLogger.logError(e);
						}
					}
				});

		segmentNameField.addModifyListener(this);

		segmentNameField.addSelectionListener(
				new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						updateFromSegmentField();
					}
				});

		segmentNameField.addKeyListener(
				new KeyListener(){
					@Override
					public void keyPressed(KeyEvent e) {
						entryChanged = true;
					}

					@Override
					public void keyReleased(KeyEvent e) {
					}
				});

		segmentNameField.addFocusListener(
				new FocusListener(){
					@Override
					public void focusGained(FocusEvent e) {
					}
					@Override
					public void focusLost(FocusEvent e) {
						if (entryChanged) {
							entryChanged = false;
							updateFromSegmentField();
						} else {
							// entry has not changed, but clear any warning message
							if (getMessageType() == IMessageProvider.WARNING)
								setMessage(null, 4);
						}
					}
				});


		compContents.addControlListener(
				new ControlAdapter(){
					@Override
					public void controlResized(ControlEvent e) {
						resizeColumns();
					}
				});

		removeButton.addListener(SWT.Selection, this);

		dataStructureField.addModifyListener(this);
		messageNameField.addModifyListener(this);
	}

	/**
	 * Resize columns in table when Composite is resized
	 */
	private void resizeColumns() {

		// get the client area of the parent layout
		Rectangle area = compContents.getClientArea();

		// determine the new width of the table
		int width = area.width - 2 * associationTable.getBorderWidth() - buttonWidth - 5;
		TableColumn[] tableColumns = associationTable.getColumns();
		associationTable.setSize(area.width, area.height);
		for (int i = 0; i < tableColumns.length; ++i) {
			// Every column gets an equal share of the space left after the borders, buttonWidth
			// and a 5-pixel margin. With a 600 wide area, 1-pixel borders, buttonWidth 0 and 4
			// columns, each column is (600 - 2 - 0 - 5) / 4 = 148.
			tableColumns[i].setWidth(width / tableColumns.length);
		}
	}

	/**
	 * Add columns to table based on import type
	 */
	private void setColumns() {
		logger.entering(this.getClass().getName(), "setColumns()"); //$NON-NLS-1$
		String[] columnLabels = null;
		if (spType == SP_Type.CICS_CHANNEL) {
			columnLabels = new String[] {PgmIntXlat.getLabel().getString("EM_CHANNEL_NAME"),
					PgmIntXlat.getLabel().getString("IDSW_DS_NAME_COLUMN"),
					PgmIntXlat.getLabel().getString("EC_CONTAINERNAME"),
					PgmIntXlat.getLabel().getString("IDSW_DS_FILE_COLUMN")
			}; 
		} else if (spType == SP_Type.CICS_COMM_AREA ||
				spType == SP_Type.IMS_LDS || 
				spType == SP_Type.MQ_MESSAGE) {
			columnLabels = new String[] {
					PgmIntXlat.getLabel().getString("IDSW_DS_NAME_COLUMN"),
					PgmIntXlat.getLabel().getString("IDSW_DS_FILE_COLUMN")
			}; 
		} else if (spType == SP_Type.IMS) {
			columnLabels = new String[] {PgmIntXlat.getLabel().getString("IDSW_MSG_NAME_COLUMN"),
					PgmIntXlat.getLabel().getString("IDSW_DS_NAME_COLUMN"),
					PgmIntXlat.getLabel().getString("IDSW_SEGNAME_COLUMN"),
					PgmIntXlat.getLabel().getString("IDSW_DS_FILE_COLUMN")
			}; 
		}

		// Tooltips are matched to columns by position and setColumn does not use them. This array
		// has four entries, which covers the longest label set.
		String[] columnTooltips = new String[] {null,PgmIntXlat.getDescription().getString("IDSW_DESC_SEGNAME"), null, PgmIntXlat.getDescription().getString("IDSW_DESC_DSNAME")};

		// columnLabels stays null for an SP_Type not handled above, and this loop would then
		// throw; the page supports only the listed types.
		for (int i = 0; i < columnLabels.length; i++) {
			setColumn(columnLabels[i], columnTooltips[i]);
		}
		logger.exiting(this.getClass().getName(), "setColumns()"); //$NON-NLS-1$
	}

	/**
	 * Helper method to set a column
	 */
	private void setColumn(String columnLabel, String columnTooltip) {
		logger.entering(this.getClass().getName(), "setColumn(String label)"); //$NON-NLS-1$
		TableColumn tableColumn = new TableColumn(associationTable, SWT.NONE);
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
		logger.exiting(this.getClass().getName(), "setColumn(String label)"); //$NON-NLS-1$
	}

	/**
	 * Handle all component interactions on this page
	 * @param event component that was selected
	 */
	@Override
	public void handleEvent(Event event) {
		try {
			// clear any previous message
			setMessage(null, IMessageProvider.WARNING);
			if (event.widget == sourceBrowseButton) {
				handleSourceBrowseButtonPressed();
			} else if (event.widget == associateButton) {
				handleAssociateButtonPressed();
			} else if (event.widget == associationTable) {
				removeButton.setEnabled(associationTable.getSelectionCount() > 0);
				setMessage(null, IMessageProvider.WARNING);
			} else if (event.widget == removeButton) {
				handleRemoveButtonPressed();
			}
			// The page is complete only while at least one association row exists.
			setPageComplete(associationTable.getItemCount() > 0);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
			EclipseLogger.logError(e);
		}

	}

	@Override
	public void modifyText(ModifyEvent event) {
		try {
			setMessage(null, IMessageProvider.WARNING);
			if (event.widget == fileNameField) {
				String fileName = fileNameField.getText();
				if (fileName != null && !fileName.isEmpty()) {
					setFileName(fileName); // save and validate the non-blank file name
					updateWidgetEnablements();  // do any enablements required
				}
			}
			else if (event.widget == dataStructureField) {
				String dsName = dataStructureField.getText();
				if (dsName != null && !dsName.isEmpty()) {
					setDataStructureName(dsName); // save and validate the non-blank data structure name
					updateWidgetEnablements();  // do any enablements required
					// Without the import list there is no associate button, so choosing a data
					// structure creates the association at once.
					if (!showImportList) {
						handleAssociateButtonPressed();  // associate immediately when there is no import list
					}

				}
			}
			else if (event.widget == messageNameField) {
				String msgName = messageNameField.getText();
				if (msgName != null && !msgName.isEmpty()) {
					setMessageName(msgName);
					updateWidgetEnablements();  // do any enablements required
				}
			}
			else if (event.widget == segmentNameField) {
				String segName = segmentNameField.getText();
				if (segName != null && !segName.isEmpty()) {
					setSegmentName(segName); // save and validate the non-blank segment name
					updateWidgetEnablements();  // do any enablements required
				} 
			}
			setPageComplete(associationTable.getItemCount() > 0);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Parse the source file and update model and availability of field values
	 * @throws InvocationTargetException 
	 * @throws InterruptedException 
	 */
	private void parseApplicationSourceFile() throws InvocationTargetException, InterruptedException {
		// first get the file names
		sourceFolderStr = folderNameField.getText();
		sourceFileStr = fileNameField.getText();
		sourceFileTypeStr = sourceTypeField.getText();

		// Holds the page for use inside the anonymous runnable, where "this" refers to the
		// runnable.
		final ImportDSTranMessageMetadataWizardPage wizPage = this;

		// and get the progress dialog up
		IRunnableWithProgress op =
				new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) {
						// A total work of -1 (IProgressMonitor.UNKNOWN) shows an indeterminate
						// progress bar, because the parse gives no progress steps.
						monitor.beginTask(PgmIntXlat.getLabel().getString("IDSW_PARSING")+"...", -1);
						try {
							controller.parseApplicationSourceFile(
									sourceFolderStr,
									sourceFileStr,
									sourceFileTypeStr);
						} catch (ParseException e) {
							final String errMsg = e.getMessage();
							// This catch runs inside the runnable, so the dialog and widget
							// updates are marshalled to the display thread with syncExec, which
							// blocks until the user closes the dialog.
							XSwt.getActiveShell().getDisplay().syncExec(new Runnable()
							{
								@Override
								public void run()
								{
									String fullPath = controller.getTempFileName();

									ImportDSExceptionDialog errorDialog = new ImportDSExceptionDialog(getShell(),
											PgmIntXlat.getLabel().getString("IDSW_ERR"),
											wizPage,
											controller);
									errorDialog.create();
									errorDialog.setParseErrorMessage(errMsg);
									errorDialog.setFileContent(controller.readFileToString(new File(fullPath)));
									errorDialog.getShell().setSize(700, 570);
									errorDialog.open();
									ArrayList<FieldType> segModels = errorDialog.getSegmentModels();
									// If the user recovered segment models in the error dialog,
									// the chosen file type and the models become the controller
									// state and the data structure names are refreshed from them.
									// Otherwise the dependent fields are cleared and disabled, and
									// the parse error warning is shown.
									if ((segModels != null) && (segModels.size() > 0)) {
										String newFileType = errorDialog.getFileType();
										controller.setImportLanguage(newFileType);
										controller.updateFileNameToSegmentModelsTable(segModels);
										sourceTypeField.setText(newFileType);
										dataStructureField.setItems(controller.getDataStructureNames());
										parsingInformationExceptionList = errorDialog.getInformationExceptionList();
										// clear message if previously set
										setMessage(null, IMessageProvider.WARNING);
									} else {
										dataStructureField.setItems(new String[]{});
										dataStructureField.setEnabled(false);
										segmentNameField.setEnabled(false);
										associateButton.setEnabled(false);
										setMessage(getParseErrorMessage(), IMessageProvider.WARNING);
										fileNameField.setFocus();
									}
								}
							});
						} catch (Throwable e) {
							EclipseLogger.logError(e);
						}
						monitor.done();
					}
				};
				// The runnable runs on the UI thread (fork false) and cannot be cancelled
				// (cancelable false), which is why its syncExec on the active shell's display can
				// open dialogs and update widgets directly.
				new ProgressMonitorDialog(getShell()).run(false, false, op);
				// delete the temp file
				controller.deleteTempFile();
				// The combo is read back from the controller because the parse error dialog may
				// have switched the import language to a different file type.
				sourceTypeField.setText(controller.getImportLanguage());

				// Parse problems that do not raise ParseException are left on the controller and
				// shown here, after the progress dialog has closed.
				ImportParseException e = controller.getImportParseException();
				if (e != null) {
					// display the ImportParseException
					if (e instanceof UnsupportedTypesException) 
						ErrorDialog.openError(getShell(),
								PgmIntXlat.getLabel().getString("IDSW_WARN"),
								e.getMessage(), ((UnsupportedTypesException)e).getMultiStatus());
					else 
						MessageDialog.openError(getShell(),
								PgmIntXlat.getLabel().getString("IDSW_ERR"),
								e.getMessage());
				}
	}

	/**
	 * Returns the FILE object for a folder
	 * @param path path to the folder
	 * @return File object for folder
	 */
	protected final File getSourceDirectory(String path) {
		return new File(getSourceDirectoryName(path));
	}

	/**
	 * Helper method to generate the folderName full path string
	 * @param sourceName
	 * @return folder path
	 */
	private String getSourceDirectoryName(String sourceName) {
		logger.entering(this.getClass().getName(), "getSourceDirectoryName(String sourceName)"); //$NON-NLS-1$
		IPath result = new Path(sourceName.trim());
		// Check the validity of the path
		if (result.getDevice() != null && result.segmentCount() == 0) // something like "c:"
			result = result.addTrailingSeparator();
		else
			result = result.removeTrailingSeparator();
		logger.exiting(this.getClass().getName(), "getSourceDirectoryName(String sourceName)"); //$NON-NLS-1$
		return result.toOSString();
	}

	/**
	 * Set the folder name path and save path
	 * Populate the file name combo
	 * @param path to import code from
	 * @param isFolder flag to identify if a directory in path
	 */
	private void setFolderName(String path, boolean isFolder) {
		logger.entering(this.getClass().getName(), "setFolderName(String path)"); //$NON-NLS-1$
		if ((path != null) && (!path.isEmpty())) {
			String folderName = path;
			if (!isFolder) // set to folder only
				folderName = path.substring(0,path.lastIndexOf(File.separator));
			// save the folder name to the combo box and add to the saved list
			String[] currentItems = folderNameField.getItems();
			int selectionIndex = -1;
			for (int i=0; i<currentItems.length; i++) {
				if (currentItems[i].equals(folderName)) {
					selectionIndex=i;
				}
			}
			// Only a folder not already in the combo is added to the persisted history, so
			// choosing a known folder does not change the saved list.
			if (selectionIndex<0) { // not found - so append to the list
				folderNameField.add(folderName);
				folderNameField.setText(folderName);
				// and persist the new folder name
				saveFolderValues();
			} else {
				// On a match the saved history is reloaded before selecting. This relies on the
				// combo order matching the saved order at selectionIndex, because
				// restoreFolderValues clears and refills the combo.
				restoreFolderValues();
				folderNameField.select(selectionIndex);
			}
			// now match current file names in the paths
			populateFileCombo(path);

		} else
			fileNameField.removeAll();
		// A new folder makes earlier data structure names invalid. Picking a file through browse
		// (isFolder false) keeps them, because a parse will replace them.
		if (isFolder) // now clear data source combo
			dataStructureField.removeAll();
		logger.exiting(this.getClass().getName(), "setFolderName(String path)"); //$NON-NLS-1$
	}

	/**
	 * Set the proper enablements for the screen fields
	 */
	private void updateWidgetEnablements() {
		logger.entering(this.getClass().getName(), "updateWidgetEnablements()"); //$NON-NLS-1$
		fileNameField.setEnabled(!folderNameField.getText().isEmpty());
		// With no data structure names the later enablements are left as they are, so a failed
		// parse keeps the data structure, segment and associate controls in the state set by the
		// failure path.
		if (dataStructureField.getItemCount()==0) {
			return;
		}
		if (dataStructureField.getItemCount()==1) {
			dataStructureField.select(0);
		}
		// getSourceDirectory builds a new File and so is never null here; in practice only a blank
		// file name disables the data structure combo.
		dataStructureField.setEnabled(!fileNameField.getText().isEmpty() && getSourceDirectory()!=null);
		segmentNameField.setEnabled(!messageNameField.getText().isEmpty());
		// Associating needs a message, an enabled segment field with text, and an enabled data
		// structure field with text. The segment field is enabled only when a message name is
		// present.
		associateButton.setEnabled((segmentNameField.isEnabled() && !segmentNameField.getText().isEmpty() && 
				dataStructureField.isEnabled() && !dataStructureField.getText().isEmpty() &&
				!messageNameField.getText().isEmpty()));
		associationTable.setEnabled(associationTable.getItemCount() > 0);
		removeButton.setEnabled(associationTable.getSelectionCount() > 0);
		logger.exiting(this.getClass().getName(), "updateWidgetEnablements()"); //$NON-NLS-1$
	}

	/**
	 * Save folders to the folder name combo box
	 */
	private void saveFolderValues() {
		logger.entering(this.getClass().getName(), "saveFolderValues()"); //$NON-NLS-1$
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// get the existing list
			String[] sourceNames = settings.getArray(STORE_LOCAL_SOURCE_NAMES_ID);
			// Local folders and host data set names are kept in separate histories, chosen by the
			// current import mode.
			if (!controller.isLocalImport())
				sourceNames = settings.getArray(STORE_HOST_SOURCE_NAMES_ID);

			// if none previous entries, create an array so new entries can be added below
			if (sourceNames == null)
				sourceNames = new String[0];

			// add new entry to history
			sourceNames = Utility.addToHistory(sourceNames, getSourceDirectoryName());
			// save for future use
			if (!controller.isLocalImport())
				settings.put(STORE_HOST_SOURCE_NAMES_ID, sourceNames);
			else 
				settings.put(STORE_LOCAL_SOURCE_NAMES_ID, sourceNames);
		}
		logger.exiting(this.getClass().getName(), "saveFolderValues()"); //$NON-NLS-1$
	}

	/**
	 * Load folders to the folder name combo box
	 * @return last directory used
	 */
	private String restoreFolderValues() {
		logger.entering(this.getClass().getName(), "restoreFolderValues()"); //$NON-NLS-1$
		// clear folder name combo
		folderNameField.removeAll();
		IDialogSettings settings = getDialogSettings();
		// populate source folders
		if (settings != null) {
			// add to combo box
			String[] sourceNames = settings.getArray(STORE_LOCAL_SOURCE_NAMES_ID);
			if (!controller.isLocalImport())
				sourceNames = settings.getArray(STORE_HOST_SOURCE_NAMES_ID);
			// With no stored history the method returns an empty string straight away and does not
			// fall back to the controller's last directory.
			if (sourceNames == null)
				return ""; // there are no folders to select
			for (int i=0; i<sourceNames.length; i++) {
				// Empty history entries are skipped, so the combo never shows blank items.
				if (!sourceNames[i].isEmpty()) {
					folderNameField.add(sourceNames[i]);
				}
			}
		}
		logger.exiting(this.getClass().getName(), "restoreFolderValues()"); //$NON-NLS-1$
		// return last directory used
		return controller.getLastDirectory();
	}

	/**
	 * Extract the source directory object from the folder name field value
	 * @return
	 */
	protected final File getSourceDirectory() {
		return getSourceDirectory(folderNameField.getText());
	}

	/**
	 * Get the source directory name in a string
	 * @return
	 */
	protected String getSourceDirectoryName() {
		if (controller.isLocalImport())
			return getSourceDirectoryName(folderNameField.getText());
		else
			return folderNameField.getText();
	}

	/**
	 * Populate the file name combo field with files in the selected directory
	 * @param selectedFileFullPath the full path of the selected file
	 */
	private void populateFileCombo(String selectedFileFullPath) {
		logger.entering(this.getClass().getName(), "populateFileCombo(String)"); //$NON-NLS-1$

		// get selected file name only, by stripping the folder
		String selectedFileName = selectedFileFullPath.substring(
				selectedFileFullPath.lastIndexOf(File.separator)+1,
				selectedFileFullPath.length());

		// and now display all the file names in this folder. We start by getting the folder file object
		File folder = getSourceDirectory();

		if (folder!= null) {
			File[] allFiles = folder.listFiles();
			if (allFiles != null) {
				Vector<String> fileNames = new Vector<String>();
				for (int i=0;i<allFiles.length; i++) {
					if (allFiles[i].isFile()) { // only process files
						String currentFileName = allFiles[i].getName();
						fileNames.add(currentFileName);
					}
				}
				// The modify listener is detached while the item list is replaced, so setItems
				// does not fire modifyText, which would call setFileName and start a parse of the
				// source file for a list change that is not a user choice.
				fileNameField.removeModifyListener(this); // first remove the listener
				fileNameField.setItems(fileNames.toArray(new String[fileNames.size()]));
				// The listener is reattached before setText below, so selecting the previously
				// chosen file does fire modifyText and parses that file.
				fileNameField.addModifyListener(this); // now restore the modify listener
				// now clear any messages which may be set here
				if (fileNameField.getItems().length == 0)
					setMessage("", IMessageProvider.WARNING);
				else {
					setMessage(null, IMessageProvider.WARNING);
					// and select the selected file name
					fileNameField.setText(selectedFileName);
				}
			} else {
				setMessage("", IMessageProvider.WARNING);
			}
		}
		logger.exiting(this.getClass().getName(), "populateFileCombo(String)"); //$NON-NLS-1$
	}

	/**
	 * Update page when import from switches between local and host (zOS)
	 */
	private void updateImportFromField() {
		logger.entering(this.getClass().getName(), "updateImportFromField()"); //$NON-NLS-1$
		setImportFrom();
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateImportFromField()"); //$NON-NLS-1$
	}

	/**
	 * Select whether the source code is imported from a local file or from z/OS
	 */
	private void setImportFrom() {
		logger.entering(this.getClass().getName(), "setImportFrom()"); //$NON-NLS-1$
		// get the selected location and see if it has actually changed
		boolean importFromLocal = true;
		// The choice is detected by comparing with the translated label, so sourceTypes index 1
		// must stay the z/OS entry and index 0 the local entry.
		if (importFromField.getText().equals(sourceTypes[1]))
			importFromLocal = false;

		// Labels, history and fields are reset only when the mode actually changes; choosing the
		// same mode again does nothing.
		if (controller.isLocalImport() != importFromLocal) {
			controller.setLocalImport(importFromLocal);

			// alter field labels depending on the import location selected
			if (controller.isLocalImport()) {
				folderLabel.setText(PgmIntXlat.getLabel().getString("IDSW_SOURCE_FLD_LBL"));
				fileLabel.setText(PgmIntXlat.getLabel().getString("IDSW_DS_FILE_LBL"));
			}
			else {
				folderLabel.setText(PgmIntXlat.getLabel().getString("IDSW_SOURCE_PDS_LBL"));
				fileLabel.setText(PgmIntXlat.getLabel().getString("IDSW_DS_MEM_LBL"));
			}
			// Resize field area again
			fileLabel.getParent().layout();
			restoreFolderValues();
			// and reset the folder name
			setFolderName(null,true);

		} 
		logger.exiting(this.getClass().getName(), "setImportFrom()"); //$NON-NLS-1$
	}

	/**
	 * Update page when source type is changed
	 */
	private void updateSourceTypeField() {
		logger.entering(this.getClass().getName(), "updateSourceTypeField()"); //$NON-NLS-1$
		setSourceType();
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateSourceTypeField()"); //$NON-NLS-1$
	}

	/**
	 * Select the source language to import the source code from
	 */
	private void setSourceType() {
		logger.entering(this.getClass().getName(), "setSourceType()"); //$NON-NLS-1$
		// get the selected source and see if it has actually changed
		String importLanguage = controller.getImportLanguage();
		if ((importLanguage==null) || (!importLanguage.equals(sourceTypeField.getText()))) {
			importLanguage = sourceTypeField.getText();
			String wizardMessage = getMessage();

			// if message set previously then re-parse the file. This is the case
			// of setting the previous wizard message
			if (!fileNameField.getText().isEmpty() && wizardMessage!=null
					&& (wizardMessage.equals(PgmIntXlat.getError().getString("IDSW_ERR_01"))
							|| wizardMessage.equals(getParseErrorMessage())
							|| wizardMessage.equals(PgmIntXlat.getError().getString("IDSW_ERR_03")))) {
				// The new language is stored before the re-parse, so the parse and its error
				// message use the selected language.
				controller.setImportLanguage(importLanguage);
				updateFromFileField();
			} else {
				controller.setImportLanguage(importLanguage);
			}
		} 
		logger.exiting(this.getClass().getName(), "setSourceType()"); //$NON-NLS-1$
	}

	/**
	 * Build the parse error message for the current language and file name
	 * @return parse error string 
	 */
	private String getParseErrorMessage() {
		MessageFormat formatter = new MessageFormat(
				PgmIntXlat.getError().getString("IDSW_ERR_04"), 
				Locale.getDefault());
		// The language argument is only ever "COBOL" or "PL/I": any language the controller does
		// not report as COBOL is shown as PL/I, so the message names PL/I for every non-COBOL
		// source.
		Object[] messageArguments = {controller.isCOBOLLanguage()?"COBOL":"PL/I", fileNameField.getText()};
		return formatter.format(messageArguments);
	}

	/**
	 * Update page when a valid file is located
	 */
	private void updateFromFileField() {
		logger.entering(this.getClass().getName(), "updateFromFileField()"); //$NON-NLS-1$
		// get the selected file and pass to auto populate the data structure combo box
		setFileName(fileNameField.getText());
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateFromFileField()"); //$NON-NLS-1$
	}

	/**
	 * Select the file name in the combo, adding it if needed, and parse the file
	 * @param fileName user selected file or member name
	 */
	private void setFileName(String fileName) {
		logger.entering(this.getClass().getName(), "setMemberName(String mName)"); //$NON-NLS-1$
		if ((fileName != null) && (!fileName.isEmpty())) {

			// see if the user has already entered this file before
			String[] currentItems = fileNameField.getItems();
			int selectionIndex = -1;
			for (int i=0; i<currentItems.length; i++) {
				if (currentItems[i].equals(fileName)) {
					selectionIndex=i;
				}
			}
			// A name that is not in the list is appended and selected, so the combo always holds
			// the value about to be parsed.
			if (selectionIndex<0) { // adopt the user defined field
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength+1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = fileName;
				fileNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			fileNameField.select(selectionIndex);
			// Every accepted file name starts a parse, and this runs again each time the same
			// non-blank name reaches modifyText.
			populateDataStructureComboModel();
		}
		logger.exiting(this.getClass().getName(), "setMemberName(String mName)"); //$NON-NLS-1$
	}

	/**
	 * Update page when valid folder/pds is specified
	 * @throws ConnectionException 
	 * @throws FileNotFoundException 
	 * @throws PermissionDeniedException 
	 */
	private void updateFromFolderField() throws PermissionDeniedException, FileNotFoundException, ConnectionException {
		logger.entering(this.getClass().getName(), "updateFromFolderField()"); //$NON-NLS-1$
		if (controller.isLocalImport()) {
			// Folder selected. Populate file name combo box accordingly
			setFolderName(folderNameField.getText(), true);
			updateWidgetEnablements();
		} else {
			// the folder that we selected has to be a partitioned data set
			handlePdsSelected();
			updateWidgetEnablements();
		}
		logger.exiting(this.getClass().getName(), "updateFromFolderField()"); //$NON-NLS-1$
	}

	/**
	 * Handle selection of a new PDS or PDS member
	 * Update file name combo to display list of members in selected PDS
	 * @throws ConnectionException 
	 * @throws FileNotFoundException 
	 * @throws PermissionDeniedException 
	 */
	private void handlePdsSelected() throws PermissionDeniedException, ConnectionException, FileNotFoundException {
		// first clear member list
		fileNameField.removeAll();

		// pick up the name here from the folder name field
		String folderPath = folderNameField.getText();
		// and get rid of any lead and/or trail spaces
		if (folderPath != null)
			folderPath = folderPath.trim();

		IConnectionService connService = ConnectionsPlugin.getDefault().getConnectionService();
		// The connectable is looked up by a fixed connection id; a null result means no z/OS
		// connection is configured.
		IZOSConnectable zosConn = (IZOSConnectable)connService.getConnectable("com.ibm.cics.zos.comm.connection");

		// With no connection, a disconnected connection, or a blank name, the member combo is
		// simply left empty and no error is shown.
		if ((zosConn != null) && zosConn.isConnected() && folderPath != null && !folderPath.isEmpty()) {
			DataSet dataSet = zosConn.getDataSet(folderPath);
			// A name that resolves to a sequential data set or to nothing leaves the member list
			// empty, because members can only come from a partitioned data set.
			if (dataSet instanceof PartitionedDataSet) {
				PartitionedDataSet pds = (PartitionedDataSet) dataSet;
				Vector<Member> memberVector = null;
				// memberVector stays null for a PDS the controller already holds, so only a newly
				// added PDS has its members recorded, while the combo is refilled from the host on
				// every selection.
				if (!controller.pdsAlreadyInList(pds)) { // add to the list if it's new
					controller.addPds(pds);
					memberVector = new Vector<Member>();
				}
				List<Member> memberList = zosConn.getMembers(pds);
				String[] memberNameList = new String[memberList.size()];
				for (int i = 0; i < memberList.size(); i++) {					
					Member currMember = memberList.get(i);
					memberNameList[i] = currMember.getName();
					if (memberVector != null) { // only collect members for a newly added PDS
						memberVector.add(currMember);
					}

				}
				// populate the file name combo with the member names
				fileNameField.setItems(memberNameList);
				if (memberVector != null) {
					controller.addToAllPdsMembers(pds, memberVector);
				}
			}
		}
	}

	/**
	 * Based on value provided in file name create a data structure for the selected program
	 */
	private void populateDataStructureComboModel() {
		logger.entering(this.getClass().getName(), "populateDataStructureComboModel()"); //$NON-NLS-1$
		try {
			parseApplicationSourceFile();
		} catch (InvocationTargetException e) {
			EclipseLogger.logError(e);
			Warnings warnings = new Warnings(getShell(), "ERROR", null,
					"Parsing source file errors",
					MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL},
					0);
			warnings.setWarnings(e.getMessage()!=null ? e.getMessage() : ""); 
			warnings.open();
			dataStructureField.setItems(new String[]{});
			dataStructureField.setEnabled(false);
			segmentNameField.setEnabled(false);
			associateButton.setEnabled(false);
			setMessage(getParseErrorMessage(), IMessageProvider.WARNING);
			fileNameField.setFocus();
		} catch (InterruptedException e) {
			EclipseLogger.logError(e);
			Warnings warnings = new Warnings(getShell(), "ERROR", null,
					"Parsing source file errors",
					MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL},
					0);
			warnings.setWarnings(e.getMessage()!=null ? e.getMessage() : ""); 
			warnings.open();
			dataStructureField.setItems(new String[]{});
			dataStructureField.setEnabled(false);
			segmentNameField.setEnabled(false);
			associateButton.setEnabled(false);
			setMessage(getParseErrorMessage(), IMessageProvider.WARNING);
			fileNameField.setFocus();
		}
		// This runs even after a caught parse failure, so the data structure combo always ends up
		// with whatever names the controller now holds, which may be none.
		String[] dsNames = controller.getDataStructureNames();
		dataStructureField.setItems(dsNames);
		if (dsNames.length > 0) {
			if (dsNames.length == 1) { // pre-select the value
				dataStructureField.select(0);
			}
			// The value 4 is an SWT/JFace message type constant, used here in the same way as
			// IMessageProvider.WARNING elsewhere on this page; a null message clears the prompt
			// once data structure names exist.
			setMessage(null, 4);
		}
		logger.exiting(this.getClass().getName(), "populateDataStructureComboModel()"); //$NON-NLS-1$
	}

	/**
	 * Populate the message combo with the input and output message names
	 */
	private void populateMessageCombo() {
		logger.entering(this.getClass().getName(), "populateMessageCombo()"); //$NON-NLS-1$
		// Combine input and output message name lists here
		ArrayList<String> allMessageNamesList = new ArrayList<String>();
		List<String> messageNames;
		messageNames = controller.getInputMessageNames();
		for (String messageName : messageNames) {
			allMessageNamesList.add(messageName);
		}
		messageNames = controller.getOutputMessageNames();
		for (String messageName : messageNames) {
			allMessageNamesList.add(messageName);
		}
		String[] allMessageNames = allMessageNamesList.toArray(new String[0]);

		messageNameField.setItems(allMessageNames);
		// A single available message is preselected, and that selection fires modifyText, which
		// fills the segment combo.
		if (allMessageNames.length == 1) { // pre-select the value
			messageNameField.select(0);
		}
		logger.exiting(this.getClass().getName(), "populateMessageCombo()"); //$NON-NLS-1$
	}

	/**
	 * Populate the segment combo from the selected message
	 */
	private void populateSegmentCombo() {

		String msgName = messageNameField.getText();
		if ((msgName != null) && !msgName.isEmpty()) {
			// get message
			MessageType mtObject = controller.getMessageType(msgName);
			if (mtObject != null) {
				List<String> segmentNames = controller.getSegmentNames(mtObject);
				if ((segmentNames != null) && (segmentNames.size() > 0)) {
					segmentNameField.setItems(segmentNames.toArray(new String[segmentNames.size()]));
					if (segmentNames.size() == 1) { // pre-select the value
						segmentNameField.select(0);
					}
					return;
				}
			}
		}
		// With no usable message or segments, the combo is left with a single blank item rather
		// than no items.
		segmentNameField.setItems(new String[] {""});
	}

	/**
	 * Populate the file name combo field with the members of the selected PDS
	 * @param selectedMembers
	 */
	private void populateMemberCombo(Vector<Member> selectedMembers) {
		logger.entering(this.getClass().getName(), "populateMemberCombo()"); //$NON-NLS-1$

		if (selectedMembers != null) {
			String[] memberNames = new String[selectedMembers.size()];
			for (int i = 0; i < selectedMembers.size(); i++) {
				memberNames[i] = selectedMembers.get(i).getName();
			}
			fileNameField.setItems(memberNames);
			// An empty member list leaves the folder combo as it is and shows IDSW_ERR_02; the
			// last directory is recorded in both cases.
			if (fileNameField.getItems().length == 0) 
				setMessage(PgmIntXlat.getError().getString("IDSW_ERR_02"), IMessageProvider.WARNING);
			else {
				setMessage(null, IMessageProvider.WARNING);
				folderNameField.setEnabled(true);
			}
			// remember the last folder selected
			controller.setLastDirectory(folderNameField.getText());
		}
		logger.exiting(this.getClass().getName(), "populateMemberCombo()"); //$NON-NLS-1$
	}

	/**
	 * Handle browse to a new source folder or pds
	 */
	private void handleSourceBrowseButtonPressed() {
		logger.entering(this.getClass().getName(), "handleSourceBrowseButtonPressed()"); //$NON-NLS-1$
		if (controller.isLocalImport()) {
			// set the Local Import File Directory Dialog
			FileDialog dialog = new FileDialog(new Shell(), SWT.OPEN);

			// The trailing separator makes the dialog open inside the current folder.
			dialog.setFilterPath(folderNameField.getText()+File.separator);

			dialog.setText(PgmIntXlat.getLabel().getString("IDSW_SELECT_FILE"));
			String selectedFile = dialog.open();
			if ((selectedFile != null) && (getSourceDirectory(selectedFile) != null)){
				// valid source file directory. Proceed. Folder selected. Populate file name combo box
				setFolderName(selectedFile, false);
				updateWidgetEnablements();
			}
		} else {
			// create the data set import wizard
			ImportDataSetWizard importDataSetWizard = new ImportDataSetWizard(1, false);
			importDataSetWizard.setCallingWizard(getWizard()); 
			// open the wizard dialogue
			WizardDialog dialog = new WizardDialog(getContainer().getShell(), importDataSetWizard);
			dialog.open();

			Vector<PartitionedDataSet> impliedPdsList = importDataSetWizard.getImpliedPdsList();
			// The page is updated only when the import wizard implies exactly one PDS; zero or
			// several leave the fields unchanged.
			if (impliedPdsList != null && impliedPdsList.size()==1) {
				PartitionedDataSet pds = impliedPdsList.get(0);

				// Members are registered only the first time a PDS is seen, but the data set
				// name and member combo are switched to the chosen PDS every time.
				HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers = importDataSetWizard.getImpliedPdsMembers();
				Vector<Member> pds_members = impliedPdsMembers.get(pds);
				if (!controller.pdsAlreadyInList(pds)) { // add to the list if it's new
					controller.addPds(pds);
					controller.addToAllPdsMembers(pds, pds_members);
				}
				// Now populate the pds name first, followed by the populated Zos Members
				setDataEntryName(pds.getPath());
				populateMemberCombo(pds_members); 
				// This assumes the import wizard returned at least one selected member whenever
				// exactly one implied PDS exists; elementAt(0) throws if the selection is empty.
				fileNameField.setText(importDataSetWizard.getSelectedMembers().elementAt(0).getName());
				updateWidgetEnablements();
			}
		}
		logger.exiting(this.getClass().getName(), "handleSourceBrowseButtonPressed()"); //$NON-NLS-1$
	}

	/**
	 * Handle addition of data structure name to list of names
	 * and add item to table
	 */
	private void handleAssociateButtonPressed() {
		logger.entering(this.getClass().getName(), "handleAssociateButtonPressed()"); //$NON-NLS-1$
		String dsName = dataStructureField.getText();
		String msgName = messageNameField.getText();
		String segName = segmentNameField.getText();
		// A local source is recorded as folder + separator + file, and a host source as
		// DATASET(MEMBER), for example SRC.COBOL(PAYROLL).
		String fullPath = folderNameField.getText()+File.separator+fileNameField.getText();

		if (!controller.isLocalImport()) {
			fullPath = folderNameField.getText()+"("+fileNameField.getText()+")";
		}

		// Without the import list the page holds a single association, so earlier ones are dropped
		// before the new one is added.
		if (!showImportList) { // if not set in import list mode, we need to clear the table
			controller.clearAssociations();
		}

		String errorMessage = null;
		if (spType == SP_Type.IMS || spType == SP_Type.CICS_CHANNEL) {
			errorMessage = controller.addAssociation(dsName, msgName, segName, fullPath); 
		} else if (spType == SP_Type.CICS_COMM_AREA ||
				spType == SP_Type.IMS_LDS || 
				spType == SP_Type.MQ_MESSAGE) {
			errorMessage = controller.addAssociationSingleSeg(dsName, msgName, segName, fullPath);
		}

		// update the table
		if (errorMessage == null)
			refreshTable();
		setMessage(errorMessage, IMessageProvider.WARNING); // show the error, or clear the message if there is none
		// update widget enablement
		updateWidgetEnablements();
		// After each attempt the associate button is disabled, overriding the recomputed
		// enablement, so the same selection cannot be added twice without a further edit.
		associateButton.setEnabled(false); // set to not editable
		logger.exiting(this.getClass().getName(), "handleAssociateButtonPressed()"); //$NON-NLS-1$
	}

	/**
	 * Update table rendition based on info from association list
	 */
	private void refreshTable() {
		associationTable.removeAll();
		Vector<DataStructureSegmentAssociation> associations = controller.getAssociations();
		// Column order must match setColumns: message, data structure, segment, file for channel
		// and IMS types; data structure, file for single-structure types.
		if (spType == SP_Type.CICS_CHANNEL || spType == SP_Type.IMS) {
			for (int i = 0; i < associations.size(); i++) {
				DataStructureSegmentAssociation currAssoc = associations.get(i);
				TableItem item = new TableItem(associationTable, SWT.NONE);
				item.setText(0, currAssoc.messageName);
				item.setText(1, currAssoc.dataStructure.getName());
				item.setText(2, currAssoc.segmentName);
				item.setText(3, currAssoc.importFile);
			}
		} else if (spType == SP_Type.CICS_COMM_AREA ||
				spType == SP_Type.IMS_LDS || 
				spType == SP_Type.MQ_MESSAGE) {
			for (int i = 0; i < associations.size(); i++) {
				DataStructureSegmentAssociation currAssoc = associations.get(i);
				TableItem item = new TableItem(associationTable, SWT.NONE);
				item.setText(0, currAssoc.dataStructure.getName());
				item.setText(1, currAssoc.importFile);
			}
		}
	}

	/**
	 * Handle remove of selected items in table and from associations list
	 */
	private void handleRemoveButtonPressed() {
		logger.entering(this.getClass().getName(), "handleRemoveButtonPressed()"); //$NON-NLS-1$
		int[] selIdx = associationTable.getSelectionIndices();
		for (int index: selIdx) {

			TableItem ti = associationTable.getItem(index);
			if (spType == SP_Type.IMS || spType == SP_Type.CICS_CHANNEL) {
				// Arguments are read by column index, so this depends on the column order written
				// by refreshTable. Columns are movable, but moving one changes only the display
				// order, not the index.
				controller.removeAssociation(ti.getText(1),ti.getText(0),ti.getText(2),ti.getText(3));
			} else if (spType == SP_Type.CICS_COMM_AREA ||
					spType == SP_Type.IMS_LDS || 
					spType == SP_Type.MQ_MESSAGE) {
				controller.removeAssociation(ti.getText(0),ti.getText(1));
			}
		}
		// remove from table
		associationTable.remove(selIdx);
		updateWidgetEnablements();
		setMessage(null, IMessageProvider.WARNING); // no current errors in the page, so no message

		logger.exiting(this.getClass().getName(), "handleRemoveButtonPressed()"); //$NON-NLS-1$
	}


	/**
	 * Set the data structure name as user provided and populate the name combo
	 * @param path
	 */
	private void setDataStructureName(String path) {
		logger.entering(this.getClass().getName(), "setDataStructureName(String path)"); //$NON-NLS-1$
		if ((path != null) && (!path.isEmpty())) {
			String[] currentItems = dataStructureField.getItems();
			int selectionIndex = -1;
			for (int i=0; i<currentItems.length; i++) {
				if (currentItems[i].equals(path)) {
					selectionIndex=i;
				}
			}
			if (selectionIndex<0) { // not found - so append to the list
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength+1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = path;
				dataStructureField.setItems(newItems);
				selectionIndex = oldLength;
			}
			dataStructureField.select(selectionIndex);
			// Message names are loaded once, the first time a data structure is set while the
			// message combo is empty.
			if (messageNameField.getItemCount()==0)
				populateMessageCombo();
		}
		logger.exiting(this.getClass().getName(), "setDataStructureName(String path)"); //$NON-NLS-1$
	}

	/**
	 * Update page when segment field is updated, but only if the field has been updated
	 */
	private void updateFromSegmentField() {
		logger.entering(this.getClass().getName(), "updateFromSegmentField()"); //$NON-NLS-1$
		setSegmentName(segmentNameField.getText());
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateFromSegmentField()"); //$NON-NLS-1$
	}

	/**
	 * Set the segment name
	 * @param segmentName
	 */
	private void setSegmentName(String segmentName) {
		logger.entering(this.getClass().getName(), "setSegmentName(String segmentName)"); //$NON-NLS-1$
		// Unlike the other setters this one has no null check and throws on a null name.
		if (segmentName.length() > 0) {
			String[] currentItems = segmentNameField.getItems();
			int selectionIndex = -1;
			for (int i=0; i<currentItems.length; i++) {
				if (currentItems[i].equals(segmentName)) {
					selectionIndex=i;
				}
			}
			if (selectionIndex<0) { // not found - so append to the list
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength+1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = segmentName;
				segmentNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			segmentNameField.select(selectionIndex);
		}
		logger.exiting(this.getClass().getName(), "setSegmentName(String segmentName)"); //$NON-NLS-1$
	}

	/**
	 * Set the message name
	 * @param messageName
	 */
	private void setMessageName(String messageName) {
		logger.entering(this.getClass().getName(), "setMessagetName(String messageName)"); //$NON-NLS-1$
		if (messageName.length() > 0) {
			String[] currentItems = messageNameField.getItems();
			int selectionIndex = -1;
			for (int i=0; i<currentItems.length; i++) {
				if (currentItems[i].equals(messageName)) {
					selectionIndex=i;
					// Stops at the first match. The segment and data structure setters keep
					// scanning and so select the last duplicate.
					break;
				}
			}
			if (selectionIndex<0) { // not found - so append to the list
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength+1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = messageName;
				messageNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			messageNameField.select(selectionIndex);
			populateSegmentCombo();
		}
		logger.exiting(this.getClass().getName(), "setMessagetName(String messageName)"); //$NON-NLS-1$
	}

	/**
	 * @return the associationTable
	 */
	public Table getAssociationTable() {
		return associationTable;
	}

	/**
	 * With ZOS pds - when user selects a folder/pds from the wizard
	 * @param dePath
	 */
	private void setDataEntryName(String dePath) {
		logger.entering(this.getClass().getName(), "setDataEntryName(String path)"); //$NON-NLS-1$
		if ((dePath != null) && (!dePath.isEmpty())) {
			// now find the index on the combo box
			String[] currentItems = folderNameField.getItems();
			int selectionIndex = -1;
			for (int i=0; i<currentItems.length; i++) {
				if (currentItems[i].equals(dePath)) {
					selectionIndex=i;
					break;
				}
			}
			if (selectionIndex<0) { // not found - so append to the list
				folderNameField.add(dePath);
				folderNameField.setText(dePath);
				saveFolderValues();
			} else {
				restoreFolderValues(); // reload the folder name combo box from the saved settings
				folderNameField.select(selectionIndex);
			}
		} else
			fileNameField.removeAll();
		// Data structure names are cleared whichever data set is chosen, even when the name is
		// blank.
		dataStructureField.removeAll();
		logger.exiting(this.getClass().getName(), "setDataEntryName(String path)"); //$NON-NLS-1$
	}

	/**
	 * @return the controller
	 */
	public TranDataStructureController getController() {
		return controller;
	}
}
