/*
 * Declares one operation that inspects a workspace project and returns the names of the
 * capabilities that project exploits, as strings.
 */
package com.ibm.zosconnect.ui.service.controllers.model.interfaces;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

/**
 * The return type is the concrete ArrayList, so callers get a list they can change. The interface
 * sets no rule on the order of entries or on duplicates.
 */
public interface IServiceCapabilitiesValidator {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/******************************************/
	/* Make validation of capabilities        */
	/******************************************/
	public ArrayList<String> getExploitedCapabilityList(IProject serviceProject);

}
