package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.ui.common.validation.IApiCapabilitiesValidator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Internal class for holding the data for the capabilityValidator element in the API Capability extension point.
 */
public class ApiCapabilityValidatorExtension{

	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The extension ID */
	private String id;
	
	/** The supported capabilities */
	private String supportedCapabilities;
	
	/** The package qualified class name to use to validate capabilities */
	private String validatorClass;

	/** The {@link IConfigurationElement} for the capabilityValidator extension point */
	private IConfigurationElement extensionElement;
	
	/**
	 * Constructor.
	 * 
	 * @param extensionElement
	 * 		the {@link ApiCapabilityValidatorExtension#extensionElement} object
	 * @param id
	 * 		the {@link ApiCapabilityValidatorExtension#id} value specified in the plugin.xml file
	 * @param supportedCapabilities
	 * 		the {@link ApiCapabilityValidatorExtension#supportedCapabilities} value specified in the plugin.xml file
	 * @param validatorClass
	 * 		the {@link ApiCapabilityValidatorExtension#validatorClass} value specified in the plugin.xml file
	 */
	public ApiCapabilityValidatorExtension(IConfigurationElement extensionElement, String id, String supportedCapabilities,
			String validatorClass) {
		this.id = id;
		this.supportedCapabilities = supportedCapabilities;
		this.validatorClass = validatorClass;
		this.extensionElement = extensionElement;
	}

	/**
	 * @return {@link ApiCapabilityValidatorExtension#id} value in extension point
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * @return the {@link ApiCapabilityValidatorExtension#supportedCapabilities} value in extension point
	 */
	public String getSupportedCapabilities() {
		return supportedCapabilities;
	}

	/**
	 * Gets the {@link IApiCapabilitiesValidator} instance with the {@link ApiCapabilityValidatorExtension#validatorClass} value from the extension point.
	 * 
	 * @return {@link IApiCapabilitiesValidator} instance, or null if none could be created
	 * @throws CoreException
	 */
	@SuppressWarnings("boxing")
	public IApiCapabilitiesValidator getValidatorClass() throws CoreException {
	    
		// The attribute must be present and non-empty before the platform is asked to load the
		// class; otherwise null is returned without trying.
		if (extensionElement != null &&	validatorClass != null && !validatorClass.isEmpty()) {

			// Instantiate an instance of the class
			Object executableExtension = extensionElement.createExecutableExtension("validatorClass"); //$NON-NLS-1$
			// A class that does not implement IApiCapabilitiesValidator gives null, not a cast
			// error.
			if (executableExtension != null && executableExtension instanceof IApiCapabilitiesValidator) {
				// Return the validator instance
				return (IApiCapabilitiesValidator)executableExtension;
				
			} else {
				return null;
			}
			
		} else {
			return null;
		}

	}

}
