/*
 * Supplies the exploited capability list for common services through the service capabilities
 * validator interface, and it reports no capabilities.
 */
package com.ibm.zosconnect.ui.service.validation;

import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

public class CommonCapabilitiesValidator implements IServiceCapabilitiesValidator {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String VALIDATOR_ID = "ibm.services.commonservice."; //$NON-NLS-1$

	@Override
	public ArrayList<String> getExploitedCapabilityList(IProject project) {

		// Each call builds a new empty list, whatever the project, so a caller that adds to it
		// changes no later result.
		return new ArrayList<String>();
	}

}
