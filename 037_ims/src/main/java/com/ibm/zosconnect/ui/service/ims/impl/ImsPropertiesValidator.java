package com.ibm.zosconnect.ui.service.ims.impl;

import com.ibm.zosconnect.ui.common.exceptions.ResponseInterfaceDefaultValueException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerAttributes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckArrayCountersVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckDatatypeOverridesVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckFieldDefaultValuesVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;
import com.ibm.zosconnect.ui.service.ims.ImsXlat;
import com.ibm.zosconnect.ui.service.ims.natures.ImsLdsServiceProjectNature;
import com.ibm.zosconnect.ui.service.ims.natures.ImsServiceProjectNature;
import com.ibm.zosconnect.ui.service.validation.AdvancedOptionsValidator;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Class to add additional validation for the IMS specific properties.
 * Functionality includes
 * 1. Validating the request/response service interface file.
 * 2. Does file exist in project.
 * 3. Does the request/response service interface file belong to same service type as the project.
 * 4. Does the project have an IMS or IMS LDS project nature.
 * 5. Does the request/response service interface file contain known issues.
 * @see AdvancedOptionsValidator
 */

public class ImsPropertiesValidator implements IServicePropertiesValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-CEE (C) Copyright Acme Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	public final String className = this.getClass().getName();
    

    //Keys for service properties.xml under interface group.
    public static final String TRANSACTION_CODE = "Transaction code";
    public static final String EXECUTABLE_NAME = "executableName";
    
    public static final String REQUEST_SI_NAME = "requestSIName";

    public static final String RESPONSE_SI_NAME = "responseSIName";

    public static final String IMS_TRAN_CODE_SPACE_DELIMITED = "imsTranCodeSpaceDelimited";

    public static final String TRIM_OUTPUT_LEADING_WHITESPACE = "trimOutputLeadingWhitespace";

    public static final String TRIM_OUTPUT_TRAILING_WHITESPACE = "trimOutputTrailingWhitespace";

    public static final String ESCAPE_OUTPUT_CONTROL_CHARACTERS = "escapeOutputControlCharacters";

    public static final String INITIALIZE_INPUT_FIELDS = "initializeInputFields";

    public static final String OMIT_OUTPUT_FIELDS_BY_VALUE = "omitOutputFieldsByValue";

    public static final String OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE = "omitOutputFieldsByValueByte";

    public static final String OMIT_OUTPUT_EMPTY_TAGS = "omitOutputEmptyTags";

    public static final String ENFORCE_MIN_ARRAY_OCCURANCE = "enforceMinArrayOccurrence";

    public static final String ENFORCE_MIN_ARRAY_OCCURANCE_RESPONSE = "enforceMinArrayOccurrenceResponse";

    public static final String LDS_STARTS_WITH_LLZZ = "ldsStartsWithLLZZ";
    
    public static final String LDS_STARTS_WITH_LLZZTRANCODE = "ldsStartsWithLLZZTRANCODE";
    
	public static final String TRUNCATE_INPUT_LAST_CHAR_FIELD = "truncateInputLastCharField";

    /**
     * Method for validating the value of an IMS service property. Messages
     * returned are validation errors rather than marker errors.
     * 
     * @param resource
     *            service project file property appears in
     * @param key
     *            Full key for the property.
     * @param value
     *            Current value for the property
     * @return List of all errors for the given value of the property, may be
     *         empty if no errors found.
     */
    @Override
    public List<ServiceProjectValidationError> validateDefinitionProperty(IResource resource, String key, String value) {

		// This is paired with one exiting call on every return path, including the early returns,
		// so the trace stays balanced.
		ZCeeUILogger.entering(className, "validateDefinitionProperty", new Object[] { resource, key, value });
		ServiceProjectValidationError error;
		// Switch based on the key name and perform validation based on the key.
		// Unknown keys are reported as errors.
		List<ServiceProjectValidationError> result = new ArrayList<ServiceProjectValidationError>();
		
		// A null value is an error for every key except the five optional advanced options listed
		// here. Those keys fall through to the switch, where their own validators or the
		// IMS_TRAN_CODE_SPACE_DELIMITED case decide what null means. The null check must come
		// before the switch, because the EXECUTABLE_NAME and file cases call methods on the value.
		if (value == null && !key.equals(ENFORCE_MIN_ARRAY_OCCURANCE_RESPONSE) && !key.equals(IMS_TRAN_CODE_SPACE_DELIMITED) 
				&& !key.equals(LDS_STARTS_WITH_LLZZ) && !key.equals(LDS_STARTS_WITH_LLZZTRANCODE) && !key.equals(TRUNCATE_INPUT_LAST_CHAR_FIELD)) {
			String msg = Xlat.error("REQUIRED_SERVICE_PROPERTY_MISSING", key);
			result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg));
			ZCeeUILogger.exiting(className, "validateDefinitionProperty", result);
			return result;
		}else {
			//call advancedOptionsValidator methods.
			AdvancedOptionsValidator advancedOptionsValidator = new AdvancedOptionsValidator();
			switch (key) {
			case EXECUTABLE_NAME:
			    // The executable name is reported under the "Transaction code" label. The checks
			    // run in order and add at most one error: empty, then longer than 8 characters,
			    // then characters outside the allowed set. For example, "ABCDEFGHI" (9 characters)
			    // reports only the length error, even though its characters are valid.
			    if(value.isEmpty())
			    {
			        String msg = Xlat.error("MUST_CONTAIN_1_CHARACTER",
		                    TRANSACTION_CODE);
		            result.add(new ServiceProjectValidationError(resource,
		                    ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg));
			    }
				else if(value.length() > 8)
				{
					String msg = Xlat.error("IMS_TRANCODE_TOO_LONG",TRANSACTION_CODE);
					error = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,msg);
					error.getAttributes().put("key", TRANSACTION_CODE);
					error.getAttributes().put("value", value);
					result.add(error);
				}else if (!trancodeHaveValidCharacters(value))
				{
					String msg = Xlat.error("IMS_TRANCODE_INVALID_CHARS", TRANSACTION_CODE);
					error = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg);
					error.getAttributes().put("key", TRANSACTION_CODE);
					error.getAttributes().put("value", value);
					result.add(error);
				}
				break;
			case REQUEST_SI_NAME:
				// The request interface is checked without the LLZZ options; callFromBuilder is
				// true and no service model controller is passed. Assigning to result replaces the
				// empty list made above.
				result = validateRequestOrResponseFile(resource, value, "SERVICEEDIT_LABEL_REQUESTSI", false, false, true, null);
				break;
			case RESPONSE_SI_NAME:
				// Same as the request case, but isResponse is true, so the response default-value
				// check and the builder LLZZ checks also run.
				result = validateRequestOrResponseFile(resource, value, "SERVICEEDIT_LABEL_RESPONSESI", true, false, true, null);
				break;
			case IMS_TRAN_CODE_SPACE_DELIMITED:
				// Null reaches this case only because the guard above exempts this key, so a
				// missing space-delimited flag is accepted with no errors.
				if (value==null) {
					ZCeeUILogger.exiting(className, "validateDefinitionProperty", result);
					return result;
				}else if (value.equalsIgnoreCase("true") 
						|| value.equalsIgnoreCase("false")){}
				else {
					String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", Xlat.label("SERVICEEDIT_LABEL_SPACE_DELIMITED"));
					error = new ServiceProjectValidationError(resource, 
							ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg);
					error.getAttributes().put("key", IMS_TRAN_CODE_SPACE_DELIMITED);
					error.getAttributes().put("value", value);
					result.add(error);
				}
				break;
			case TRUNCATE_INPUT_LAST_CHAR_FIELD:
				error = advancedOptionsValidator.validateTruncateInputLastCharField(resource, value);
				if(error != null) {
					result.add(error);
				} 
				break;
			case ENFORCE_MIN_ARRAY_OCCURANCE_RESPONSE:
			     error = advancedOptionsValidator.validateEnforceMinArrayOccurrenceResponse(resource, value);
			     if(error!=null)
			     {
			         result.add(error);
			     }
			     break;
			case LDS_STARTS_WITH_LLZZ:
				error = advancedOptionsValidator.validateLdsStartsWithLLZZ(resource, value);
				if(error != null) {
					result.add(error);
				} 
				break;
			case LDS_STARTS_WITH_LLZZTRANCODE:
				error = advancedOptionsValidator.validateLdsStartsWithLLZZTRANCODE(resource, value);
				if(error != null) {
					result.add(error);
				} 
				break;
			case OMIT_OUTPUT_EMPTY_TAGS:
			     error = advancedOptionsValidator.validateOmitOutputEmptyTags(resource, value);
			     if(error!=null)
			     {
				    result.add(error);
			     }
			    break;
			case TRIM_OUTPUT_LEADING_WHITESPACE:
			     error = advancedOptionsValidator.validateTrimOutputLeadingWhitespace(resource, value);
			     if(error!=null)
			     {
				    result.add(error);
			     }
			    break;
			case TRIM_OUTPUT_TRAILING_WHITESPACE:
			     error = advancedOptionsValidator.validateTrimOutputTrailingWhitespace(resource, value);
			     if(error!=null)
			     {
				    result.add(error);
			     }
			    break;
			case ESCAPE_OUTPUT_CONTROL_CHARACTERS:
			     error = advancedOptionsValidator.validateEscapeOutputControlCharacters(resource, value);
			     if(error!=null)
			     {
				    result.add(error);
			     }
			    break;
			case INITIALIZE_INPUT_FIELDS:
			     error = advancedOptionsValidator.validateInitializeInputFields(resource, value);
			     if(error!=null)
			     {
				    result.add(error);
			     }
			    break;
			case OMIT_OUTPUT_FIELDS_BY_VALUE:
			     error = advancedOptionsValidator.validateOmitOutputFieldsByValue(resource, value);
			     if(error!=null)
			     {
				    result.add(error);
			     }
				 break;
			// This key is accepted with no validation of its value, so it does not fall to the
			// unknown-property error below.
			case OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE:
				break;
			case ENFORCE_MIN_ARRAY_OCCURANCE:
			     error = advancedOptionsValidator.validateEnforceMinArrayOccurrence(resource, value);
			     if(error!=null)
			     {
				    result.add(error);
			     }
			    break;
			// Any key not named above, including the display-only TRANSACTION_CODE label, is
			// reported as an unknown property.
			default:
				result.add(new ServiceProjectValidationError(resource, 
						ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("UNKNOWN_PROPERTY", key)));
				break;	
			}
		}
		ZCeeUILogger.exiting(className, "validateDefinitionProperty", result);
		return result;
    }


    /**
     * Validating the request service interface property. We just pass through
     * to validateRequestOrResponseFile
     * @param resource
     *            Service project file the property appears in
     * @param value
     *            Current value of request service interface property
     * @param needToCheckLLZZForEditorChange
     * 			  Indicates if the LLZZ advanced options need to be validated
     * @return List of all the errors for the given value of the property, may
     *         be empty if no errors found.
     */
    public List<ServiceProjectValidationError> validateRequest(IResource resource, String value, boolean needToCheckLLZZForEditorChange) {

        // Request validation never runs the builder-only LLZZ checks, and no service model
        // controller is passed.
        return validateRequestOrResponseFile(resource, value, "SERVICEEDIT_LABEL_REQUESTSI", false, needToCheckLLZZForEditorChange, false, null);

    }

    /**
     * Validating the response service interface property. We just pass through
     * to validateRequestOrResponseFile
     * @param resource
     *            Service project file the property appears in
     * @param value
     *            Current value of response service interface property
     * @param needToCheckLLZZForEditorChange
     * 			  Indicates if the LLZZ advanced options need to be validated
     * @param callFromBuilder
     * 			  Indicates if the validation is called from the builder
     * @param serviceModelController
     * 			  ServiceModelController of AdvancedOptionsEditor  		
     * @return List of all the errors for the given value of the property, may
     *         be empty if no errors found.
     */
    public List<ServiceProjectValidationError> validateResponse(IResource resource, String value, boolean needToCheckLLZZForEditorChange,
			boolean callFromBuilder, IServiceModelController serviceModelController) {

        return validateRequestOrResponseFile(resource, value, "SERVICEEDIT_LABEL_RESPONSESI", true, needToCheckLLZZForEditorChange, callFromBuilder, serviceModelController);
    }

    /**
     * @param resource
     *            Service project the property appears in
     * @param fileName
     *            Current value of the request/response service interface
     *            property
     * @param label
     *            Associated label for the service interface property
     * @param isResponse
     *            Are we validating response service interface file or request
     *            service interface file
     * @param needToCheckLLZZForEditorChange
     * 			  Indicates if the LLZZ advanced options need to be validated
     * @param callFromBuilder
     * 			  Indicates if the validation is called from the builder
     * @param advancedOptionsServiceModelController
     * 			  ServiceModelController of AdvancedOptionsEditor   		
     * @return List of all the errors for the given value for this property, may
     *         be empty if no errors found.
     */
    private List<ServiceProjectValidationError> validateRequestOrResponseFile(IResource resource, String fileName, String label, boolean isResponse, boolean needToCheckLLZZForEditorChange, boolean callFromBuilder, IServiceModelController advancedOptionsServiceModelController) {
        ZCeeUILogger.entering(className, "validateRequestOrResponseFile", resource,
        		fileName, label, "isResponse: " + isResponse);
        List<ServiceProjectValidationError> result = new ArrayList<ServiceProjectValidationError>();

        String filePath;
        // Validating if the file name is empty.
        if (fileName.isEmpty()) {
            String msg = Xlat.error("REQUEST_OR_RESPONSE_REQUIRED", Xlat.label(label));
            result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg));
            ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", result);
            return result;
        }

        // The existence check and the IFile lookup below must refer to the same file under the
        // "service-interfaces" folder of the project. For example, a value of "req.si" resolves to
        // service-interfaces/req.si.
        filePath = "service-interfaces" + File.separator + fileName;
        //If resource does not exist in file system raise error as we cannot validate the service interface file.
        if (!resource.getProject().getFile(filePath).exists()) {
            String errMsgInsert = Xlat.error("PROJECT_FILE_MISSING_ERROR", fileName, resource.getProject().getName());
            String errorMsg = Xlat.error("PROPERTY_ERROR", Xlat.label(label), errMsgInsert);
            result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, errorMsg));
            ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", result);
            return result;
        } else {
           
            // Any JAXB, Core or other exception raised below is only logged. In that case, the
            // errors already gathered are returned, and the unmarshal or visitor failure itself
            // adds no validation error.
            try {
                // Unmarshal the service interface file to a message.
                IFile file = resource.getProject().getFolder("service-interfaces").getFile(fileName);
                Message msg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file);
                
                // Is request / response file of same service type as the selected project.
                ServiceArchiveConstants.SP_Type project_spType = null;
                String projectServiceTypeLabel = null;
                String serviceInterfaceServiceTypeLabel = null;
                // The labels and the SP_Type stay null when the project has neither an IMS nor an
                // IMS LDS nature. Errors raised while reading the nature are logged here, and the
                // checks below still run.
                try {
                    // check which nature the project has and deduce the labels and SP_Type.
                    if (ImsServiceProjectNature.hasNature(resource.getProject())) {
                        serviceInterfaceServiceTypeLabel = ServiceExtension.getLabelUsingServiceInterfaceServiceType(msg.getServiceType());
                        projectServiceTypeLabel = ImsXlat.label("IMS_SP");
                        project_spType = ServiceArchiveConstants.SP_Type.IMS;
                    }else if (ImsLdsServiceProjectNature.hasNature(resource.getProject())) {
                        serviceInterfaceServiceTypeLabel = ServiceExtension.getLabelUsingServiceInterfaceServiceType(msg.getServiceType());
                        projectServiceTypeLabel = ImsXlat.label("IMS_LDS_SP");
                        project_spType = ServiceArchiveConstants.SP_Type.IMS_LDS;
                    }
                } catch (Exception e) {		
                    ZCeeUILogger.error(e.getMessage());
                }
                
                // A project without either nature gets an error dialog and a log entry rather than
                // a validation error. Validation continues after the dialog.
                if (!ImsServiceProjectNature.hasNature(resource.getProject()) && !ImsLdsServiceProjectNature.hasNature(resource.getProject())) {
                    String errorStr = "Missing project nature for project "+resource.getProject().getName()+". Unable to complete validation for Request or Response service interface.";
     				ZCeeUILogger.error(errorStr);
     				ZCeeErrorDialog.openError(new Exception(errorStr), true);
                }
               
                // The comparison only runs when the service interface declares a service type; a
                // file with no service type skips this check and goes on to the visitor checks. A
                // mismatch returns at once, so none of the visitor errors below are added for an
                // incompatible file.
                if (msg.getServiceType() != null && !msg.getServiceType().equals(project_spType.toString())) {
                    String errMsgInsert = Xlat.error("SE_INCOMPATIBLE_SI_FILE", serviceInterfaceServiceTypeLabel, projectServiceTypeLabel);
                    String errorMsg = Xlat.error("PROPERTY_ERROR", Xlat.label(label), errMsgInsert);
                    result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, errorMsg));
                    ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", result);
                    return result;
                }
                
                // call visitors to validate the message / send error messages for the given request / response service interface.
                if (isResponse) {
                	CheckFieldDefaultValuesVisitor visitor = new CheckFieldDefaultValuesVisitor();
                	MessageWalker walker;
                	try {
						walker = new MessageWalker();
	                	walker.accept(visitor, msg.getMessage());
					} catch (ResponseInterfaceDefaultValueException e) {
						String error = Xlat.error("RESPONSE_SI_DEFAULTVALUES", fileName);
						// This error is attached as a service interface problem with a trailing
						// argument of 1, unlike the properties problems elsewhere in this method.
						result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM.toString(), error, null, null, 1));
					}
                	// When called from the builder, check the LLZZ options against the interfaces.
                	if(callFromBuilder) {
                		AdvancedOptionsValidator advancedOptionsValidator = new AdvancedOptionsValidator();
            			ServiceProjectValidationError error = advancedOptionsValidator.validateLdsStartsWithLLZZUseSameInterface(resource, null, false, callFromBuilder, null);
                		if(error!=null) {
            				result.add(error);
            			}
            			error = advancedOptionsValidator.validateLdsStartsWithLLZZTRANCODEUseSameInterface(resource, null, false, callFromBuilder, null);
                		if(error!=null) {
            				result.add(error);
            			}
                	}
                	
                }
                
                // This check runs for both request and response interfaces when the editor asks
                // for it. It passes the Advanced Options editor's controller so the values
                // currently being edited are checked. When both this flag and callFromBuilder are
                // set on a response, the LLZZ checks run twice and can add the same error twice.
                if(needToCheckLLZZForEditorChange) {
    				AdvancedOptionsValidator advancedOptionsValidator = new AdvancedOptionsValidator();
    				ServiceProjectValidationError error = advancedOptionsValidator.validateLdsStartsWithLLZZUseSameInterface(resource, null, needToCheckLLZZForEditorChange, callFromBuilder, advancedOptionsServiceModelController);
        			if(error!=null) 
        				result.add(error);
        			
        			error = advancedOptionsValidator.validateLdsStartsWithLLZZTRANCODEUseSameInterface(resource, null, needToCheckLLZZForEditorChange, callFromBuilder, advancedOptionsServiceModelController);
        			if(error!=null) 
        				result.add(error);
				}  
                
                // Each data structure in the message is walked twice: once for array counters and
                // once for data type overrides. A new visitor is created for each structure, so
                // errors from one structure are not carried into the next.
                List<FieldType> structs = TranDataStructureController.getAllDataStructures(msg);
                
                for (FieldType struct : structs) {
                    CheckArrayCountersVisitor visitor = new CheckArrayCountersVisitor();
                    MessageWalker walker = new MessageWalker();
                    walker.accept(visitor, struct);
                    
                    // Now get the map of messages resulting from the validation
                    for (Map.Entry<FieldType, List<String>> errorEntry : visitor.getFieldErrorMessages().entrySet()) {
                        FieldType errorField = errorEntry.getKey();
                        for (String errorMessage : errorEntry.getValue()) {
                            // These errors are attached to the service interface file, not to the
                            // properties resource, and carry the field path so the problem can be
                            // located in the interface.
                            ServiceProjectValidationError error = 
                                    new ServiceProjectValidationError(file, ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM, errorMessage);
                            error.setAttribute(ServiceProjectMarkerAttributes.FIELD_PATH, errorField.getPath());
                            result.add(error); 
                        }
                    }
                }
                for (FieldType struct : structs) {
                    // The visitor receives true for request interfaces and false for response
                    // interfaces, so override rules can differ by direction.
                    CheckDatatypeOverridesVisitor visitor = new CheckDatatypeOverridesVisitor(!isResponse);
                    MessageWalker walker = new MessageWalker();
                    walker.accept(visitor, struct);
                    
                    // Now get the map of messages resulting from the validation
                    for (Map.Entry<FieldType, List<String>> errorEntry : visitor.getFieldErrorMessages().entrySet()) {
                        FieldType errorField = errorEntry.getKey();
                        for (String errorMessage : errorEntry.getValue()) {
                            ServiceProjectValidationError error = 
                                    new ServiceProjectValidationError(file, ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM, errorMessage);
                            error.setAttribute(ServiceProjectMarkerAttributes.FIELD_PATH, errorField.getPath());
                            result.add(error); 
                        }
                    }
                }
            } catch (JAXBException | CoreException e) {
            	 ZCeeUILogger.error(e.getMessage());
            } catch (Exception e) {
            	 ZCeeUILogger.error(e.getMessage());
            }

        }
        ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", result);
        return result;
    }    
    
    /**
     * Checks that the transaction code contains only letters, digits, #, $ and @.
     * @param trancode
     * @return True or false
     */
    private static boolean trancodeHaveValidCharacters (String trancode) {
    	
        // The pattern needs at least one character, and only letters, digits, #, $ and @ are
        // allowed. For example, "TRN$1" passes, while "TRN-1" and "TR N" fail. Empty values are
        // already handled by the caller before this is reached.
        if (trancode.matches("[A-Za-z0-9\\#\\$\\@]+")) {
           return true;
        } else {
           return false;
        }
    }



    /**
     * Server specific validation method to validate a property in the
     * ServicePropertyData class. The input should match the
     * ServicePropertyData class structure.
     * 
     * @param serviceController
     *            the current service project controller
     * @param resource
     *            Service project file the property appears in
     * @param key
     *            Full key for the property.
     * @param value
     *            Current value for the property
     * @param isRequired
     *            whether the property must have a value
     * @param propertyType
     *            type of the property
     * 
     * @return a single validation error may be null if no errors found.
     */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceController, IResource resource, String key, String value, boolean isRequired, String propertyType) {
        ServiceProjectValidationError result = null;

        // Both null and the empty string count as missing, but only when the property is required.
        // The service controller and the property type are not used in this check.
        if (isRequired && (value == null || value.isEmpty())) {
            result = getMissingRequiredPropertyError(resource, key);
        }
        return result;
    }

	/**
	 * Server specific validation method to validate a property shown in the
	 * management form.
	 * 
	 * @param serviceController
	 *            The serviceProject Controller.
	 * @param messageMgr
	 *            The Message manager of the form.
	 * @param configurationControls
	 *            The table of configuration controls to their key names.
	 * @param resource
	 *            The resource associated with the management form.
	 * @param extensionProperty
	 *            The properties we are about to validate.
	 * @param value
	 *            value of the property to validate.
	 * @return an error if a required property has no value, otherwise null.
	 */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceController, 
			IMessageManager messageMgr, HashMap<String, Control> configurationControls, IResource resource, 
			ServiceExtensionProperty extensionProperty, String value) 
    {
    	ServiceProjectValidationError result = null;
    	boolean isRequired = extensionProperty.isRequired();
    	String propertyType = extensionProperty.getPropertyType();
    	String key = extensionProperty.getPropertyName();
    
		// This delegates to the overload above with the property's name, required flag and type.
		// The message manager and the controls table are not used.
		result = validateConfigurationProperty(serviceController, 
				resource, key, value, isRequired, propertyType);
    	return result;
    }

    /**
     * Helper method to produce a properties Missing required property error.
     * 
     * @param resource
     * @param key
     * @return the missing required property error
     */
    private static ServiceProjectValidationError getMissingRequiredPropertyError(IResource resource, String key) {
        return new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("MISSING_REQUIRED_PROPERTY", key));
    }
}
