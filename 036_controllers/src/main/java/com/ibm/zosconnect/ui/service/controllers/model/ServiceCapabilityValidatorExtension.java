/*
 * Holds one capabilityValidator element from the Eclipse extension registry, with the id,
 * supported capabilities and validator class text the caller read from it.
 * ServiceExtension.getServiceExtension builds one per capabilityValidator element and keeps only
 * those its service type references. The validator itself is created only when getValidatorClass
 * is called.
 */
package com.ibm.zosconnect.ui.service.controllers.model;

import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class ServiceCapabilityValidatorExtension {
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";
	private String id;
	private String supportedCapabilities;
	private String validatorClass;
	private IConfigurationElement extensionElement;
	
	public ServiceCapabilityValidatorExtension(IConfigurationElement extensionElement, String id, String supportedCapabilities, String validatorClass) {
		this.id = id;
		this.supportedCapabilities = supportedCapabilities;
		this.validatorClass = validatorClass;
		this.extensionElement = extensionElement;
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getSupportedCapabilities() {
		return this.supportedCapabilities;
	}
	
	public IServiceCapabilitiesValidator getValidatorClass() throws CoreException {
		// The stored validatorClass text only gates the call; the class created comes from the
		// element's own validatorClass attribute. Null is returned when there is no element, the
		// text is null or empty, or the created object is not an IServiceCapabilitiesValidator.
		if((extensionElement != null) && (validatorClass != null && !validatorClass.isEmpty())) {
			final Object executableExtension = extensionElement.createExecutableExtension("validatorClass");
			if((executableExtension != null) && (executableExtension instanceof IServiceCapabilitiesValidator)) {
				return (IServiceCapabilitiesValidator) executableExtension;
			}
		}
		return null;
	}
}
