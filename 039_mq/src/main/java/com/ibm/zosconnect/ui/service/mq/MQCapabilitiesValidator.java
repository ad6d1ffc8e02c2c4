package com.ibm.zosconnect.ui.service.mq;

import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

/**
 * This MQCapabilitiesValidator is a concrete implementation of the
 * IServiceCapabilitiesValidator interface. It reports no exploited
 * capabilities for MQ services.
 * 
 * @see com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator
 *      the IServiceCapabilitiesValidator interface defines the contract
 */
public class MQCapabilitiesValidator implements IServiceCapabilitiesValidator {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The validator ID.
	 */
	public static final String VALIDATOR_ID = "ibm.services.mq";

	/**
	 * Return list of capabilities exploited by the service implementation.
	 * 
	 * @param project The project to interrogate for data conversion info for all artifacts.
	 * @return An empty list.
	 */
	public ArrayList<String> getExploitedCapabilityList(IProject project) {
		// A fresh list is returned on each call, so a caller may add to it without affecting later
		// calls.
		return new ArrayList<String>();
	}

}
