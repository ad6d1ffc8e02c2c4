/*
 * Checks service-definition properties of an IMS DB service and reports problems as validation
 * errors or warnings. validateDefinitionProperty switches on the property key. A null value is an
 * error for every key except "arraySupport". Empty connection or PSB names are errors, and
 * metadata that is not generated ("false" or empty) is an error while "dirty" is a warning. SQL
 * that does not begin with SELECT is an error, and SQL beginning with "SELECT *" is a warning.
 * Unknown keys are errors. The two configuration-property methods apply only a required-value
 * check; the overload that takes an extension property reads its required flag and name and
 * delegates to the other one.
 */
package com.ibm.zosconnect.ui.service.imsdb.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;
import com.ibm.zosconnect.ui.service.imsdb.ImsDbXlat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Validates the IMS properties for an IMS based API Requester/Provider.
 *
 */
public class ImsDbPropertiesValidator implements IServicePropertiesValidator {

    public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015," + //$NON-NLS-1$
			" 2020. All Rights Reserved. US Government Users Restricted Rights" + //$NON-NLS-1$
			" - Use, duplication or disclosure restricted by GSA ADP Schedule" + //$NON-NLS-1$
			" Contract with IBM Corp.";	//$NON-NLS-1$
	
	/**
	 * Class name reused as the source name in entry and exit logging.
	 */
	public final String className = this.getClass().getName();
	
    public static final String CONNECTIONNAME = "connectionName"; //$NON-NLS-1$
    
    public static final String SQL_COMMAND = "sqlCommand"; //$NON-NLS-1$
    
    public static final String PSB_NAME = "psbName"; //$NON-NLS-1$
    
    public static final String METADATA = "metadata"; //$NON-NLS-1$
    
    public static final String PROPERTY_KEY_ARRAY = "arraySupport"; //$NON-NLS-1$
    
    public static final String REQUEST_SI_NAME = "requestSIName"; //$NON-NLS-1$
    
    public static final String RESPONSE_SI_NAME = "responseSIName"; //$NON-NLS-1$
    
    
    @Override
    public List<ServiceProjectValidationError> validateDefinitionProperty(IResource resource, String key,
    	String value) {

    ZCeeUILogger.entering(className,"validateDefinitionProperty", new Object[] { resource, key, value}); //$NON-NLS-1$
    // An empty list means the property passed; each problem found adds one entry.
    List<ServiceProjectValidationError> result = new ArrayList<ServiceProjectValidationError>();
    
	// A null "arraySupport" value skips this branch and reaches its switch case, which reads
	// nothing, so no null dereference occurs there.
	if((value == null) & !(key.equals(PROPERTY_KEY_ARRAY))) {
		// Exclude validation for the "arraySupport" property since it can be null.
		String msg = ImsDbXlat.label("REQUIRED_SERVICE_PROPERTY_MISSING"
				,key);
		// A null value produces exactly this one error and returns at once, skipping the
		// key-specific checks.
		result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,msg));
		ZCeeUILogger.exiting(this.getClass().getName(),"validateDefinitionProperty", new Object[] { result });
		return result;
	}
	else {
		switch (key) {

		case CONNECTIONNAME:
			if (value.isEmpty()) {
				//a connection must always be selected
				String msg = ImsDbXlat.label("REQUIRED_SERVICE_PROPERTY_MISSING",
						ImsDbXlat.label("SERVICEEDIT_LABEL_CONNECTIONNAME"));
				result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,msg));
			}
			break;
			
		case PSB_NAME:
			if (value.isEmpty()) {
				// a PSB name must be present
				String msg = ImsDbXlat.label("REQUIRED_SERVICE_PROPERTY_MISSING"
						,ImsDbXlat.label("SERVICEEDIT_LABEL_PSBNAME"));
				result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,msg));
			}
			break;
			
		// Request and response interface names are accepted with any non-null value, including an
		// empty one.
		case REQUEST_SI_NAME:
			break;
			
		case RESPONSE_SI_NAME:
			break;
			
		case METADATA:
			// "false" or empty means the metadata was never generated, which is reported as a
			// service-interface error.
			if (value.equals("false") || value.equals("")) {
				String msg = ImsDbXlat.label("METADATA_IS_NOT_GENERATED");
				result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM,msg));
			}
			else if(value.equals("dirty")) {
				String msg = ImsDbXlat.label("METADATA_IS_NOT_REFRESHED");
				ServiceProjectValidationError dirtyschema = new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM,msg);
				dirtyschema.setSeverity(IMarker.SEVERITY_WARNING);
				result.add(dirtyschema);
			}
			break;
			
		case SQL_COMMAND:
			// Line breaks are removed first because "." in the regexes below does not match them.
			// For example "select\nname from t" becomes "selectname from t", which still starts
			// with SELECT.
			value = value.replace("\n", "").replace("\r", "");
			if(value.isEmpty()) {
				String msg = ImsDbXlat.label("MUST_CONTAIN_1_CHARACTER");
				result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,msg));
			}else {
				// This is a case-insensitive prefix test with no trimming. " SELECT a" fails
				// because of the leading space, while "select a" passes.
				if (!value.toUpperCase().matches("(SELECT).*")) {
					String msg = ImsDbXlat.label("ONLY_SELECT_IS_SUPPORTED");
					result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,msg));
				} else if(value.toUpperCase().matches("(SELECT \\*).*")) {
					String msg = ImsDbXlat.label("SELECT_STAR");
					ServiceProjectValidationError selectstar = new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,msg);
					selectstar.setSeverity(IMarker.SEVERITY_WARNING);
					result.add(selectstar);
				}
			}
			break;
			
		// "arraySupport" is accepted with any value, including null.
		case PROPERTY_KEY_ARRAY:
			break;
		// Any key not listed above adds an UNKNOWN_PROPERTY error carrying the key name.
		default:
			// report any property name we don't recognise
			result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,Xlat.error("UNKNOWN_PROPERTY",new String[] {key})));
		}
	}

    ZCeeUILogger.exiting(this.className,"validateDefinitionProperty", new Object[] { result });
    
	return result;
    }

	@Override
	public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceController,
		IResource resource, String key, String value, boolean isRequired, String propertyType) {

		// Stays null when the value passes, so null means no problem.
		ServiceProjectValidationError result = null;

		// Check that required properties have a value.
		if (isRequired) {
			// Both null and "" fail a required property; optional properties always pass this
			// method.
			if ((value == null) || value.isEmpty()) {
				return getMissingRequiredPropertyError(resource, key);
			}
		}
		return result;
	}
	
	@Override
	public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceController,
			IMessageManager messageMgr, HashMap<String, Control> configurationControls, IResource resource,
			ServiceExtensionProperty extensionProperty, String value) {

		ServiceProjectValidationError result = null;
		
		// Required flag, name and type come from the extension property, and the value is checked
		// exactly as in the overload above.
		boolean isRequired = extensionProperty.isRequired();
		String propertyType = extensionProperty.getPropertyType();
		String key = extensionProperty.getPropertyName();
		
		// Check that required properties have a value.
		result = validateConfigurationProperty(serviceController, resource, key, value, isRequired, propertyType);
		return result;
	}
	
	/**
	 * Builds the properties-problem error that names the missing key.
	 */
	private static ServiceProjectValidationError getMissingRequiredPropertyError(IResource resource, String key) {
		return new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,Xlat.error("MISSING_REQUIRED_PROPERTY",new String[] { key }));
	}
}
