package com.ibm.zosconnect.ui.controllers.api;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Internal class for getting information on the API project capability extension.
 */
public class ApiCapabilityExtension {
	
	/** Copyright */
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Stores all the configuration elements for the extension point 'com.ibm.zosconnect.ui.apicapability'.
	 */
	@SuppressWarnings("boxing")
    private static final IConfigurationElement[] apiCapabilityElements = 
	        Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.zosconnect.ui.apicapability"); //$NON-NLS-1$
	
	/**
	 * The single {@link ApiCapabilityValidatorExtension} for this extension point.
	 */
	private ApiCapabilityValidatorExtension capabilityValidatorExtension;
	
	/**
	 * Constructor. Instances should be acquired via the static method {@link #getApiCapabilityExtension()}.
	 * 
	 * @param capabilityValidatorExtension
	 *            representation of extension point for getting the capability validator to use with this version 
	 *            of the API project.
	 */
	private ApiCapabilityExtension(ApiCapabilityValidatorExtension capabilityValidatorExtension) {
		this.capabilityValidatorExtension = capabilityValidatorExtension;
	}
	
	/**
	 * Static method to construct the {@link ApiCapabilityExtension}.
	 * 
	 * @return the API Capability extension or null if it could not be found
	 */
	public static ApiCapabilityExtension getApiCapabilityExtension() {
		
		ApiCapabilityValidatorExtension capaValidatorExtension = null;
		
		//find the capabilityValidator extension; the last one found is used
		for (IConfigurationElement extensionElement : apiCapabilityElements) {
			
			// Only elements named capabilityValidator count; if more than one exists, the last one
			// in registry order wins.
			if (extensionElement.getName().equals("capabilityValidator")) { //$NON-NLS-1$
				
				//construct the extension object with the values in the plugin.xml
				capaValidatorExtension = new ApiCapabilityValidatorExtension(extensionElement,
						extensionElement.getAttribute("id"), //$NON-NLS-1$
						extensionElement.getAttribute("supportedCapabilities"), //$NON-NLS-1$
						extensionElement.getAttribute("validatorClass")); //$NON-NLS-1$
			}
		}
		
		//Return the ApiCapabilityExtension
		if (capaValidatorExtension != null) {
			// Built on each call; the registry elements themselves are read once, when the class
			// is loaded.
			return new ApiCapabilityExtension(capaValidatorExtension); 
		} else {
			// Callers must handle null when no capabilityValidator is contributed.
			return null;
		}
		
	}
	
	/**
	 * @return the single {@link ApiCapabilityValidatorExtension} extension point.
	 */
	public ApiCapabilityValidatorExtension capabilityExtensionValidator() {
		return capabilityValidatorExtension;
	}

}
