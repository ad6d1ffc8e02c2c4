/*
 * Holds the marker type id for API project deployment problems; its id string differs from the one
 * in IServiceDeployProblemMarker, so each names a separate marker type.
 */
package com.ibm.zosconnect.ui.common.validation;

/**
 * API project deployment problem marker  
 *
 */
public interface IApiDeployProblemMarker {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/*****************************************************
	 * Marker Type Definitions
	 *****************************************************/
	public static final String MARKER_TYPE = "com.ibm.zosconnect.ui.deployproblem"; //$NON-NLS-1$
	
}
