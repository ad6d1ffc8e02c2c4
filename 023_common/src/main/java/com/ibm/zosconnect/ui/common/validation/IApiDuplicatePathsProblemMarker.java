package com.ibm.zosconnect.ui.common.validation;

/**
 * API to group api project diagnostics for duplicate paths
 */
public interface IApiDuplicatePathsProblemMarker {

	/**
	 * Markers of this type record a duplicated API path, together with the project that owns the
	 * path.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/*****************************************************
	 * Marker Type Definitions
	 *****************************************************/
	public static final String MARKER_TYPE = "com.ibm.zosconnect.ui.apiDuplicatePathsProblemType"; //$NON-NLS-1$
	
	/**
	 * Attributes holding the duplicated API path and its project name.
	 */
	public static final String MARKER_ATTR_PATH = "apiPath"; //$NON-NLS-1$
	/**
	 * Both attributes are part of the duplicate check in ApiDuplicatePathsProblem.createMarker.
	 */
	public static final String MARKER_ATTR_PROJECTNAME = "projectName"; //$NON-NLS-1$

}
