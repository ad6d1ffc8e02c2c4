package com.ibm.zosconnect.ui.service.rest.db2.controllers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;
import com.ibm.zosconnect.ui.service.rest.db2.connections.models.Db2NativeServiceDetail;
import com.ibm.zosconnect.ui.service.rest.db2.dialogs.ImportDb2ServicesDialog;
import com.ibm.zosconnect.ui.service.rest.db2.impl.Db2PropertiesValidator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Controller called when user selects an import DB2 data service option. 
 */
public class ImportDb2ServicesController {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
    
    // Member fields --------------------------------------
    
    // Class and method name for logger    
    private static final String TAG = ImportDb2ServicesController.class.getName();
    
    private IProject project;
    private IServiceProjectController serviceProjectController;
    private Db2NativeServiceDetail db2ServiceDetail;
    
    // Methods  --------------------------------------------

	/**
	 * Constructor for the controller.
	 * 
	 * @param aProject IProject
	 * @param aServiceProjectController Controller of the service project
	 */
    public ImportDb2ServicesController(IProject aProject, IServiceProjectController aServiceProjectController) {
    	project = aProject;
    	serviceProjectController = aServiceProjectController;
    }

    /**
     * Open the import DB2 data service dialog
     * @return Return code from dialog
     */
    public int openDialog() {
    	// Open the Import DB2 services dialog
    	ZCeeUILogger.entering(TAG, "openDialog(project={0})", new Object[] {project}); //$NON-NLS-1$
        ImportDb2ServicesDialog dialog = new ImportDb2ServicesDialog(XSwt.getActiveShell(), this);
        ZCeeUILogger.exiting(TAG, "openDialog(IProject)"); //$NON-NLS-1$
        return dialog.open();
    }
    
	/**
	 * @return the project
	 */
	public IProject getProject() {
		return project;
	}
    
    /**
     * @param db2ServiceDetail details to set
     */
    public void setDb2NativeServiceDetail(Db2NativeServiceDetail db2ServiceDetail) {
    	this.db2ServiceDetail = db2ServiceDetail;
    }
    
    public Db2NativeServiceDetail getDb2NativeServiceDetail() {
    	return db2ServiceDetail;
    }
    
    /**
     * Writes the request and response schemas into the service project, then records name,
     * version, collection ID and schema file names on the service model. Requires a detail to have
     * been set first; a null detail here throws NullPointerException.
     */
    public void createSchemaFiles() {
    	if (db2ServiceDetail.getRequestSchema() == null || db2ServiceDetail.getResponseSchema() == null || db2ServiceDetail.getServiceURL() == null) {
    		//Nothing to write without both schemas and a service URL.
    		return;
    	}
    	
    	//Names and project folders of the request and response schema files.
    	String requestFileName = "request-schema.json";  //$NON-NLS-1$
    	String responseFileName = "response-schema.json";  //$NON-NLS-1$
    	String requestFilePath = "/schemas/request/";  //$NON-NLS-1$
    	String responseFilePath = "/schemas/response/";  //$NON-NLS-1$
    	
    	// The paths join location, separator and a folder that already starts with "/", so a
    	// doubled separator appears; File tolerates this. The folders must already exist or
    	// FileWriter fails.
    	File requestDestination = new File(serviceProjectController.getServiceModel().getServiceProject().getLocation() + File.separator + requestFilePath + requestFileName);
    	File responseDestination = new File(serviceProjectController.getServiceModel().getServiceProject().getLocation() + File.separator + responseFilePath + responseFileName);
    	
        // A write failure is reported but does not stop the method, so the model properties are
        // still set and the workspace refreshed even when a schema file is missing.
        try {
        	// If the request write fails, the response write is skipped because both share one try
        	// block.
        	writeSchemaToFile(db2ServiceDetail.getRequestSchema(), requestDestination);
        	writeSchemaToFile(db2ServiceDetail.getResponseSchema(), responseDestination);
        } catch (ZosConnectUIException zce) {
            //Writing a schema file failed
            ZCeeUILogger.error(zce);
            ZCeeErrorDialog.openError(zce);
        }
        
        // Null becomes an empty string, which the validator then rejects as too short, so a
        // missing collection ID surfaces as a marker rather than an exception.
        if (db2ServiceDetail.getServiceCollectionID() != null) {
        	//We have a collection ID
        	serviceProjectController.getServiceModel().setValue(Db2PropertiesValidator.COLLECTION_ID, db2ServiceDetail.getServiceCollectionID());        	
        } else {
        	//Leave it blank
        	serviceProjectController.getServiceModel().setValue(Db2PropertiesValidator.COLLECTION_ID, "");
        }
        
        serviceProjectController.getServiceModel().setValue(Db2PropertiesValidator.DB2_SERVICE_NAME, db2ServiceDetail.getServiceName());
        // Version is stored as empty when absent; the validator accepts an empty version.
        if (db2ServiceDetail.getVersion() != null) {
        	serviceProjectController.getServiceModel().setValue(Db2PropertiesValidator.DB2_SERVICE_VERSION, db2ServiceDetail.getVersion());
        } else {
        	serviceProjectController.getServiceModel().setValue(Db2PropertiesValidator.DB2_SERVICE_VERSION, "");
        }

        // Only the bare file names are stored, not the schemas/request or schemas/response folders
        // written above.
        serviceProjectController.getServiceModel().setValue(Db2PropertiesValidator.REQUEST_SCHEMA_NAME, requestFileName);
        serviceProjectController.getServiceModel().setValue(Db2PropertiesValidator.RESPONSE_SCHEMA_NAME, responseFileName);

        //Refresh the workspace to make sure new schema's are in there
    	refreshWorkspaceFolder();
                
    }
    
	/**
	 * Save gson file as a pretty printed version
	 * 
	 * @param jsonObject The content of the schema to be saved
	 * @param filePath The location and name of the file to be saved
	 */
	private void writeSchemaToFile(JsonObject jsonObject, File filePath) throws ZosConnectUIException {
        try {
        	Gson gson = new GsonBuilder().setPrettyPrinting().create();
			// FileWriter uses the platform default charset and replaces any existing file;
			// try-with-resources closes it even when serialisation throws.
			try (Writer writer = new FileWriter(filePath)) {
				gson.toJson(jsonObject, writer);
			}
		} catch (IOException ioe) {
			// Wrapped so callers handle one exception type for all schema write failures.
			throw new ZosConnectUIException(ioe);
		}		
	}

    //  Refresh the project so the new schema files are picked up
    private void refreshWorkspaceFolder() {
        // Refresh uses the controller's project, which may differ from the service project
        // location the files were written to.
        try {
        	// Refresh the whole project tree
            serviceProjectController.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch (CoreException ce) {
            ZCeeUILogger.error(ce);
            ZCeeErrorDialog.openError(ce);
        } catch (Exception e) {
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        }       
    }

}
