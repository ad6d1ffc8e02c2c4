/*
 * Reports which capabilities a CICS channel service project exploits. The answer is always an
 * empty list, whatever project is passed in.
 */
package com.ibm.zosconnect.ui.service.cics;

import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

/**
 * CICS channel service capabilities detector
 *
 */
public class CicschannCapabilitiesValidator implements IServiceCapabilitiesValidator {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String VALIDATOR_ID = "ibm.services.cicschannel.";

	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator#getExploitedCapabilityList(org.eclipse.core.resources.
	 * IProject)
	 */
	@Override
	public ArrayList<String> getExploitedCapabilityList(IProject project) {
		// Each call builds a new mutable list, so a caller that adds to it changes no shared
		// state. The project argument is never read, so a null project also yields an empty list.
		return new ArrayList<>();
	}
}
