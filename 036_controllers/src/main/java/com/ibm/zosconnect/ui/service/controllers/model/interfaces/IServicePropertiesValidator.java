/*
 * Declares validation of service properties. Checking a definition property by key and value
 * against a resource can return several errors, while each configuration-property check returns a
 * single error. One configuration overload takes plain name and value strings. The other takes an
 * extension property with a message manager and a map of SWT controls, so errors can be shown
 * against UI fields.
 */
package com.ibm.zosconnect.ui.service.controllers.model.interfaces;

import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessageManager;

public interface IServicePropertiesValidator {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2021. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	/******************************************/
	/* Methods to make property validation    */
	/******************************************/
	public List<ServiceProjectValidationError> validateDefinitionProperty(IResource resource, String key, String value);	
	
	public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceProjectController, IResource resource, String name, String value, boolean isProviderProperty, String key);
	
	public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceProjectController, IMessageManager mgr, HashMap<String, Control> controlsMap, IResource resource, ServiceExtensionProperty prop, String selectedValue);
	
	/**
	 * Lists the value types a provider property can have: one for each Java primitive type, plus
	 * STRING.
	 */
	public enum ProviderPropertyType {
		BOOLEAN, 
		BYTE, 
		CHARACTER,
		DOUBLE,
		FLOAT,
		INTEGER, 
		LONG, 
		SHORT, 
		STRING;
	}
	
}
