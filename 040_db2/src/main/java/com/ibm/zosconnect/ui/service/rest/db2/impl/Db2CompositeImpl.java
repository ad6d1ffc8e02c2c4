/*
 * Builds the definition section of a service project editor and keeps its fields, the project's
 * JSON schema folders and the service model in step. getComposites creates the widgets and stores
 * the editor reference that every other method relies on. Listeners on the three text fields write
 * trimmed values into the model, rebuild the model's "uri" value through setUri, validate, and
 * mark the editor dirty. The two read-only combos list files found in the project's
 * schemas/request and schemas/response folders, and validateRequestCombo and validateResponseCombo
 * copy a selection back into the model as a directory-prefixed path. The import-local buttons run
 * importLocalFile, which picks a file, passes it through validateAndCopy and
 * cleanAndCopyJsonSchema to write cleaned, pretty-printed JSON into the matching folder, and then
 * refreshes the workspace so the new file can be listed.
 */
package com.ibm.zosconnect.ui.service.rest.db2.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;
import com.ibm.zosconnect.ui.service.interfaces.IServiceOverviewComposite;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectEditor;
import com.ibm.zosconnect.ui.service.rest.db2.Db2Xlat;
import com.ibm.zosconnect.ui.service.rest.db2.controllers.ImportDb2ServicesController;
import com.ibm.zosconnect.ui.service.rest.db2.util.JsonSchemaUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The widget fields and serviceProjectEditor stay null until getComposites runs. refreshPage,
 * setUri and the combo validators all dereference them, so getComposites must be called first on
 * each instance.
 */
public class Db2CompositeImpl implements IServiceOverviewComposite {
	
	/**
	 * Class name used for logging
	 */
	private final String className = this.getClass().getName(); 
    
    // Controls
	private Combo requestSchema;
    /**
     * Like requestSchema, this combo holds bare file names. The model stores the same names with
     * the matching schema directory prepended.
     */
    private Combo responseSchema;
    /**
     * These text fields feed the model keys collectionId, db2ServiceName and db2ServiceVersion,
     * and, through setUri, the model's uri value.
     */
    private Text collectionId;
    private Text db2ServiceName;
    private Text db2ServiceVersion;
    
    /**
     * Captured by getComposites. Every later model, validator and dirty-state call goes through
     * this editor, including calls from the listeners and from refreshPage.
     */
    private IServiceProjectEditor serviceProjectEditor;
    
	/**
	 * Model keys for the selected schema paths. refreshPage also matches them against the keys of
	 * the Properties it is given.
	 */
	private static final String REQUEST_SCHEMA_FILE = "requestSchemaFile";
	private static final String RESPONSE_SCHEMA_FILE = "responseSchemaFile";
	/**
	 * Project-relative folders. The trailing slash matters because model values are built as
	 * directory plus file name, e.g. schemas/request/emp.json, and updateComboOptions strips this
	 * prefix to find the combo entry.
	 */
	private static final String REQUEST_SCHEMA_DIRECTORY = "schemas/request/";
	private static final String RESPONSE_SCHEMA_DIRECTORY = "schemas/response/";
	
	/**
	 * QualifiedName property for persistence of Import Local File path 
	 */
    private static QualifiedName PROP_DB2_IMPORT_LOCAL_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "db2.import.local.filepath"); //$NON-NLS-1$
	/**
	 * cleanAndCopyJsonSchema searches the cleaned schema for this text, and any occurrence rejects
	 * the import.
	 */
	private static final String DECFLOAT_34_FORMAT = "DECFLOAT(34)";
	
	public static final String COPYRIGHT = 
    	"Licensed Material - Property of IBM. " 
      + "5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure " 
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Builds one three-column form composite and returns it as the only entry of the map, keyed to
	 * its section title. Each row is a label, an input, then a padding label or an import button,
	 * so creation order decides which column a widget lands in. Adding or removing one widget
	 * shifts every later row.
	 */
	@Override
	public LinkedHashMap<Composite, String> getComposites(FormToolkit formToolkit, Composite parent,
			IServiceProjectEditor serviceProjectEditor) {
		
		//Logger
		final String methodName = "getComposites";
		ZCeeUILogger.entering(className, "getComposites", new Object[] {});	
	    
		// List of sections to be returned upon exiting method 
		LinkedHashMap<Composite, String> listOfComposites = new LinkedHashMap<Composite, String>();
		
	    // Get reference to service project editor
	    this.serviceProjectEditor = serviceProjectEditor;
		
	    // Composite
		Composite composite = formToolkit.createComposite(parent, SWT.NONE);
        // The three columns match the row pattern of label, field and third cell. Zero margins
        // keep the section flush with its parent.
        GridLayout gd_composite = new GridLayoutBuilder()
        .numColumns(3).verticalSpacing(7).horizontalSpacing(15).marginWidth(0).marginHeight(0).build();
        composite.setLayout(gd_composite);
        
	    // Determine width hint for text controls
	    int inputFieldWidthHint = XSwt.getAverageCharWidth(composite) * 55;
		
	    //Add Description Label
	    Label lblDescription = formToolkit.createLabel(composite, Db2Xlat.label("SERVICEEDIT_DEFINE_DB2_DESCRIPTION"), SWT.NONE);
	    // Spans all three columns so the description takes a row of its own; the import button
	    // below does the same.
	    lblDescription.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));

        //Add Import Services Button
        final Button importDb2 = new Button(composite, SWT.NONE);
        importDb2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
        importDb2.setText(Db2Xlat.label("SERVICEEDIT_IMPORT_DB2"));
        importDb2.setToolTipText(Db2Xlat.label("SERVICEEDIT_IMPORT_DB2_TOOLTIP"));
        // On OK, copies the imported service's details into the text fields. Each setText fires
        // that field's modify listener, which stores the value, rebuilds the uri and marks the
        // editor dirty. Collection id and version keep their current text when the import reports
        // null for them.
        importDb2.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
            	
            	// Import DB2 Service Controller
            	ImportDb2ServicesController importController = new ImportDb2ServicesController(
            			serviceProjectEditor.getServiceProjectController().getProject(),
            			serviceProjectEditor.getServiceProjectController());
                
            	if(importController.openDialog() == Dialog.OK) {
            		if (importController.getDb2NativeServiceDetail().getServiceCollectionID() != null) {
            			collectionId.setText(importController.getDb2NativeServiceDetail().getServiceCollectionID());
            		}
            		db2ServiceName.setText(importController.getDb2NativeServiceDetail().getServiceName());
            		if (importController.getDb2NativeServiceDetail().getVersion() != null) {
            			db2ServiceVersion.setText(importController.getDb2NativeServiceDetail().getVersion());
            		}
            		// The imported schemas are offered under the fixed names request-schema.json
            		// and response-schema.json, and each is selected in its combo.
            		requestSchema.add("request-schema.json");
            		requestSchema.select(requestSchema.indexOf("request-schema.json"));
            		
            		responseSchema.add("response-schema.json");
            		responseSchema.select(responseSchema.indexOf("response-schema.json"));
            	}
            }	
        });
        formToolkit.adapt(importDb2, true, true);
	    
	    // Collection Id Label
		formToolkit.createLabel(composite, Db2Xlat.label("SERVICEEDIT_COLLECTION_ID_LABEL") + Xlat.colon(), SWT.NONE);
		
	    // Collection Id Text Field
		collectionId = formToolkit.createText(composite, "", SWT.BORDER);
		GridData gd_collectionId = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The width hint is 55 average characters of the composite's font; e.g. at 7 pixels per
		// character it gives 385 pixels. All three text fields share it.
		gd_collectionId.widthHint = inputFieldWidthHint;
		collectionId.setLayoutData(gd_collectionId);
		collectionId.setMessage(Db2Xlat.label("SERVICEEDIT_COLLECTION_ID_PLACEHOLDER"));
		// Input is capped at 128 characters for the collection id and the service name, and at 64
		// for the version.
		collectionId.setTextLimit(128);
		// Runs on every change to the text. It stores the trimmed text, rebuilds the uri from all
		// three fields, validates, and then marks the editor dirty. The validator is given the
		// raw, untrimmed text.
		collectionId.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				
				String key = "collectionId";

				// Update Service Model
				serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(key, collectionId.getText().trim());
				
				// Validate Control
				setUri(serviceProjectEditor.getServiceProjectController().getServiceModel());
				List<ServiceProjectValidationError> errorValidation = 
						new Db2PropertiesValidator().validateDefinitionProperty(
								serviceProjectEditor.getServiceProjectController().getServiceModel().getResource(), key, collectionId.getText());
				// Only the first reported error is attached to the control. An empty or null list
				// clears any earlier error for this key.
				if(errorValidation != null && !errorValidation.isEmpty()) {
					serviceProjectEditor.getServiceProjectValidator().setControlToError(
							serviceProjectEditor.getMessageManager(), key, errorValidation.get(0), collectionId);
				} else {
					serviceProjectEditor.getServiceProjectValidator().resetControlToError(
							serviceProjectEditor.getMessageManager(), key, collectionId);
				}
				
				//Set Page to Dirty Form
				serviceProjectEditor.setDirty(true);
				
			}
		});
		
		//Padding
		formToolkit.createLabel(composite, "");
		
	    // DB2 Native Service Name Label
		formToolkit.createLabel(composite, Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_NAME_LABEL") + Xlat.colon(), SWT.NONE);
		
	    // DB2 Native Service Name Text Field
		db2ServiceName = formToolkit.createText(composite, "", SWT.BORDER);
		GridData gd_db2ServiceName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_db2ServiceName.widthHint = inputFieldWidthHint;
		db2ServiceName.setLayoutData(gd_db2ServiceName);
		db2ServiceName.setMessage(Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_NAME_PLACEHOLDER"));
		db2ServiceName.setTextLimit(128);
		
		//Padding
		formToolkit.createLabel(composite, "");
		
		// Follows the same sequence as the collection id listener, under key db2ServiceName. The
		// service name is the one segment that setUri always appends.
		db2ServiceName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				
				String key = "db2ServiceName";

				// Update Service Model
				serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(key, db2ServiceName.getText().trim());
				
				// Validate Control
				setUri(serviceProjectEditor.getServiceProjectController().getServiceModel());
				List<ServiceProjectValidationError> errorValidation = 
						new Db2PropertiesValidator().validateDefinitionProperty(
								serviceProjectEditor.getServiceProjectController().getServiceModel().getResource(), key, db2ServiceName.getText());
				if(errorValidation != null && !errorValidation.isEmpty()) {
					serviceProjectEditor.getServiceProjectValidator().setControlToError(
							serviceProjectEditor.getMessageManager(), key, errorValidation.get(0), db2ServiceName);
				} else {
					serviceProjectEditor.getServiceProjectValidator().resetControlToError(
							serviceProjectEditor.getMessageManager(), key, db2ServiceName);
				}
				
				//Set Page to Dirty Form
				serviceProjectEditor.setDirty(true);
			}
		});
		
	    // DB2 Native Service Version Label
		formToolkit.createLabel(composite, Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_VERSION_LABEL") + Xlat.colon(), SWT.NONE);
		
	    // Service Version Text Field
		db2ServiceVersion = formToolkit.createText(composite, "", SWT.BORDER);
		GridData gd_db2ServiceVersion = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_db2ServiceVersion.widthHint = inputFieldWidthHint;
		db2ServiceVersion.setLayoutData(gd_db2ServiceVersion);
		db2ServiceVersion.setMessage(Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_VERSION_PLACEHOLDER"));
		db2ServiceVersion.setTextLimit(64);
		// Follows the same sequence under key db2ServiceVersion. An empty version drops the
		// trailing segment from the uri.
		db2ServiceVersion.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {

				String key = "db2ServiceVersion";

				// Update Service Model
				serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(key, db2ServiceVersion.getText().trim());
				
				// Validate Control
				setUri(serviceProjectEditor.getServiceProjectController().getServiceModel());
				List<ServiceProjectValidationError> errorValidation = 
						new Db2PropertiesValidator().validateDefinitionProperty(
								serviceProjectEditor.getServiceProjectController().getServiceModel().getResource(), key, db2ServiceVersion.getText());
				if(errorValidation != null && !errorValidation.isEmpty()) {
					serviceProjectEditor.getServiceProjectValidator().setControlToError(
							serviceProjectEditor.getMessageManager(), key, errorValidation.get(0), db2ServiceVersion);
				} else {
					serviceProjectEditor.getServiceProjectValidator().resetControlToError(
							serviceProjectEditor.getMessageManager(), key, db2ServiceVersion);
				}
				
				//Set Page to Dirty Form
				serviceProjectEditor.setDirty(true);
			}
		});
		
		//Padding
		formToolkit.createLabel(composite, "");
		
	    // Request Schema Label
		final Label requestSchemaLabel = formToolkit.createLabel(composite, Db2Xlat.label("SERVICEEDIT_LABEL_REQUEST_SCHEMA") + Xlat.colon(),
				SWT.NONE);
        GridData gd_requestSchemaLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        requestSchemaLabel.setLayoutData(gd_requestSchemaLabel);
		
	    // Request Schema Combo
	    requestSchema = new Combo(composite, SWT.READ_ONLY);
	    // Fills the combo from the schemas/request folder and selects the model's current file,
	    // before the first validation below reads the combo text.
	    updateComboOptions(requestSchema, serviceProjectEditor, REQUEST_SCHEMA_DIRECTORY, REQUEST_SCHEMA_FILE);
	    GridData gd_request = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
	    requestSchema.setLayoutData(gd_request);
		formToolkit.adapt(requestSchema, true, true);
		formToolkit.paintBordersFor(requestSchema);
		
        //Validate control
        List<ServiceProjectValidationError> validationErrorsReq = new Db2PropertiesValidator().validateRequest(
            serviceProjectEditor.getServiceProjectController().getServiceModel().getResource(), REQUEST_SCHEMA_DIRECTORY + requestSchema.getText(), requestSchema.getItemCount());
        // The initial validation passes the directory-prefixed text and the number of entries.
        // With nothing selected, getText is empty, so the path passed is just the directory.
        if (validationErrorsReq != null && !validationErrorsReq.isEmpty()) {
            ServiceProjectValidationError firstError = validationErrorsReq.get(0);
            serviceProjectEditor.getServiceProjectValidator().setControlToError(serviceProjectEditor.getMessageManager(), REQUEST_SCHEMA_FILE,
                firstError, requestSchema);
        } else {
            serviceProjectEditor.getServiceProjectValidator().resetControlToError(serviceProjectEditor.getMessageManager(),
                REQUEST_SCHEMA_FILE, requestSchema);
        }
		
	    // Request Schema Combo Listener
	    requestSchema.addSelectionListener(new SelectionAdapter() {
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {
	    		// Selection changes made while the editor is loading are ignored, so filling the
	    		// form does not rewrite the model or force the editor dirty.
	    		if (!serviceProjectEditor.isLoading()) {
	    			validateRequestCombo();
	    		}
	    	}
	    });
	    
		// Request Import Local Button
		Button importRequestLocal = new Button(composite, SWT.NONE);
		importRequestLocal.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		importRequestLocal.setText(Db2Xlat.label("SERVICEEDIT_BUTTON_IMPORT_LOCAL"));
		importRequestLocal.setToolTipText(Db2Xlat.label("SERVICEEDIT_BUTTON_IMPORT_LOCAL_REQUEST_TOOLTIP"));
		importRequestLocal.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Open FileDialog and validate the provided path contains a valid JSON
				// Schema
				File destinationDirectory = serviceProjectEditor.getServiceProjectController().getServiceModel()
						.getServiceProject().getLocation().append("schemas").append("request").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
				// The destination is the absolute schemas/request folder inside the project
				// location on disk. REQUEST_SCHEMA_DIRECTORY is the matching project-relative
				// prefix stored in the model.
				importLocalFile(importRequestLocal, serviceProjectEditor, destinationDirectory, REQUEST_SCHEMA_FILE, REQUEST_SCHEMA_DIRECTORY);
			}
		});
		formToolkit.adapt(importRequestLocal, true, true);
	    
	    // Response Schema Label
		final Label responseSchemaLabel = formToolkit.createLabel(composite, Db2Xlat.label("SERVICEEDIT_LABEL_RESPONSE_SCHEMA") + Xlat.colon(),
				SWT.NONE);
        GridData gd_responseSchemaLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        responseSchemaLabel.setLayoutData(gd_responseSchemaLabel);
	    
	    // Response Schema Combo
	    responseSchema = new Combo(composite, SWT.READ_ONLY);
	    // Uses the same filling and initial validation as the request combo, against
	    // schemas/response.
	    updateComboOptions(responseSchema, serviceProjectEditor, RESPONSE_SCHEMA_DIRECTORY, RESPONSE_SCHEMA_FILE);
	    GridData gd_response = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
	    responseSchema.setLayoutData(gd_response);
		formToolkit.adapt(responseSchema, true, true);
		formToolkit.paintBordersFor(responseSchema);
		
        //Validate control
        List<ServiceProjectValidationError> validationErrorsResp = new Db2PropertiesValidator().validateResponse(
            serviceProjectEditor.getServiceProjectController().getServiceModel().getResource(), RESPONSE_SCHEMA_DIRECTORY + responseSchema.getText(), responseSchema.getItemCount());
        if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {
            ServiceProjectValidationError firstError = validationErrorsResp.get(0);
            serviceProjectEditor.getServiceProjectValidator().setControlToError(serviceProjectEditor.getMessageManager(), RESPONSE_SCHEMA_FILE,
                firstError, responseSchema);
        } else {
            serviceProjectEditor.getServiceProjectValidator().resetControlToError(serviceProjectEditor.getMessageManager(),
                RESPONSE_SCHEMA_FILE, responseSchema);
        }

        // Response Schema Combo Selection Listener
	    responseSchema.addSelectionListener(new SelectionAdapter() {
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {
	    		if (!serviceProjectEditor.isLoading()) {
		    		validateResponseCombo();
	    		}
	    	}
	    });
		
		// Response Import Local Button
		Button importResponseLocal = new Button(composite, SWT.NONE);
		importResponseLocal.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		importResponseLocal.setText(Db2Xlat.label("SERVICEEDIT_BUTTON_IMPORT_LOCAL"));
		importResponseLocal.setToolTipText(Db2Xlat.label("SERVICEEDIT_BUTTON_IMPORT_LOCAL_RESPONSE_TOOLTIP"));//$NON-NLS-1$
		importResponseLocal.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Open FileDialog and validate the provided path contains a valid JSON Schema
				File destinationDirectory = serviceProjectEditor.getServiceProjectController().getServiceModel()
						.getServiceProject().getLocation().append("schemas").append("response").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
				// Mirrors the request import: it writes into schemas/response and sets
				// RESPONSE_SCHEMA_FILE.
				importLocalFile(importResponseLocal, serviceProjectEditor, destinationDirectory, RESPONSE_SCHEMA_FILE, RESPONSE_SCHEMA_DIRECTORY);
			}
		});
		formToolkit.adapt(importResponseLocal, true, true);
	    
		//Add section to list
		listOfComposites.put(composite,  Db2Xlat.label("DEFINE_SECTION_TITLE"));
		
		// Logging of exit
		ZCeeUILogger.exiting(className, "getComposites", new Object[] { listOfComposites});

	    return listOfComposites;
	}

	/**
	 * Pushes model values into the widgets by key and skips unknown keys. Text fields take the
	 * property value directly, and setText fires their modify listeners, which write the value
	 * back. Keys are cast to String, so the Properties must hold only String keys.
	 */
	@Override
	public void refreshPage(Properties model) {
		
        //Logger
        final String methodName = "refreshPage"; //$NON-NLS-1$
        ZCeeUILogger.entering(className, "refreshPage", new Object[] { }); //$NON-NLS-1$
        
    	//Update View with Service Model
        for (Object keyObj : model.keySet()) {
            String key = (String) keyObj;
            switch (key) {
            case "collectionId":
            	collectionId.setText(model.getProperty(key));
            	break;
            case "db2ServiceName":
            	db2ServiceName.setText(model.getProperty(key));
            	break;
            case "db2ServiceVersion":
            	db2ServiceVersion.setText(model.getProperty(key));
            	break;
        	// Schema keys do not use the property value itself. updateComboOptions reads the model
        	// again and rescans the folder's workspace members, and the validator may then rewrite
        	// the stored path.
        	case REQUEST_SCHEMA_FILE:
    			updateComboOptions(requestSchema, serviceProjectEditor, REQUEST_SCHEMA_DIRECTORY, REQUEST_SCHEMA_FILE);
    			validateRequestCombo();
    			break;
    		case RESPONSE_SCHEMA_FILE:
    			updateComboOptions(responseSchema, serviceProjectEditor, RESPONSE_SCHEMA_DIRECTORY, RESPONSE_SCHEMA_FILE);
    			validateResponseCombo();
    			break;
            default:
            	//Do nothing
            	break;
            }
        }
		
        ZCeeUILogger.exiting(className, "refreshPage", new Object[] { }); //$NON-NLS-1$
	}
	
	/**
	 * Method to import local file from user's machine.
	 * 
	 * @param importButton Caller Button
	 * @param serviceProjectEditor Service Project Editor
	 * @param destinationDirectory Destination Folder within Workspace
	 */
	protected void importLocalFile(Button importButton, IServiceProjectEditor serviceProjectEditor, File destinationDirectory, String propertyKey, String propertyDirectory) {

        //Logger
        final String methodName = "importLocalFile"; //$NON-NLS-1$
        // Opens a file chooser, remembers the chosen folder, then copies the file into
        // destinationDirectory and refreshes the project. Cancelling the dialog returns without
        // any change.
        ZCeeUILogger.entering(className, "importLocalFile", new Object[] { serviceProjectEditor, destinationDirectory }); //$NON-NLS-1$

		FileDialog dialog = new FileDialog(importButton.getShell(), SWT.OPEN | SWT.SINGLE);
		// JSON files are offered first, with an all-files filter as the alternative.
		dialog.setFilterExtensions(new String[] { "*.json", "*" }); //$NON-NLS-1$ //$NON-NLS-2$
		
		//Connect to workspace property for persistence of last filepath. 
		try {
			// The last folder is kept as a persistent property on the workspace root, so every
			// project shares it and it survives restarts. It is used only if it still exists and
			// is writable; otherwise the dialog starts at the workspace root location. A
			// CoreException is logged, and the dialog then opens with no starting folder set.
			String prevPath = serviceProjectEditor.getProject().getWorkspace().getRoot().getPersistentProperty(PROP_DB2_IMPORT_LOCAL_FILEPATH);
			if (prevPath != null && !prevPath.isEmpty() && isPathValid(prevPath)) {
				dialog.setFilterPath(prevPath);
			} 
			else {
				dialog.setFilterPath(serviceProjectEditor.getProject().getWorkspace().getRoot().getLocation().toString());
			}
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
		}
		
		String pathName = dialog.open();

		//In case of OK, validate and import file
		if (pathName != null && !pathName.isEmpty()) {
			String path = pathName.substring(0, pathName.lastIndexOf(File.separator) + 1);
			
			//Persist the last path
			try {
				// A failure to save the folder is only logged, and the import still goes ahead.
				serviceProjectEditor.getServiceProjectController().getProject().getWorkspace().getRoot().setPersistentProperty(PROP_DB2_IMPORT_LOCAL_FILEPATH, path);
			} catch (CoreException e) {
				ZCeeUILogger.error(e);
			}
			
			String fileName = dialog.getFileName();				
			// The full path is rebuilt from the saved folder and the file name the dialog reports.
			String name = path + fileName;
			File sourceFile = new File(name);
			
			//Validate and copy
	    	validateAndCopy(sourceFile, destinationDirectory, importButton, propertyKey, propertyDirectory);
			//Refresh workspace
	    	refreshWorkspaceFolder(serviceProjectEditor.getServiceProjectController());
		} 
		
        ZCeeUILogger.exiting(className, "importLocalFile", new Object[] {}); //$NON-NLS-1$
	}
	
	/**
	 * Method to confirm a path is valid and writeable.
	 * 
	 * @param pathStr Path to be evaluated
	 * @return True if path is valid AND writeable
	 */
	private boolean isPathValid(String pathStr) {
		// Returns true only when the path exists and Files.isWritable reports it as writable. A
		// missing path gives false, because isWritable returns false for a file that does not
		// exist.
		boolean retVal = false;
		IPath path = new Path(pathStr);
		File folder = path.toFile();
		boolean folderWriteable = Files.isWritable(new File (pathStr).toPath());

		if (folder.exists() && folderWriteable) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Method to validate the provided JSON schema and subsequently copy a schema into the users workspace.
	 * 
	 * @param sourceFile File selected by the user
	 * @param destinationDirectory Directory to copy the model within the users workspace
	 * @param caller Button that was pressed to initiate the file import
	 * @param propertyKey String key value to be used to set Model value
	 * @param propertyDirectory Directory for import to be placed into for Model
	 */
	private void validateAndCopy(File sourceFile, File destinationDirectory, Button caller, String propertyKey, String propertyDirectory) {
		
        //Logger
		final String methodName = "validateAndCopy"; //$NON-NLS-1$
		// The copy keeps the source file name, so importing emp.json into schemas/request always
		// targets schemas/request/emp.json and replaces any file of that name.
		ZCeeUILogger.entering(className, "validateAndCopy", new Object[] { sourceFile, destinationDirectory, caller, propertyKey, propertyDirectory }); //$NON-NLS-1$
		
	    //Import and validate any selected file
		File destinationFile;
		
		try {			
			// Choosing the file that is already in the destination folder makes the two File
			// objects equal. The method then does nothing, leaving the model and the dirty state
			// unchanged.
			destinationFile = new File(destinationDirectory.getAbsolutePath() + File.separator + sourceFile.getName());
			
			//Skip if the source already is the destination file
			if (!destinationFile.equals(sourceFile)) {
				
				//Overwrite if the file already exists
				if (destinationFile.exists()) {
					// Passing true makes the helper delete the old file before writing. The delete
					// happens only after the new content has passed the checks.
					cleanAndCopyJsonSchema(sourceFile, destinationFile, true);
				} else {
					// The model value is then the directory prefix plus the name, e.g.
					// schemas/request/ + emp.json. This is the same form that updateComboOptions
					// strips when it selects the entry.
					cleanAndCopyJsonSchema(sourceFile, destinationFile, false);
				}
				
				// Update the model with the imported schema
				serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(propertyKey, propertyDirectory + sourceFile.getName());
				
				// Set the page to dirty
				serviceProjectEditor.setDirty(true);
			}			
			
		} catch (Exception e) {
			// Any thrown failure, such as a rejected DECFLOAT(34) schema or an I/O error, is
			// logged and shown in a dialog. The model is left unchanged, because setValue comes
			// after the copy.
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		
		ZCeeUILogger.exiting(className, "validateAndCopy", new Object[] {}); //$NON-NLS-1$
	
	}
	
	/**
	 * Parses the source as a JSON object and passes it through JsonSchemaUtil.cleanSchema. It
	 * rejects the result if the pretty-printed text still contains DECFLOAT(34), and otherwise
	 * writes it pretty-printed to destinationFile. The check runs before any delete or write, so a
	 * rejected schema leaves an existing destination untouched.
	 */
	private void cleanAndCopyJsonSchema(File sourceFile, File destinationFile, boolean deleteOriginal) throws IOException, ZosConnectUIException {
		//Logger
		final String methodName = "cleanJsonSchema"; //$NON-NLS-1$
		// Entry and exit are logged under the name cleanJsonSchema, not under this method's name.
		ZCeeUILogger.entering(className, "cleanJsonSchema", new Object[] { sourceFile, destinationFile }); //$NON-NLS-1$
		
		BufferedReader br = null;	
		JsonObject json = null;
		
		br = new BufferedReader(new FileReader(sourceFile));
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		
		try
		{			
			// Malformed JSON, or a top level that is not an object, raises JsonParseException,
			// which is handled below without writing anything.
			json = gson.fromJson(br, JsonObject.class);
			
			JsonSchemaUtil.cleanSchema(json);
			
			Gson gsonPretty = new GsonBuilder().setPrettyPrinting().create();
			
			// The search runs over the whole serialized text, so the string matches anywhere: in
			// keys, formats or descriptions.
			if (gsonPretty.toJson(json).contains(DECFLOAT_34_FORMAT)) {
				// Schemas still containing DECFLOAT(34) are rejected
				throw new ZosConnectUIException(Db2Xlat.label("LOCAL_JSON_SCHEMA_UNTYPED_TO_DECFLOAT_ERROR"));
			}
			// Delete the existing destination file
			if (deleteOriginal) {
				destinationFile.delete();
			}
			// Write JSON Object to File
			try (Writer writer = new FileWriter(destinationFile)) {
				// Written with the pretty-printing Gson. FileWriter, like the FileReader above,
				// uses the platform default charset.
				gson.toJson(json, writer);
			}
		}
		catch (JsonParseException jpe)
		{
			ZCeeUILogger.error(jpe);
			// Parse errors are reported here rather than rethrown, and the message names the
			// destination file. The method then returns normally.
			ZCeeErrorDialog.openError(new ZosConnectUIException(Db2Xlat.label("DB2_IMPORT_SCHEMA_ERROR", destinationFile.getName())));
		}
		finally
		{
			// The reader is closed on every path through the try, including the DECFLOAT
			// rejection.
			br.close();
		}
		
		ZCeeUILogger.exiting(className, "cleanJsonSchema", new Object[] {}); //$NON-NLS-1$
			
	}
	

	/**
	 * Method to refresh the given service project within the Workspace
	 * 
	 * @param serviceProjectController Service Project Controller of associated Service Project
	 */
	private void refreshWorkspaceFolder(
			IServiceProjectController serviceProjectController) {
		//Logger
        final String methodName = "refreshWorkspaceFolder"; //$NON-NLS-1$
        ZCeeUILogger.entering(className, methodName, new Object[] { serviceProjectController }); //$NON-NLS-1$
        
		try {
			// Files are written through java.io, outside the workspace API. A full-depth refresh
			// is therefore needed before getFolder(...).members() in updateComboOptions can see
			// them. Failures are logged and shown, not rethrown.
			serviceProjectController.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}

		ZCeeUILogger.exiting(className, methodName, new Object[] {}); //$NON-NLS-1$
	}
	
	/**
	 * Method to update a combo's options after creating a new schema.
	 * @param combo Combo to be set
	 * @param serviceProjectEditor Project Editor
	 * @param comboDirectory Directory within project to search for candidate comboOptions
	 * @param key Key of property to attempt to set
	 */
	private void updateComboOptions(Combo combo, IServiceProjectEditor serviceProjectEditor, String comboDirectory, String key) {
		//Logger
		final String methodName = "updateComboOptions";
        // Rebuilds the combo from the folder's workspace members, leaving out names that start
        // with a dot, and selects the entry matching the model value for key. Exceptions are
        // logged and shown in an error dialog.
        ZCeeUILogger.entering(className, methodName, new Object[] { combo, serviceProjectEditor, comboDirectory, key });
		
        int index;
		// Clearing first stops repeated calls from refreshPage from adding duplicate entries.
		combo.removeAll();
		
        // Populate combo contents
		try {
			for (IResource resource : serviceProjectEditor.getServiceProjectController().getFolder(comboDirectory).members()) {
				if (!resource.getName().startsWith(".")) {
					combo.add(resource.getName());
				}
			}
			// Select the schema file currently set in the model
			String schemaFile = serviceProjectEditor.getServiceProjectController().getServiceModel().getValue(key);
			
			if (schemaFile != null) {
				index = Arrays.asList(combo.getItems()).indexOf(
						schemaFile.replace(comboDirectory, ""));
				
				//Confirm the key actually exists, or re-add if missing
				if (index != -1) {
					combo.select(index);
				} else {
					// With no match, the first entry is selected as a fallback; SWT ignores this
					// call on an empty combo. For a non-empty value, the last path segment, e.g.
					// old.json, is then added and selected if it is absent, so the stored value
					// stays visible. If that name is already listed, the stored path must carry a
					// different prefix, and the editor is forced dirty instead.
					combo.select(0);
					if (!schemaFile.isEmpty()) {
						String incorrectFileName = schemaFile.substring(schemaFile.lastIndexOf("/") + 1);
						//Check combo doesn't have already
						if (!Arrays.asList(combo.getItems()).contains(incorrectFileName)) {
							combo.add(incorrectFileName);
							combo.select(combo.indexOf(incorrectFileName));
						} else {
							forceEditorDirty();
						}
					}
				}
			} else {
				// With no model value, the first file is selected, and the editor is forced dirty
				// when at least one file is listed.
				combo.select(0);
				if (combo.getItemCount() > 0) {
					//Set file as dirty for processing
					forceEditorDirty();
				}
			}
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}

		ZCeeUILogger.exiting(className, methodName, new Object[] {});
	}
	
	/**
	 * Copies the combo selection into the model as REQUEST_SCHEMA_DIRECTORY plus the item, forcing
	 * the editor dirty only when the value changes. Selecting the same file again therefore leaves
	 * the model and dirty state alone. With nothing selected, a non-empty stored value is cleared
	 * to an empty string. Validation then runs on the resulting text and item count.
	 */
	private void validateRequestCombo() {
		//Logger
		final String methodName = "validateRequestCombo";
        ZCeeUILogger.entering(className, methodName, new Object[] { });
        
    	// Update the model
		if (requestSchema.getSelectionIndex() != -1) {
			
			if (!(REQUEST_SCHEMA_DIRECTORY + requestSchema.getItem(requestSchema.getSelectionIndex()))
					.equals(serviceProjectEditor.getServiceProjectController().getServiceModel().getValue(REQUEST_SCHEMA_FILE))) {
	    		serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(REQUEST_SCHEMA_FILE,
	    				REQUEST_SCHEMA_DIRECTORY + requestSchema.getItem(requestSchema.getSelectionIndex()));
	    		
				forceEditorDirty();
	    	}
			
		} else {
			if (!serviceProjectEditor.getServiceProjectController().getServiceModel().getValue(REQUEST_SCHEMA_FILE).isEmpty()) {
	    		serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(REQUEST_SCHEMA_FILE, "");
	    		
				forceEditorDirty();
	    	}
		}
        
        //Validate control
        List<ServiceProjectValidationError> validationErrorsReq = new Db2PropertiesValidator().validateRequest(
            serviceProjectEditor.getServiceProjectController().getServiceModel().getResource(), REQUEST_SCHEMA_DIRECTORY + requestSchema.getText(), requestSchema.getItemCount());
        if (validationErrorsReq != null && !validationErrorsReq.isEmpty()) {
            ServiceProjectValidationError firstError = validationErrorsReq.get(0);
            serviceProjectEditor.getServiceProjectValidator().setControlToError(serviceProjectEditor.getMessageManager(), REQUEST_SCHEMA_FILE,
                firstError, requestSchema);
        } else {
            serviceProjectEditor.getServiceProjectValidator().resetControlToError(serviceProjectEditor.getMessageManager(),
                REQUEST_SCHEMA_FILE, requestSchema);
        }
		
        ZCeeUILogger.exiting(className, methodName, new Object[] { });
	}
	
	/**
	 * Response counterpart of validateRequestCombo, using RESPONSE_SCHEMA_FILE,
	 * RESPONSE_SCHEMA_DIRECTORY and validateResponse.
	 */
	private void validateResponseCombo() {
		//Logger
		final String methodName = "validateResponseCombo";
        ZCeeUILogger.entering(className, methodName, new Object[] { });
        
    	// Update the model
		if (responseSchema.getSelectionIndex() != -1) {
			
			if (!(RESPONSE_SCHEMA_DIRECTORY + responseSchema.getItem(responseSchema.getSelectionIndex()))
					.equals(serviceProjectEditor.getServiceProjectController().getServiceModel().getValue(RESPONSE_SCHEMA_FILE))) {
				serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(RESPONSE_SCHEMA_FILE,
	    				RESPONSE_SCHEMA_DIRECTORY + responseSchema.getItem(responseSchema.getSelectionIndex()));
	    		
				forceEditorDirty();
	    	}
		
		} else {
			if (!serviceProjectEditor.getServiceProjectController().getServiceModel().getValue(RESPONSE_SCHEMA_FILE).isEmpty()) {
	    		serviceProjectEditor.getServiceProjectController().getServiceModel().setValue(RESPONSE_SCHEMA_FILE, "");
	    		
				forceEditorDirty();
	    	}
		}
		
        //Validate control
        List<ServiceProjectValidationError> validationErrorsResp = new Db2PropertiesValidator().validateResponse(
            serviceProjectEditor.getServiceProjectController().getServiceModel().getResource(), RESPONSE_SCHEMA_DIRECTORY + responseSchema.getText(), responseSchema.getItemCount());
        if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {
            ServiceProjectValidationError firstError = validationErrorsResp.get(0);
            serviceProjectEditor.getServiceProjectValidator().setControlToError(serviceProjectEditor.getMessageManager(), RESPONSE_SCHEMA_FILE,
                firstError, responseSchema);
        } else {
            serviceProjectEditor.getServiceProjectValidator().resetControlToError(serviceProjectEditor.getMessageManager(),
            	RESPONSE_SCHEMA_FILE, responseSchema);
        }
        
        
		
        ZCeeUILogger.exiting(className, methodName, new Object[] { });
	}
	
	/**
	 * Method to update the URI of the Model.
	 * 
	 * @param serviceModel Model to be updated
	 */
	private void setUri(IServiceModelController serviceModel) {

		//Logger
		final String methodName = "setUri";
        ZCeeUILogger.entering(className, methodName, new Object[] {serviceModel});
        
		// Builds the uri from /services, then the optional collection id, the service name and the
		// optional version, each as its own segment taken from trimmed text. Example: COLL1,
		// getEmp and V1 give /services/COLL1/getEmp/V1. With the collection and version blank, the
		// result is /services/getEmp.
		StringBuilder uri = new StringBuilder("/services");   //$NON-NLS-1$
		
		// Check if Collection Id has been defined
		String collection = collectionId.getText().trim();
		if (!collection.isEmpty()) {
			uri.append("/"); //$NON-NLS-1$
			uri.append(collection);
		}
		
		// Append the service name 
		uri.append("/");    //$NON-NLS-1$
		// The name segment is always appended, even when blank, so with every field blank the uri
		// is /services/.
		uri.append(db2ServiceName.getText().trim());
		
		String db2Version = db2ServiceVersion.getText().trim();
		if (!db2Version.isEmpty()) {
			uri.append("/");
			uri.append(db2Version);
		}
		
		// Update the URI
		serviceModel.setValue("uri", uri.toString());

    	ZCeeUILogger.exiting(className, methodName, new Object[] {  });
	}
	

	/**
	 * Returns a new single-item list holding the schema actions label.
	 */
	@Override
    public List<String> getCustomActions() {
        List<String> listOfActions = new ArrayList<String>();
        listOfActions.add(Db2Xlat.label("SERVICEEDIT_ACTIONS_SCHEMAS"));
        return listOfActions;
    }
	
	/**
	 * Method to set the page dirty for processing, preserving loading state.
	 * Used for instances when an update to the model should trigger a save.
	 */
	private void forceEditorDirty() {
		// Clears the loading flag only around setDirty and then restores its earlier value. The
		// dirty mark is therefore set with loading off, and later isLoading checks still see the
		// original state.
		boolean tempLoading = serviceProjectEditor.isLoading(); 
		serviceProjectEditor.setLoading(false);
		serviceProjectEditor.setDirty(true);
		serviceProjectEditor.setLoading(tempLoading);
	}
}
