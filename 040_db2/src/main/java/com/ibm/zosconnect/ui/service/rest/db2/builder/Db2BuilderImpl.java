/*
 * Cleans a Db2 service project's request and response JSON schema files in place during a build,
 * and supplies the folder layout for new projects. build looks up both schema file names in the
 * service model and passes each to parseSchemaFile. That method reads the file with Gson, cleans
 * it with JsonSchemaUtil and writes it back pretty-printed. build then refreshes the workspace. A
 * missing file, a read failure or bad JSON syntax becomes a project problem marker instead of an
 * exception.
 */
package com.ibm.zosconnect.ui.service.rest.db2.builder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.common.validation.ValidationUtil;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder;
import com.ibm.zosconnect.ui.service.rest.db2.Db2Xlat;
import com.ibm.zosconnect.ui.service.rest.db2.util.JsonSchemaUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;

public class Db2BuilderImpl implements IServiceBuilder {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Class name captured once per instance for the entering and exiting trace calls.
     */
    private final String className = this.getClass().getName();

    private static final String SCHEMAS_FOLDER_NAME = "schemas";
    /**
     * Both subfolder paths are relative to the project and built on SCHEMAS_FOLDER_NAME, so
     * renaming it moves them too.
     */
    private static final String REQUEST_FOLDER_PATH = SCHEMAS_FOLDER_NAME + "/request";
    private static final String RESPONSE_FOLDER_PATH = SCHEMAS_FOLDER_NAME + "/response";
    /**
     * Keys looked up in the service model to get each schema file's name, which is resolved
     * against the project location.
     */
    private static final String REQUEST_SCHEMA_FILE = "requestSchemaFile";
    private static final String RESPONSE_SCHEMA_FILE = "responseSchemaFile";
    
    /*
     * (non-Javadoc)
     * @see
     * com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder#
     * build(com.ibm.zosconnect.ui.service.
     * controllers.model.ServiceProjectController)
     */
    @Override
    public void build(ServiceProjectController serviceProjectController) {
        final String methodName = "build";
        ZCeeUILogger.entering(className, methodName, new Object[]{});

        String requestFileName = serviceProjectController.getServiceModel().getValue(REQUEST_SCHEMA_FILE);
        String responseFileName = serviceProjectController.getServiceModel().getValue(RESPONSE_SCHEMA_FILE);
        IPath location = serviceProjectController.getServiceModel().getServiceProject().getLocation();
        // Each file is handled on its own, so an error marker for the request schema does not stop
        // the response schema from being cleaned.
        parseSchemaFile(serviceProjectController, location, requestFileName);
        parseSchemaFile(serviceProjectController, location, responseFileName);
        
        // Refresh the project so the rewritten schema files are picked up
        try {
            // The files are written with java.io, outside the workspace API, so this must run
            // after both writes; DEPTH_INFINITE reaches the nested schema folders. A failure is
            // only logged.
            serviceProjectController.getProject().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
        } catch (CoreException ce) {
			ZCeeUILogger.error(ce);
        }
        
        ZCeeUILogger.exiting(className, methodName, new Object[]{});
    }

    private void parseSchemaFile(ServiceProjectController serviceProjectController, IPath location, String schemaFileName) {
        final String methodName = "parseSchemaFile";
        ZCeeUILogger.entering(className, methodName, new Object[]{});

        ServiceProjectValidationError error = null;
        IProject project = serviceProjectController.getProject();
        // Absolute path built by string concatenation; a null file name from the model is appended
        // as the text "null".
        String schema = location + File.separator + schemaFileName;
		String projectName = project.getName();
        
        File schemaFile = new File(schema);
        // Try-with-resources closes the reader on every path, including when writeSchemaToFile
        // throws.
        try (BufferedReader brSchema = new BufferedReader(new FileReader(schemaFile)))
        {
            Gson gsonObject = new Gson();
            JsonObject jsonRequest = gsonObject.fromJson(brSchema, JsonObject.class);
            // The return value of cleanSchema is ignored, so any cleaning must change jsonRequest
            // itself before it is written back.
            JsonSchemaUtil.cleanSchema(jsonRequest);
            writeSchemaToFile(jsonRequest, schemaFile);
        } catch (JsonSyntaxException jse) {
			ZCeeUILogger.error(jse);
            String errorMessage = Db2Xlat.label("SCHEMA_ERROR", schemaFileName, projectName);
            error = new ServiceProjectValidationError(
        		project,
        		ServiceProjectMarkerTypes.PROJECT_PROBLEM,
        		errorMessage
            );
        } catch (FileNotFoundException fnfe) {
			ZCeeUILogger.error(fnfe);
            String errorMessage = Db2Xlat.label("SCHEMA_FILE_NOT_FOUND_ERROR", schemaFileName, projectName);
            error = new ServiceProjectValidationError(
        		project,
        		ServiceProjectMarkerTypes.PROJECT_PROBLEM,
        		errorMessage
            );
        } catch (IOException ioe) {
			ZCeeUILogger.error(ioe);
            String errorMessage = Db2Xlat.label("SCHEMA_IO_ERROR", schemaFileName, projectName);
            error = new ServiceProjectValidationError(
        		project,
        		ServiceProjectMarkerTypes.PROJECT_PROBLEM,
        		errorMessage
            );
        }
        
        // At most one catch block runs, so a call creates no more than one marker; if creating it
        // fails, that is only logged.
        if (error != null) {
            try {
                ValidationUtil.createMarker(error.getMarkerType(), error.getResource(), error.getBareMessage(),
                        error.getLineNumber(), error.getColumnNumber(), error.getSeverity(), error.getAttributes());

				ZCeeUILogger.info("Created new error marker", new Object[]{error.getMarkerType(), error.getResource(),
						error.getBareMessage(), error.getSeverity()});
            } catch (CoreException ce) {
	            ZCeeUILogger.error(ce);
            }
        }
        ZCeeUILogger.exiting(className, methodName, new Object[]{});
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder#
     * getNewProjectFolderNames()
     */
    @Override
    public Set<String> getNewProjectFolderNames() {
        // LinkedHashSet keeps insertion order, so schemas is listed before its request and
        // response subfolders.
        Set<String> names = new LinkedHashSet<String>();
        names.add(SCHEMAS_FOLDER_NAME);
        names.add(REQUEST_FOLDER_PATH);
        names.add(RESPONSE_FOLDER_PATH);
        return names;
    }

    private void writeSchemaToFile(JsonObject schema, File schemaFile) throws IOException {
        // FileWriter truncates the file, so the cleaned, pretty-printed schema replaces the
        // original contents entirely.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();  
        try (FileWriter writer = new FileWriter(schemaFile)) {
            gson.toJson(schema, writer);
        }
    }    

    @Override
    public List<IPath> getBuildOutputFolderPaths() {
        // A new empty list on each call, so this builder declares no build output folders.
        return new ArrayList<IPath>();
    }
}
