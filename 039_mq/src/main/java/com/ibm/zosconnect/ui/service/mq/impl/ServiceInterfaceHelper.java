package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;

import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * Pretty basic interface that will contain the functionality to do validation,
 * provide service interface name and manage the service interface. For example,
 * a two way service uses two of these (one for request and one for response).
 * 
 */
public interface ServiceInterfaceHelper {
	
	/**
	 * Get the service interface name
	 * 
	 * @return
	 */
	public String getServiceInterfaceName();

	/**
	 * Sets the name that getServiceInterfaceName reports for this helper.
	 */
	public void setServiceInterfaceName(String siName);

	/**
	 * Validate that the selected service interface is appropriate for this service
	 * 
	 * @param selection
	 * @param selectedFileName
	 * @return
	 */
	public List<ServiceProjectValidationError> validateServiceInterface(IResource selection, String selectedFileName);
	
	/**
	 * Get the service interface property key so that it could be stored in the properties file
	 * 
	 * @return
	 */
	public String getServiceInterfacePropertyKey();
}
