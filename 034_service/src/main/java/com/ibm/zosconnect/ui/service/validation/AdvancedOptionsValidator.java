package com.ibm.zosconnect.ui.service.validation;

import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

/**
 * Validator for Advanced Options tab in Service Editor
 */
public class AdvancedOptionsValidator {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private ServiceProjectValidationError createPropertyError(IResource resource,
			String message, String propertyKey, String propertyValue)
	{
		// Property problems carry the offending key and value as marker attributes, so the marker
		// can be tied back to the advanced option.
		ServiceProjectValidationError error = new ServiceProjectValidationError
				(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, message);
		
		error.getAttributes().put("key", propertyKey);
		error.getAttributes().put("value", propertyValue);
		return error;
	}
	
	private ServiceProjectValidationError createPropertyWarning(IResource resource,
			String message, String propertyKey, String propertyValue, String markerType)
	{
		// Same attributes as an error, but raised at warning severity and with a caller-chosen
		// marker type.
		ServiceProjectValidationError error = new ServiceProjectValidationError
				(resource, markerType, message, null, null, Integer.valueOf(IMarker.SEVERITY_WARNING));
		
		error.getAttributes().put("key", propertyKey);
		error.getAttributes().put("value", propertyValue);
		return error;
	}
		
	/**
	 * Validates trimOutputLeadingWhitespace advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateTrimOutputLeadingWhitespace(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		// The check is case-insensitive, so "TRUE" and "False" pass; a null value throws
		// NullPointerException here, unlike the validators below that return null first.
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_TRIM_OUTPUT_LEADING_WHITESPACE") });
			result = createPropertyError(resource,
					msg, "trimOutputLeadingWhitespace", value);
		}
		return result;
	}
	
	/**
	 * Validates trimOutputTrailingWhitespace advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateTrimOutputTrailingWhitespace(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_TRIM_OUTPUT_TRAILING_WHITESPACE") });
			result = createPropertyError(resource,
					msg, "trimOutputTrailingWhitespace", value);
		}
		return result;
	}
	
	/**
	 * Validates escapeOutputControlCharacters advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateEscapeOutputControlCharacters(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_ESCAPE_CONTROL_CHARACTERS") });
			result = createPropertyError(resource,
					msg, "escapeOutputControlCharacters", value);
		}
		return result;
	}
	
	/**
	 * Validates omitOutputEmptyTags advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateOmitOutputEmptyTags(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_OMIT_EMPTY_FIELDS") });
			result = createPropertyError(resource,
					msg, "omitOutputEmptyTags", value);
		}
		return result;
	}
	
	/**
	 * Validates omitOutputFieldsByValue advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateOmitOutputFieldsByValue(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_OMIT_FIELDS_BY_VALUE") });
			result = createPropertyError(resource,
					msg, "omitOutputFieldsByValue", value);
		}
		return result;
	}
	
	/**
	 * Validates initializeInputFields advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateInitializeInputFields(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_INITIALIZE_INPUT_FIELDS") });
			result = createPropertyError(resource,
					msg, "initializeInputFields", value);
		}
		return result;
	}
	
	/**
	 * Validates enforceMinArrayOccurrence advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateEnforceMinArrayOccurrence(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_ENFORCE_MIN_ARRAY_OCCURRENCE") });
			result = createPropertyError(resource,
					msg, "enforceMinArrayOccurrence", value);
		}
		return result;
	}	
	
	/**
	 * Validates enforceMinArrayOccurrenceResponse advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateEnforceMinArrayOccurrenceResponse(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		// A missing option is accepted and produces no error; only a present value must be true or
		// false.
		if (value == null) {
			return result;
		}
		
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE") });
			result = createPropertyError(resource,
					msg, "enforceMinArrayOccurrenceResponse", value);
		}
		return result;
	}	
	
	/**
	 * Validates ldsStartsWithLLZZ advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateLdsStartsWithLLZZ(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		// A missing option is accepted; only a present value is checked.
		if (value == null) {
			return result;
		}
		
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_LDS_STARTS_LLZZ") });
			result = createPropertyError(resource,
					msg, "ldsStartsWithLLZZ", value);
		}
		return result;		
	}
	
	/**
	 * Validates ldsStartsWithLLZZTRANCODE advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateLdsStartsWithLLZZTRANCODE(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		// A missing option is accepted; only a present value is checked.
		if (value == null) {
			return result;
		}
		
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_LDS_STARTS_LLZZTRANCODE") });
			result = createPropertyError(resource,
					msg, "ldsStartsWithLLZZTRANCODE", value);
		}
		return result;				
	}
	
	/**
	 * Validates ldsStartsWithLLZZ advanced option when the same interface is selected for request and response
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateLdsStartsWithLLZZUseSameInterface(
			IResource resource, String value, boolean needToCheckLLZZForEditorChange, boolean callFromBuilder, 
			IServiceModelController advancedOptionsServiceModelController) {
		ServiceProjectValidationError result = null ;
		
		boolean checkForError = false;
		
		ServiceProjectController serviceProjectController = new ServiceProjectController(resource.getProject());
		
		if(callFromBuilder){
		
			String requestSIName = serviceProjectController.getServiceModel().getValue("requestSIName");
			String responseSIName = serviceProjectController.getServiceModel().getValue("responseSIName");	
			
			// A missing request interface name is not treated as the same interface.
			if (requestSIName != null && requestSIName.equals(responseSIName)) {
				checkForError = true;
			}
			
		} else if (needToCheckLLZZForEditorChange) {
			checkForError = true;
		}
		
		if (checkForError) {
			String propVal = null;
			
			// An editor change reads the unsaved value from the editor's controller when one is
			// given; otherwise the saved project model is read.
			if (needToCheckLLZZForEditorChange && advancedOptionsServiceModelController != null) {
				propVal = advancedOptionsServiceModelController.getValue("ldsStartsWithLLZZ");	
			} else {
				propVal = serviceProjectController.getServiceModel().getValue("ldsStartsWithLLZZ");
			}

			// This comparison is case-sensitive, unlike the true/false validators, so "TRUE"
			// raises no warning.
			if (propVal != null && propVal.equals("true")) {
				String msg = Xlat.error("SAME_REQUEST_RESPONSE_INTERFACE_LDS_STARTSWITH_LLZZ");
				result = createPropertyWarning(resource, msg, "ldsStartsWithLLZZ", value, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM.toString());
			}
		}
		return result;
	}
	
	/**
	 * Validates ldsStartsWithLLZZTRANCODE advanced option when the same interface is selected for request and response
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateLdsStartsWithLLZZTRANCODEUseSameInterface(
			IResource resource, String value, boolean needToCheckLLZZForEditorChange, boolean callFromBuilder, 
			IServiceModelController advancedOptionsServiceModelController) {
		ServiceProjectValidationError result = null ;
		
		boolean checkForError = false;
		
		ServiceProjectController serviceProjectController = new ServiceProjectController(resource.getProject());
		
		if(callFromBuilder){
		
			String requestSIName = serviceProjectController.getServiceModel().getValue("requestSIName");
			String responseSIName = serviceProjectController.getServiceModel().getValue("responseSIName");	
			
			if (requestSIName != null && requestSIName.equals(responseSIName)) {
				checkForError = true;
			}
			
		} else if (needToCheckLLZZForEditorChange) {
			checkForError = true;
		}
		
		if (checkForError) {
			String propVal = null;
			
			if (needToCheckLLZZForEditorChange && advancedOptionsServiceModelController != null) {
				propVal = advancedOptionsServiceModelController.getValue("ldsStartsWithLLZZTRANCODE");	
			} else {
				propVal = serviceProjectController.getServiceModel().getValue("ldsStartsWithLLZZTRANCODE");
			}

			if (propVal != null && propVal.equals("true")) {
				String msg = Xlat.error("SAME_REQUEST_RESPONSE_INTERFACE_LDS_STARTSWITH_LLZZTRANCODE");
				result = createPropertyWarning(resource, msg, "ldsStartsWithLLZZTRANCODE", value, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM.toString());
			}
		}
		return result;
	}
	
	/**
	 * Validates truncateInputLastCharField advanced option
	 * 
	 * @param resource the IResource object
	 * @param value the property value
	 * @return the validation error object
	 */
	public ServiceProjectValidationError validateTruncateInputLastCharField(
			IResource resource, String value) {
		ServiceProjectValidationError result = null ;
		// A missing option is accepted; only a present value is checked.
		if (value == null) {
			return result;
		}
	
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
			String msg = Xlat.error("MUST_BE_TRUE_OR_FALSE", new String[] { Xlat.label("TSW_TRUNCATE_INPUT_LAST_CHAR_FIELD") });
			result = createPropertyError(resource,
					msg, "truncateInputLastCharField", value);
		}
		return result;		
	}
}
