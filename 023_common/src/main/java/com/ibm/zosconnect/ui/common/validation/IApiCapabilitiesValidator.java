package com.ibm.zosconnect.ui.common.validation;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

/**
 * This builds the list of capabilities a project uses, based on its request and response content.
 */
public interface IApiCapabilitiesValidator {

	static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Build up a list of capabilities being exploited based on the content of
	 * requests/responses 
	 * @param project
	 * @return A list of valid capabilities in the Capabilities.xml being exploited
	 */
	public ArrayList<String> getExploitedCapabilityList(IProject project);
	
}
