package com.ibm.zosconnect.ui.common.validation;

/**
 * API to group marker types for API response mapping problems
 */
public interface IApiResponseProblemMarker {

	/**
	 * Markers of this type are keyed by operation id and response code, and the LOCATION attribute
	 * joins the two.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/*****************************************************
	 * Marker Type Definitions
	 *****************************************************/
	public static final String MARKER_TYPE = "com.ibm.zosconnect.ui.apiResponseProblemType"; //$NON-NLS-1$
	
	/**
	 * Attributes holding the operation id and response code of the API response mapping.
	 */
	public static final String MARKER_ATTR_OPERATION_ID = "operationId"; //$NON-NLS-1$
	/**
	 * This attribute is stored as an integer, and a marker that lacks it reads back as -1.
	 */
	public static final String MARKER_ATTR_RESPONSE_CODE = "responseCode"; //$NON-NLS-1$

}
