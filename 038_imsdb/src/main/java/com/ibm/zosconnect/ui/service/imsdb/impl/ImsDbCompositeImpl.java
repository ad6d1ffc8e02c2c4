package com.ibm.zosconnect.ui.service.imsdb.impl;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.service.imsdb.ImsDbXlat;
import com.ibm.zosconnect.ui.service.imsdb.connections.utils.ImsDbUtils;
import com.ibm.zosconnect.ui.service.imsdb.dialogs.SqlSelectionDialog;
import com.ibm.zosconnect.ui.service.imsdb.jobs.ImsDbLoadSchemaJob;
import com.ibm.zosconnect.ui.service.interfaces.IServiceOverviewComposite;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ImsDbCompositeImpl implements IServiceOverviewComposite {

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-CEE (C) Copyright Examplesoft Corp. 2015, 2020. "
			+ "All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Examplesoft Corp.";

	private final String className = this.getClass().getName();

	private FormToolkit formToolkit;
	private Composite parent;
	private IServiceProjectEditor spe;
	private Text txtSqlCommand;
	private Text txtPSBName;
	private Button btnSchemaConn;
	private Combo comboConnections;
	private Button checkBoxArray;

	private String schema = "false"; // "true" once the schema is generated, "dirty" when it needs regenerating
	/**
	 * Starts as true, so the generate button stays disabled until validateSql has run at least
	 * once.
	 */
	private boolean sqlerror = true;

	private String previousSelection;
	private String sqlCommand;
	private String psbName;

	private Boolean arraySupport;

	// Source of IMS connection change events
	private IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();

	// The Connection manager listener object
	private ImsDbConnectionManagerListener IMSConnListener;

	private List<ConnectionProfile> conn;
	
	@Override
	public List<String> getCustomActions() {

		List<String> listOfActions = new ArrayList<>();

		// Add a record for each action.
		listOfActions.add(ImsDbXlat.label("SERVICEEDIT_ACTIONS_SQL_COMMAND"));
		listOfActions.add(ImsDbXlat.label("SERVICEEDIT_ACTIONS_SERVICE_INTERFACE"));

		return listOfActions;
	}

	@Override
	public LinkedHashMap<Composite, String> getComposites(FormToolkit formToolkit,
			Composite parent, IServiceProjectEditor serviceProjectEditor) {

		this.formToolkit = formToolkit;
		this.parent = parent;
		this.spe = serviceProjectEditor;

		LinkedHashMap<Composite, String> listOfComposites = new LinkedHashMap<Composite, String>();

		listOfComposites.put(getSqlSectionComposite(),
				ImsDbXlat.label("SERVICEEDIT_SECTION_SQL_COMMAND"));

		listOfComposites.put(getGenerateSchemaServiceInterfaceComposite(),
				ImsDbXlat.label("SERVICEEDIT_SECTION_GENERATESERVICEINTERFACE"));

		// Create a Connection Manager Listener and register with the Connection Manager
		// Do this at the very end to ensure the pages are created before we register the listener
		IMSConnListener = new ImsDbConnectionManagerListener(this);
		connectionManager.addListener(IMSConnListener);
		// The listener is made stale when the parent is disposed, rather than removed from the
		// connection manager, so later connection events must not touch disposed widgets.
		parent.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				IMSConnListener.makeStale();
			}
		});

		return listOfComposites;
	}

	/**
	 * Creates the SQL Select composite.
	 *
	 * @return the composite which includes the sql text box and import SQL button
	 */
	private Composite getSqlSectionComposite() {
		ZCeeUILogger.entering(className, "getSqlSectionComposite");

		Composite composite = formToolkit.createComposite(parent, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		composite.setLayout(new GridLayout(3, false));

		// Create sql command text box
		formToolkit.createLabel(composite,
				ImsDbXlat.label("SERVICEEDIT_LABEL_SQL_COMMAND") + Xlat.colon(), SWT.NONE);

		txtSqlCommand = formToolkit.createText(composite, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		txtSqlCommand.setToolTipText(ImsDbXlat.label("SERVICEEDIT_SQLTEXT_TOOLTIP"));
		GridData gd_sqlText = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		gd_sqlText.widthHint = XSwt.getAverageCharWidth(txtSqlCommand) * 40;
		gd_sqlText.heightHint = XSwt.getFontHeight(txtSqlCommand) * 5;
		gd_sqlText.horizontalIndent = 5;
		txtSqlCommand.setLayoutData(gd_sqlText);

		txtSqlCommand.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {

				String newSqlCommand = txtSqlCommand.getText();

				// Setting the text from refreshPage or the import dialog also fires this listener.
				// The comparison with the cached sqlCommand stops a reload from marking the editor
				// dirty.
				if(!newSqlCommand.equals(sqlCommand)) {
					spe.getServiceProjectController().getServiceModel().setServiceSQL(newSqlCommand);
					sqlCommand = newSqlCommand;
					// validateSql must run before updateGenerateSchemaButton, because it sets the
					// sqlerror flag that the button check reads.
					validateSql(newSqlCommand);
					
					// Updating with a new command string will require the schema to be regenerated.
					if(schema.equals("true")) {
						schema = "dirty";
					}
					spe.getServiceProjectController().getServiceModel().setServiceMetadata(schema);
					updateGenerateSchemaButton();
					spe.setDirty(true);
				}
			}
		});

		Button btnImportSQL = formToolkit.createButton(composite,
				ImsDbXlat.label("SERVICEEDIT_BUTTON_BROWSE"), SWT.NONE);
		btnImportSQL.setToolTipText(ImsDbXlat.label("SERVICEEDIT_BUTTON_IMPORTSQL_TOOLTIP"));
		btnImportSQL.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					String sqlText = sqlSelection();
					if (sqlText != null) {
						txtSqlCommand.setText(sqlText);
					}
				} catch (Exception exception) {
					EclipseLogger.logError(exception);
				}
			}
		});

		//Adding five blank labels to adjust the array support checkbox
		formToolkit.createLabel(composite,"", SWT.NONE);
		formToolkit.createLabel(composite,"", SWT.NONE);
		formToolkit.createLabel(composite,"", SWT.NONE);
		formToolkit.createLabel(composite,"", SWT.NONE);
		formToolkit.createLabel(composite,"", SWT.NONE);
		
		//adding array support checkbox
		checkBoxArray = formToolkit.createButton(composite,ImsDbXlat.label("SERVICEEDIT_LABEL_ARRAY"), SWT.CHECK);
		GridData gd_checkBox = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		checkBoxArray.setLayoutData(gd_checkBox); 

		//Tool tip message for element array support check box
		checkBoxArray.setToolTipText(ImsDbXlat.label("SERVICEEDIT_LABEL_ARRAY_TOOLTIP"));

		boolean isChecked = checkBoxArray();
		checkBoxArray.setSelection(isChecked);
		
		checkBoxArray.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
			@Override
			public void widgetSelected(SelectionEvent event) {
				//Set the arraySupport value on the service model
				boolean isChecked = ((Button)event.getSource()).getSelection();
				spe.getServiceProjectController().getServiceModel().setArraySupport(isChecked);

				// Updating with a new array support option will require the schema to be regenerated.
				if(schema.equals("true")) {
					schema = "dirty";
				}
				spe.getServiceProjectController().getServiceModel().setServiceMetadata(schema);
				updateGenerateSchemaButton();
				spe.setDirty(true);
			}
		});

		ZCeeUILogger.exiting(className, "getSqlSectionComposite", composite);
		return composite;
	}

	/**
	 *  Invoked by instance of ImsDbConnectionManagerListener if an IMS connection
	 *  is added or updated. Refreshes the connection list.
	 * @param profile the connection profile that has been added
	 */
	public void addOrUpdateIMSConnection(ConnectionProfile profile){
		ZCeeUILogger.entering(className, "updateIMSConnection()");
		updateConnections(profile,false,false);
		ZCeeUILogger.exiting(className, "updateIMSConnection()");
	}

	/**
	 *  Invoked by instance of ImsDbConnectionManagerListener if an IMS connection
	 *  is deleted. Refreshes the connection list.
	 * @param profile the connection profile that has been deleted 
	 */
	public void removeIMSConnection(ConnectionProfile profile){
		ZCeeUILogger.entering(className, "updateIMSConnection()");
		updateConnections(profile,false,true);
		ZCeeUILogger.exiting(className, "updateIMSConnection()");
	}

	/**
	 * Opens the SQL selection dialog.
	 * @return the selected SQL text, or null if the dialog was cancelled
	 */
	private String sqlSelection() {

		String sqlCommand = null;
		SqlSelectionDialog dialog = new SqlSelectionDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				spe.getServiceProjectController(), spe.getServiceProjectController().getServiceModel(), 
				true);

		if (dialog.open() == Window.OK) {
			sqlCommand = dialog.getSqlText();
		}

		return sqlCommand;

	}

	/**
	 * Creates the composite with the connection, PSB name and generate schema controls.
	 *
	 * @return the composite which contains the controls for generating the
	 *         service interfaces
	 */
	private Composite getGenerateSchemaServiceInterfaceComposite() {
		ZCeeUILogger.entering(className, "getDefineReqRespServiceInterfaceComposite");

		Composite composite = formToolkit.createComposite(parent, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		composite.setLayout(new GridLayout(6, false));

		// Create connection selection section
		formToolkit.createLabel(composite,
				ImsDbXlat.label("SERVICEEDIT_LABEL_CONNECTIONNAME") + Xlat.colon(), SWT.NONE);

		// Combo of connections, filled by updateConnections
		comboConnections = new Combo(composite, SWT.READ_ONLY);		
		comboConnections.setToolTipText(ImsDbXlat.label("SERVICEEDIT_CONNECTIONS_TOOLTIP"));
		GridData gd_req = new GridData(SWT.FILL, SWT.CENTER, false, true, 1, 1);
		gd_req.widthHint = 150;
		gd_req.horizontalIndent = 10;
		comboConnections.setLayoutData(gd_req);
		formToolkit.adapt(comboConnections);
		formToolkit.paintBordersFor(comboConnections);

		comboConnections.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				ZCeeUILogger.info("Gained focus");
				String currentSelection = comboConnections.getText();
				// conn is filled only by updateConnections. Focus can reach the combo before
				// refreshPage has loaded the connections, in which case conn is still null and
				// this loop throws a NullPointerException.
				for (ConnectionProfile connection : conn) {
					if (connection.getName().equals(currentSelection)) {
						spe.getServiceProjectController().getServiceModel().setServiceConnectionName(connection.getName());
					}
				}		
			} 

			@Override
			public void focusLost(FocusEvent e) { 
				ZCeeUILogger.info("Lost focus");		    	
			}

		});

		// Add a listener to ensure selections are persisted in the service model
		comboConnections.addSelectionListener(new SelectionAdapter() { 
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selections made while the editor is loading are ignored, so populating the combo
				// does not mark the model dirty or the schema stale.
				if (!spe.isLoading()) {
					String currentSelection = comboConnections.getText();
					// The model gets the name only if it matches a known profile. If nothing
					// matches, the previous connection name stays in the model.
					for (ConnectionProfile connection : conn) {
						if (connection.getName().equals(currentSelection)) {
							spe.getServiceProjectController().getServiceModel().setServiceConnectionName(connection.getName());
						}
					}					
					validateConnections();
					// previousSelection starts as null, so the first real selection always counts
					// as a change and can move a generated schema to "dirty".
					if (!currentSelection.equals(previousSelection)) {

						// Schema is now dirty and needs to be regenerated
						if(schema.equals("true")) {
							schema = "dirty";
						}
						spe.getServiceProjectController().getServiceModel().setServiceMetadata(schema);
						spe.setDirty(true);
					}
					updateGenerateSchemaButton();
					previousSelection = currentSelection;				
				}

			}
		});

		// Add a couple of spaces
		formToolkit.createLabel(composite,"    ",SWT.NONE);

		//Create PSB name text box
		formToolkit.createLabel(composite,
				ImsDbXlat.label("SERVICEEDIT_LABEL_PSBNAME") + Xlat.colon(), SWT.NONE);

		txtPSBName = formToolkit.createText(composite, "", SWT.NONE);
		txtPSBName.setToolTipText(ImsDbXlat.label("SERVICEEDIT_PSBNAME_TOOLTIP"));

		GridData gd_txtPSBName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtPSBName.horizontalIndent = 10;
		gd_txtPSBName.widthHint = 150;
		txtPSBName.setLayoutData(gd_txtPSBName);

		txtPSBName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {

				String newPSBName = txtPSBName.getText();
				spe.getServiceProjectController().getServiceModel().setServicePSBName(newPSBName);

				List<ServiceProjectValidationError> errorValidation = new ImsDbPropertiesValidator()
						.validateDefinitionProperty(
								spe.getServiceProjectController().getServiceModel().getResource(),
								"psbName", newPSBName);

				String key = "psbName";
				if (errorValidation.size() != 0) {
					spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(),
							key, errorValidation.get(0), txtPSBName);
				} else {
					spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key,
							txtPSBName);
				}

				// The PSB marker is refreshed on every keystroke, but dirtiness and the schema
				// state change only when the text differs from the cached psbName. This keeps
				// refreshPage's setText from dirtying the editor.
				if (!newPSBName.equals(psbName)) { 	 
					spe.setDirty(true);

					// Chances are, the schema will need to be regenerated.
					if(schema.equals("true")) {
						schema = "dirty";
					}
					spe.getServiceProjectController().getServiceModel().setServiceMetadata(schema);
					updateGenerateSchemaButton();
					psbName = newPSBName;
				}


			}
		});

		Label lblGenerateInterface = formToolkit.createLabel(composite,
				ImsDbXlat.label("GENERATE_SERVICE_INTERFACE") + Xlat.colon(), SWT.NONE);
		GridData gdLabel = new GridData(SWT.FILL, SWT.FILL, true, true);
		lblGenerateInterface.setLayoutData(gdLabel);
		// The label keeps its layout data but is excluded from the grid and hidden, so it takes no
		// cell in the six-column layout.
		gdLabel.exclude = true;
		lblGenerateInterface.setVisible(false);

		btnSchemaConn = formToolkit.createButton(composite,
				ImsDbXlat.label("SERVICEEDIT_BUTTON_SCHEMA"), SWT.NONE);
		GridData gd_sch = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_sch.horizontalIndent = 10;
		btnSchemaConn.setLayoutData(gd_sch);
		formToolkit.adapt(btnSchemaConn, true, true);
		// The button's tooltip is still unset at this point, so the parent gets whatever
		// getToolTipText returns now, most likely nothing. Later tooltip updates go to the button
		// only.
		btnSchemaConn.getParent().setToolTipText(btnSchemaConn.getToolTipText());
		btnSchemaConn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					String currentSelection = comboConnections.getText();
					for (ConnectionProfile connection : conn) {
						if (connection.getName().equals(currentSelection)) {
							spe.getServiceProjectController().getServiceModel().setServiceConnectionName(connection.getName());
						}
					}
					generateSchema();
				} catch (Exception exception) {
					EclipseLogger.logError(exception);
					ZCeeUILogger.error(exception);
					ZCeeErrorDialog.openError(exception);
				}
			}
		});

		ZCeeUILogger.exiting(className, "getDefineReqRespServiceInterfaceComposite", composite);
		return composite;
	}

	/**
	 * Enables the generate schema button only when the SQL command has no error
	 * and a connection and PSB name are set, then updates the metadata marker
	 * to an error, a warning or no marker.
	 */
	private void updateGenerateSchemaButton() {
		// The button is enabled only when the SQL has no error-level issue (a warning still counts
		// as valid) and both a connection name and a PSB name are non-empty. These getters are
		// expected to return empty strings rather than null.
		if (sqlerror || spe.getServiceProjectController().getServiceModel().getServiceConnectionName().isEmpty() ||
				spe.getServiceProjectController().getServiceModel().getServicePSBName().isEmpty()) {
			btnSchemaConn.setEnabled(false);					
			btnSchemaConn.setToolTipText(ImsDbXlat.label("SERVICEEDIT_BUTTON_SCHEMA_ERROR_TOOLTIP"));
		} else {
			btnSchemaConn.setEnabled(true);
			btnSchemaConn.setToolTipText(ImsDbXlat.label("SERVICEEDIT_BUTTON_SCHEMA_TOOLTIP"));
		}
		String key = "metadata";
		List<ServiceProjectValidationError> errorValidation = new ImsDbPropertiesValidator()
				.validateDefinitionProperty(
						spe.getServiceProjectController()
								.getServiceModel().getResource(),
						key, schema);
		// Only the first validation result is used. A severity other than error or warning leaves
		// the existing marker on the button untouched.
		if (errorValidation.size() != 0) {
			if (errorValidation.get(0).getSeverity() == IMarker.SEVERITY_ERROR) {
				spe.getServiceProjectValidator().setControlToError(
						spe.getMessageManager(), key, errorValidation.get(0), btnSchemaConn);
			} else if (errorValidation.get(0)
					.getSeverity() == IMarker.SEVERITY_WARNING) {
				spe.getServiceProjectValidator().setControlToWarning(
						spe.getMessageManager(), key, errorValidation.get(0), btnSchemaConn);
			}
		} else {
			spe.getServiceProjectValidator()
			.resetControlToError(spe.getMessageManager(), key, btnSchemaConn);
		}
	}

	@Override
	public void refreshPage(Properties properties) {

		ZCeeUILogger.entering(className, "refreshPage");

		// The properties map is used only for its keys. Each key present triggers a reload of that
		// field from the service model, and unknown keys are ignored.
		for (Object keyObj : properties.keySet()) {

			String key = (String) keyObj;

			switch(key) {

			case "sqlCommand":
				sqlCommand = spe.getServiceProjectController().getServiceModel().getServiceSQL();
				validateSql(sqlCommand);
				// sqlCommand is cached before setText, so the modify listener sees no change and
				// does not re-dirty the editor. The same holds for psbName below.
				txtSqlCommand.setText(sqlCommand);
				break;

			case "psbName":
				psbName = spe.getServiceProjectController().getServiceModel().getServicePSBName();
				txtPSBName.setText(psbName);
				break;

			case "arraySupport":
				arraySupport = spe.getServiceProjectController().getServiceModel().getArraySupport();
				// Auto-unboxing throws a NullPointerException if the model has no array support
				// value.
				checkBoxArray.setSelection(arraySupport);
				break;

			case "connectionName":
				ConnectionProfile dcp = ImsDbUtils.getDefaultConnectionProfile();
				// The default connection profile is applied only when the model has no connection
				// yet. Otherwise the stored name is reselected if it still exists.
				if (dcp != null && spe.getServiceProjectController().getServiceModel().getServiceConnectionName().isEmpty()) {
					updateConnections(dcp, true, false);
				} else {
					updateConnections(null, false, false);
				}
				validateConnections();
				break;

			case "metadata":
				schema = spe.getServiceProjectController().getServiceModel().getServiceMetadata();
				break;

			}

		}

		// Runs after every key so that the "metadata" value, which may be handled last, is
		// reflected in the button and its marker.
		updateGenerateSchemaButton();
		ZCeeUILogger.exiting(className, "refreshPage");
	}
	
	/**
	 * Validates the current selection of the dropdown and updates its
	 * issue marker accordingly.
	 */
	private void validateConnections() {

		List<ServiceProjectValidationError> errorValidation = new ImsDbPropertiesValidator()
				.validateDefinitionProperty(spe.getServiceProjectController().getServiceModel().getResource(),
						"connectionName",comboConnections.getText());

		String key = "connectionName";
		if (errorValidation.size() != 0) {
			spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(),
					key, errorValidation.get(0), comboConnections);
		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key,
					comboConnections);
		}	
	}

	/**
	 * Checks if the SQL statement is an error or warning, and sets the markers.
	 * @param sql a SQL command
	 */
	private void validateSql(String sql) {

		List<ServiceProjectValidationError> errorValidation = new ImsDbPropertiesValidator()
				.validateDefinitionProperty(spe.getServiceProjectController().getServiceModel().getResource(),
						"sqlCommand",sql);

		String key = "sqlCommand";
		if (errorValidation.size() != 0) {
			// Check for warning
			if(errorValidation.get(0).getSeverity() == IMarker.SEVERITY_WARNING) {
				spe.getServiceProjectValidator().setControlToWarning(spe.getMessageManager(),
						key, errorValidation.get(0), txtSqlCommand);
				// A warning still clears sqlerror, so warnings do not block generation. Only an
				// error keeps the button disabled.
				sqlerror = false;
			}
			else {
				spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(),
						key, errorValidation.get(0), txtSqlCommand);
				sqlerror = true;
			}

		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key,
					txtSqlCommand);
			sqlerror = false;
		}	
	}

	/**
	 * Gets the .si files inside the service interfaces folder
	 * @return a list of .si files. All items must have the .si extension.
	 */
	public List<String> getSiFileNameList() {
		List<String> fileNames = new ArrayList<>();

		try { 
			for (IResource resource : spe.getServiceProjectController().getFolder(
					"service-interfaces").members()) {
				// The extension comparison ignores case, so "A.SI" is included too. Any failure is
				// logged and shown to the user, and the names gathered so far are returned.
				if ("si".equalsIgnoreCase(resource.getFileExtension())) {
					fileNames.add(resource.getName());
				}
			}

		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		return fileNames;
	}

	/**
	 * Gets all connections from the connection manager and updates the model accordingly
	 * @param newConnection the ConnectionProfile object which has been added/removed/modified
	 * @param isDefault true if the IMS connection has been set to default
	 * @param remove true if the connection has been deleted from Connections
	 */
	private void updateConnections(ConnectionProfile newConnection, boolean isDefault, boolean remove) {

		String currentConnectionName = spe.getServiceProjectController().getServiceModel().getServiceConnectionName();
		String newConnectionName = "";
		if(newConnection != null) {
			newConnectionName = newConnection.getName();
		}

		conn = ImsDbUtils.getAllConnections();

		// The combo is rebuilt from the connection manager each time, which drops its selection.
		// The code below must reselect an entry or clear the model.
		comboConnections.removeAll();
		for (ConnectionProfile connection : conn) {
			comboConnections.add(connection.getName());
		}

		// Sort the combo
		String items[] = comboConnections.getItems();
		// Sorting is done on the combo items, not on conn, so combo indexes do not line up with
		// list positions. Lookups therefore match by name.
		Arrays.sort(items, new SortIgnoreCase());
		comboConnections.setItems(items);

		// The selected connection was removed, so clear it
		if(remove && newConnectionName.equals(currentConnectionName)) {
			spe.getServiceProjectController().getServiceModel().setServiceConnectionName("");
			btnSchemaConn.setEnabled(false);
			spe.setDirty(true);
			validateConnections();
			return;
		}

		// Check if default has been checked and current connection is uninitialized. If so, default it to the new value.
		if(isDefault && currentConnectionName.isEmpty()) {
			for (int index = 0; index < comboConnections.getItemCount(); index++) {
				String connName = comboConnections.getItem(index);
				if (newConnection.getName().equals(connName)) {
					comboConnections.select(index);
					spe.getServiceProjectController().getServiceModel().setServiceConnectionName(newConnectionName);
					spe.setDirty(true);
					return;
				}
			}
		}

		// This path keeps the stored connection if it still exists, and marks the editor dirty
		// even though the name is unchanged.
		if(!isDefault && !currentConnectionName.isEmpty()) {
			for (int index = 0; index < comboConnections.getItemCount(); index++) {
				String connName = comboConnections.getItem(index);
				if (currentConnectionName.equals(connName)) {
					comboConnections.select(index);
					spe.getServiceProjectController().getServiceModel().setServiceConnectionName(currentConnectionName);
					spe.setDirty(true);
					return;
				}
			}
		}

		// Clearing a previously set connection makes the editor dirty.
		if (!spe.getServiceProjectController().getServiceModel().getServiceConnectionName().isEmpty()) {
			spe.setDirty(true);
		}

		spe.getServiceProjectController().getServiceModel().setServiceConnectionName("");
		btnSchemaConn.setEnabled(false);

	}

	/**
	 * Utility class for sorting connection name case insensitively.
	 */
	private class SortIgnoreCase implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			String s1 = (String) o1;
			String s2 = (String) o2;
			// Compares lower-cased copies, so "Beta" sorts before "alpha2" only by letters, not by
			// case. Non-String items cause a ClassCastException.
			return s1.toLowerCase().compareTo(s2.toLowerCase());
		}
	}

	/**
	 * Runs a job that generates the request and response service interfaces
	 * from the current SQL command, connection and PSB name.
	 */
	private void generateSchema() throws Exception {
		String sqlCommand = spe.getServiceProjectController().getServiceModel().getServiceSQL();
		String connectionName = spe.getServiceProjectController().getServiceModel().getServiceConnectionName();
		String PSBName = spe.getServiceProjectController().getServiceModel().getServicePSBName();
		Boolean arraySupport = spe.getServiceProjectController().getServiceModel().getArraySupport();

		ImsDbLoadSchemaJob imsDbLoadSchemaJob = new ImsDbLoadSchemaJob(
				conn, connectionName, sqlCommand, spe.getServiceProjectController().getProject().getName(), PSBName, arraySupport);

		imsDbLoadSchemaJob.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				// The job finishes on a worker thread, so all widget and model updates are posted
				// to the UI thread with asyncExec.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						// The job result is compared by identity with Status.OK_STATUS, so a job
						// that returns some other OK status is treated as a failure: the model is
						// left unchanged and only the button and marker are refreshed.
						if (imsDbLoadSchemaJob.getResult() == Status.OK_STATUS) {

							// Request and response interface names are set to fixed file names
							// only on success, so a failed run keeps whatever names the model had
							// before.
							spe.getServiceProjectController().getServiceModel().setServiceRequestSIName("request.si");
							spe.getServiceProjectController().getServiceModel().setServiceResponseSIName("response.si");

							List<String> newNames = imsDbLoadSchemaJob.getNewProps();

							String message = ImsDbXlat.label("SI_GENERATE_SUCCESS");
							// getNewProps is read by position. Index 0 holds renamed properties
							// and index 1 renamed columns. If both are empty, a plain information
							// dialog is shown; otherwise the rename lists are appended to a
							// warning, columns first.
							if(newNames.get(0).isEmpty() && newNames.get(1).isEmpty()) {
								MessageDialog.openInformation(
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
										ImsDbXlat.label("GENERATE_SERVICE_INTERFACE"), message);
							} else {
								if(!newNames.get(1).isEmpty()) {
									message += "\n\n" + ImsDbXlat.label("SI_RENAMED_COLUMNS", newNames.get(1));
								}
								if(!newNames.get(0).isEmpty()) {
									message += "\n\n" + ImsDbXlat.label("SI_RENAMED_PROPERTIES", newNames.get(0));
								}
								MessageDialog.openWarning(
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
										ImsDbXlat.label("GENERATE_SERVICE_INTERFACE"), message);
							}

							// Schema is now present
							schema = "true";
							spe.getServiceProjectController().getServiceModel().setServiceMetadata(schema);
							spe.setDirty(true);
							
							// Automatically save
							IEditorPart currentEditor = (IEditorPart) spe;
							if(currentEditor != null && currentEditor.isDirty()) {
								currentEditor.doSave(new NullProgressMonitor());
								spe.setDirty(false);
							}
						}

						// This runs whether the job succeeded or failed, so the button state and
						// metadata marker always match the final schema value.
						updateGenerateSchemaButton();
					}
				});
			}
		});

		// User jobs are shown to the user with progress feedback. schedule() returns at once, and
		// the result is handled only in the listener above.
		imsDbLoadSchemaJob.setUser(true);
		imsDbLoadSchemaJob.schedule();
	}

	/**
	 * Returns whether the array support check box is selected or not
	 * @return true if the model's arraySupport value is "true"
	 */
	public boolean checkBoxArray() {
		String value =  spe.getServiceProjectController().getServiceModel().getValue("arraySupport");
		// Only the exact string "true" counts. A null or any other value, including "TRUE", leaves
		// the box unchecked.
		if(value != null && value.contentEquals("true")) {
			return true;
		}
		return false;
	}

}
