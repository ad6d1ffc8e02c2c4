/*
 * Checks DB2 service properties and reports each problem as a ServiceProjectValidationError.
 * validateDefinitionProperty switches on the property key. Name, version and collection ID values
 * get length checks and an illegal-character check through isPropertyValid and the negated
 * patterns. The two schema keys go to validateRequestOrResponseFile, which tests the named project
 * file for presence and write access and ends in parseSchemaFile for a JSON parse. The
 * configuration overloads only check that a required value is present. The key constants are the
 * same strings ImportDb2ServicesController writes into the service model, so a key renamed here
 * must match there.
 */
package com.ibm.zosconnect.ui.service.rest.db2.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;
import com.ibm.zosconnect.ui.service.rest.db2.Db2Xlat;
import com.ibm.zosconnect.ui.service.rest.db2.util.JsonSchemaUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Service properties validator.
 */
public class Db2PropertiesValidator implements IServicePropertiesValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
    
    // Class and method name for logger
    public final String className = this.getClass().getName();
    
    //Property keys
	public static final String DB2_SERVICE_NAME = "db2ServiceName";
	public static final String DB2_SERVICE_VERSION = "db2ServiceVersion";
	public static final String COLLECTION_ID = "collectionId";
	public static final String REQUEST_SCHEMA_NAME = "requestSchemaFile";
	public static final String RESPONSE_SCHEMA_NAME = "responseSchemaFile";
	
	public static final String CONNECTION_REF_KEY = "connectionRef";
    public static final String PROVIDER = "provider";
    
    /**
     * VERB and URI are accepted as definition keys, but their values are never checked.
     */
    public static final String VERB = "verb";
	
    public static final String URI = "uri";

    /**
     * A schema value equal to either folder path alone, with no file name, is treated like an
     * empty value and reported as a required schema, whichever schema is being checked.
     */
    public static final String RESPONSE_SCHEMA_DIRECTORY = "schemas/response/"; //$NON-NLS-1$
    public static final String REQUEST_SCHEMA_DIRECTORY = "schemas/request/"; //$NON-NLS-1$

    // Each pattern matches the characters that are not allowed in the property
    public static final Pattern SERVICE_VERSION_LEGAL_CHAR_PATTERN = Pattern.compile("[^a-zA-Z0-9@#_$.-]"); //$NON-NLS-1$
    /**
     * Each negated class matches one disallowed character. Names also allow '-', versions allow
     * both '-' and '.', and collection IDs allow neither, so "v1.0-b" passes as a version, fails
     * as a name on '.', and fails as a collection ID on '.' and '-'.
     */
    public static final Pattern SERVICE_NAME_LEGAL_CHAR_PATTERN = Pattern.compile("[^a-zA-Z0-9@#_$-]"); //$NON-NLS-1$
    public static final Pattern COLLECTION_ID_LEGAL_CHAR_PATTERN = Pattern.compile("[^a-zA-Z0-9@#_$]"); //$NON-NLS-1$


	@Override
	public List<ServiceProjectValidationError> validateDefinitionProperty(IResource container, String key, String value) {
		
		final String methodName = "validateDefinitionProperty";
		ZCeeUILogger.entering(className, methodName, new Object [] {container, key, value});
		
		ServiceProjectValidationError error = null;
		List<ServiceProjectValidationError> result = new ArrayList<ServiceProjectValidationError>();
		
		// A null value skips every key-specific check and yields exactly one required-property
		// error naming the key.
		if (value == null){
			error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
											Xlat.error("REQUIRED_SERVICE_PROPERTY_MISSING", new String[]{key}));
			result.add(error);
		}else{
	
			// Switching on a String needs each case label to be a compile-time constant, which the
			// static final literal keys above are; a key with no case falls to default and is
			// reported as unknown.
			switch (key) {
				
				// Validate the service name property value
				// Must be between 1-128 characters
				case DB2_SERVICE_NAME:
				    // The illegal characters are collected before the length checks but are only
				    // reported when the value is non-empty and at most 128 characters; the first
				    // failing check wins, so at most one error is added for this key.
				    String illegalCharacters = isPropertyValid(value, SERVICE_NAME_LEGAL_CHAR_PATTERN);
				    if (value.isEmpty()) {
				        error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
				                Xlat.error("MUST_CONTAIN_1_CHARACTER", new String[]{Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_NAME_LABEL")}));
				        result.add(error);
				    } else if (value.length() > 128) {
				        // The limit goes into the message as "129", the first rejected length, so
				        // a 129-character name is the shortest value that reaches this branch.
				        error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
	                           Xlat.error("MUST_BE_LESS_THAN_CHARACTERS", new String[]{Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_NAME_LABEL"), "129"}));
                        // Only the length errors carry the key label and raw value as attributes;
                        // the empty and illegal-character errors do not.
                        error.getAttributes().put("key", Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_NAME_LABEL"));
                        error.getAttributes().put("value", value);
				        result.add(error);
				    } else if (!illegalCharacters.isEmpty()) {
                        // For "my svc!" the insert is " !", the space and the exclamation mark in
                        // order of appearance.
                        ServiceProjectValidationError serviceError = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
                                Xlat.error("CICS_HTTP_HEADERS_INVALID_CHAR", new String[]{Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_NAME_LABEL"), illegalCharacters}));
                        result.add(serviceError);
                    } 
				    break;
		
				// Validate the version property value
				// Must be at most 64 characters 
				case DB2_SERVICE_VERSION:
				    // Unlike name and collection ID, an empty version passes: createSchemaFiles
				    // stores an empty string when the imported detail has no version, and that
				    // value gets no error here.
				    illegalCharacters = isPropertyValid(value, SERVICE_VERSION_LEGAL_CHAR_PATTERN);
					// A 65-character version is the shortest rejected; the message insert "65" is
					// that first failing length.
					if(value.length() > 64) {
						error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
	                            Xlat.error("MUST_BE_LESS_THAN_CHARACTERS", new String[]{Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_VERSION_LABEL"), "65"}));
					    error.getAttributes().put("key", Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_VERSION_LABEL"));
					    error.getAttributes().put("value", value);
						result.add(error);
					}
					else if (!illegalCharacters.isEmpty()) {
						ServiceProjectValidationError serviceError = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
								 Xlat.error("CICS_HTTP_HEADERS_INVALID_CHAR", new String[]{Db2Xlat.label("SERVICEEDIT_DB2_SERVICE_VERSION_LABEL"), illegalCharacters}));
	                     result.add(serviceError); 
					}
				    break;

				// Validate the collection ID property value
				// Must be between 1-128 characters
				case COLLECTION_ID:
				    illegalCharacters = isPropertyValid(value, COLLECTION_ID_LEGAL_CHAR_PATTERN);
				    // An empty collection ID is an error here, and createSchemaFiles stores an
				    // empty string when the imported detail has no collection ID.
				    if (value.isEmpty()) {
				        error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
                                Xlat.error("MUST_CONTAIN_1_CHARACTER", new String[]{Db2Xlat.label("SERVICEEDIT_COLLECTION_ID_LABEL")}));
                        result.add(error);
				    } else if (value.length() > 128) {
                        error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
                                Xlat.error("MUST_BE_LESS_THAN_CHARACTERS", new String[]{Db2Xlat.label("SERVICEEDIT_COLLECTION_ID_LABEL"), "129"}));
                        error.getAttributes().put("key", Db2Xlat.label("SERVICEEDIT_COLLECTION_ID_LABEL"));
                        error.getAttributes().put("value", value);
                        result.add(error);
                    } else if (!illegalCharacters.isEmpty()) {
                        ServiceProjectValidationError serviceError = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
                                Xlat.error("CICS_HTTP_HEADERS_INVALID_CHAR", new String[]{Db2Xlat.label("SERVICEEDIT_COLLECTION_ID_LABEL"), illegalCharacters}));
                        result.add(serviceError);
                    }

				    break;

				// Validate the schema property value is populated, exists and reads as a valid JSON schema
				case REQUEST_SCHEMA_NAME:
					// The helper's list replaces the empty result list, so a schema key returns
					// either that helper's single error or an empty list.
					result = validateRequestOrResponseFile(container, value, "SERVICEEDIT_LABEL_REQUEST_SCHEMA", true);
				    break;
				    
				case RESPONSE_SCHEMA_NAME:
					result = validateRequestOrResponseFile(container, value, "SERVICEEDIT_LABEL_RESPONSE_SCHEMA", false);
					break;
					
				case URI:
					//NO-OP
					break;
				case VERB:
					//NO-OP
					break;
				// CONNECTION_REF_KEY and PROVIDER have no case either, so they also land here when
				// passed as definition keys.
				default:
					result.add(new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
										Xlat.error("UNKNOWN_PROPERTY", new String[]{key})));
					break;
			}
		}
		ZCeeUILogger.exiting(className, methodName, new Object [] {result});
		return result;
	}

	/**
	 * Checks only the request schema value, through the same path as the request schema definition
	 * key.
	 */
	public List<ServiceProjectValidationError> validateRequest(IResource container, String propertyValue, int requestOrResponseMapping) {
		return validateRequestOrResponseFile(container, propertyValue, "SERVICEEDIT_LABEL_REQUEST_SCHEMA", true);
	}

	/**
	 * Checks only the response schema value, through the same path as the response schema
	 * definition key.
	 */
	public List<ServiceProjectValidationError> validateResponse(IResource container, String propertyValue, int requestOrResponseMapping) {
		return validateRequestOrResponseFile(container, propertyValue, "SERVICEEDIT_LABEL_RESPONSE_SCHEMA", false);
	}
	
	/**  Validate the schema property value is populated, exists and reads as a valid JSON schema
	 * 
	 * @param container The resource to associate with any error
	 * @param propertyValue The schema file path within the project
	 * @param propertyName The label key of the property
	 * @param requestBool True for the request schema, false for the response schema
	 * @return The validation errors found
	 */
	private List<ServiceProjectValidationError> validateRequestOrResponseFile(IResource container, String propertyValue, String propertyName, Boolean requestBool){
		
		final String methodName = "validateRequestOrResponseFile";
		ZCeeUILogger.entering(className, methodName, new Object [] {container, propertyValue, propertyName});
		
		ServiceProjectValidationError error = null;
		
		List<ServiceProjectValidationError> result = new ArrayList<ServiceProjectValidationError>();
		
		// propertyValue must be non-null, since isEmpty is called on it;
		// validateDefinitionProperty filters null before dispatching, but validateRequest and
		// validateResponse pass the value straight through.
		if (propertyValue.isEmpty() || propertyValue.equals(RESPONSE_SCHEMA_DIRECTORY) || propertyValue.equals(REQUEST_SCHEMA_DIRECTORY)){
			String resourceError = "";
			// The request flag only picks which required-message label is shown; the path checks
			// are the same for both schemas.
			if (requestBool) resourceError = Db2Xlat.label("REQUEST_REQUIRED");
			else resourceError = Db2Xlat.label("RESPONSE_REQUIRED");
			
			error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, resourceError);
			result.add(error);
			ZCeeUILogger.exiting(className, methodName, new Object [] {result});
			return result;
			
		}else {
			// getFile resolves propertyValue relative to the project root, so
			// "schemas/request/request-schema.json" names that path under the project.
			IFile schemaFile = container.getProject().getFile(propertyValue);
			// Checks run in the order missing, read-only, then parse, and each failure returns at
			// once, so the list never holds more than one error.
			if(!schemaFile.exists()) {
				//Schema file is missing in the project
				String errMsgInsert = Xlat.error("PROJECT_FILE_MISSING_ERROR", new String[] {propertyValue, container.getProject().getName()});
				String errorMsg = Xlat.error("PROPERTY_ERROR", new String[] {Db2Xlat.label(propertyName), errMsgInsert});
				error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, errorMsg);
				result.add(error);
				ZCeeUILogger.exiting(className, methodName, new Object [] {result});
				return result;
			}else if (schemaFile.isReadOnly()) {
				//Schema file is marked as read-only in the project
				String errMsgInsert = Xlat.error("PROJECT_FILE_READ_ONLY_ERROR", new String[] {propertyValue, container.getProject().getName()});
				String errorMsg = Xlat.error("PROPERTY_ERROR", new String[] {Db2Xlat.label(propertyName), errMsgInsert});
				error = new ServiceProjectValidationError(container, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, errorMsg);
				result.add(error);
				ZCeeUILogger.exiting(className, methodName, new Object [] {result});
				return result;
			}else {
				//Check that a valid JSON has been provided for the schema
				error = parseSchemaFile(container.getProject(), propertyValue);
				// A null from parseSchemaFile means the file parsed; only then does the empty list
				// reach the final return.
				if(error != null) {
					result.add(error);
					return result;
				}
			}
		}
		ZCeeUILogger.exiting(className, methodName, new Object [] {result});
		return result;
	}
	
    /**
     * Collect the characters of a property value that match the given pattern.
     * @param nameOrVersional The property value
     * @param pattern Pattern matching the illegal characters
     * @return The illegal characters found, or an empty string
     */
    private String isPropertyValid(String nameOrVersional, Pattern pattern) {
        // Get characters that match the pattern and output them as a concatenated string
        StringBuilder illegalCharacters = new StringBuilder();
        Matcher m = pattern.matcher(nameOrVersional);
        // Each find() moves past one disallowed character, since every pattern matches exactly one
        // character; duplicates are kept, so "a b c" yields two spaces.
        while (m.find()) {
             // m.start() indexes the single matched character, so each match appends one char.
             char illegalCharacter = nameOrVersional.charAt(m.start());
             illegalCharacters.append(illegalCharacter);
        }
        // Return the illegal characters found
        return illegalCharacters.toString();
    }
	
	
	
	/**
	 * Parse the schema file content to make sure a JSON file has been provided
	 * 
	 * @param project The current project
	 * @param schemaFileName The schema file name
	 * @return The validation error if there is one, otherwise null
	 * 
	 */
	private ServiceProjectValidationError parseSchemaFile(IProject project, String schemaFileName) {
		
		final String methodName = "parseSchemaFile";
		ZCeeUILogger.entering(className, methodName, new Object [] {});
		
		ServiceProjectValidationError error = null;
		String errorMessage = "";
		
		// The file is read through java.io from the project's filesystem location rather than
		// through the workspace API, so it reads what is on disk.
		final String schemaFilePath = project.getLocation() + java.io.File.separator + schemaFileName;
		String projectName = project.getName();
		File schemaFile = new File(schemaFilePath);
		Gson gsonObject = null;
		JsonObject jsonRequest = null;
		// try-with-resources closes the reader whether parsing succeeds or throws.
		try (BufferedReader br_schema = new BufferedReader(new FileReader(schemaFile))) {
			//Will throw JsonSyntaxException if the file input is invalid
		  	gsonObject = new Gson();
		  	// Malformed JSON surfaces as JsonSyntaxException and becomes the SCHEMA_ERROR error
		  	// below.
		  	jsonRequest = gsonObject.fromJson(br_schema, JsonObject.class);

		  	JsonSchemaUtil.cleanSchema(jsonRequest);
		  	
		} catch (JsonSyntaxException jse) {
			ZCeeUILogger.error(jse);
			errorMessage = Db2Xlat.label("SCHEMA_ERROR", schemaFileName, projectName);		
			// Schema parse errors are attached to the project with PROJECT_PROBLEM, not to the
			// container with PROPERTIES_PROBLEM as the other checks in this class are.
			error = new ServiceProjectValidationError(project, ServiceProjectMarkerTypes.PROJECT_PROBLEM, errorMessage);
		} catch(FileNotFoundException fnfe) {
			// FileNotFoundException is a subclass of IOException, so its catch must come before
			// the IOException catch for the separate not-found message to be reachable.
			ZCeeUILogger.error(fnfe);
			errorMessage = Db2Xlat.label("SCHEMA_FILE_NOT_FOUND_ERROR", schemaFileName, projectName);		
			error = new ServiceProjectValidationError(project, ServiceProjectMarkerTypes.PROJECT_PROBLEM, errorMessage);
		} catch(IOException ioe) {
			ZCeeUILogger.error(ioe);
			errorMessage = Db2Xlat.label("SCHEMA_IO_ERROR", schemaFileName, projectName);		
			error = new ServiceProjectValidationError(project, ServiceProjectMarkerTypes.PROJECT_PROBLEM, errorMessage);
		}
		ZCeeUILogger.exiting(className, methodName, new Object [] {});
		return error;
	}
    
/*
     * (non-Javadoc)
     * 
     * @see com.ibm.zosconnect.ui.service.controllers.model.interfaces.
     * IServicePropertiesValidator#validateConfigurationProperty(com.ibm.zosconnect.ui.service.controllers.model.
     * ServiceProjectController, org.eclipse.core.resources.IResource, java.lang.String, java.lang.String, boolean,
     * java.lang.String)
     */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(
            ServiceProjectController serviceController, 
            IResource resource, 
            String key,
            String value, 
            boolean isRequired, 
            String propertyType) {
    	
    	ServiceProjectValidationError result = null;
    	// A required value that is null or empty yields the missing-property error; anything else,
    	// including any value of an optional property, returns null, meaning no error.
    	if (isRequired && (value == null || value.isEmpty())) {
    		result = getMissingRequiredPropertyError(resource, key);
    	}
        
        return result;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.zosconnect.ui.service.controllers.model.interfaces.
     * IServicePropertiesValidator#validateConfigurationProperty(com.ibm.zosconnect.ui.service.controllers.model.
     * ServiceProjectController, org.eclipse.ui.forms.IMessageManager, java.util.HashMap,
     * org.eclipse.core.resources.IResource, com.ibm.zosconnect.ui.service.controllers.model.
     * ServiceExtensionProperty, java.lang.String)
     */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(
            ServiceProjectController serviceController, 
            IMessageManager messageMgr,
            HashMap<String, Control> configurationControls,
            IResource resource, 
            ServiceExtensionProperty extensionProperty,
            String value) {
        
        ServiceProjectValidationError result = null;
   
        // The extension property supplies the required flag, type and name, which are passed to
        // the six-argument overload so both overloads apply the same rule.
        boolean isRequired = extensionProperty.isRequired();
        String propertyType = extensionProperty.getPropertyType();
        String key = extensionProperty.getPropertyName();
        
        result = validateConfigurationProperty(serviceController, resource, key, value, isRequired, propertyType);
        
        return result;
    }      
    
    /**
     * Convenience method to get a new error for a missing required property.
     * 
     * @param resource The resource to associate with the error
     * @param propertyName The property name associated with the error
     * @return the error
     */
    private static ServiceProjectValidationError getMissingRequiredPropertyError(IResource resource,
            String propertyName) {
        // Shared by the configuration checks so a missing required property gets one marker type
        // and message key.
        return new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                Xlat.error("MISSING_REQUIRED_PROPERTY", new String[] { propertyName }));
    }

}
