package com.ibm.zosconnect.ui.common.projects;

/**
 * Folder, file and properties names for a service project. The properties keys and type values are
 * exact strings stored in service.properties, so renaming them breaks projects that already exist.
 */
public interface ServiceProjectConstants {
	
	/**
	 * Constants class which defines various constants used by a ZosConnect service project
	 */

	public static final String COPYRIGHT  = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2017. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


	//-----------------------------------------------------------------------------------------------
	// Service Project constants
	//-----------------------------------------------------------------------------------------------

	/** The data structures folder name */
	public static final String SERVICE_DFLT_DATA_STRUCTURES_FOLDER_NAME = "data structures"; //$NON-NLS-1$

	/** The service properties file name */
	public static final String SERVICE_DFLT_PROPERTIES_FILE_NAME = "service.properties"; //$NON-NLS-1$

	/** BIN folder name */
	public static final String SERVICE_DFLT_BIN_FOLDER_NAME = "bin"; //$NON-NLS-1$

	//-----------------------------------------------------------------------------------------------
	// Service Properties Stuff
	//-----------------------------------------------------------------------------------------------

	/** The service name key. */
	public static final String PROPERTY_KEY_NAME = "name"; //$NON-NLS-1$

	/** The service description key. */
	public static final String PROPERTY_KEY_DESCRIPTION = "description"; //$NON-NLS-1$

	/** The service version key. */
	public static final String PROPERTY_KEY_VERSION = "version"; //$NON-NLS-1$

	/** The service type key. */
	public static final String PROPERTY_KEY_TYPE = "servicetype"; //$NON-NLS-1$

	/** The service backend executable name key. */
	public static final String PROPERTY_KEY_EXECUTABLE = "executableName"; //$NON-NLS-1$

	/** The service request as response key. */
	public static final String PROPERTY_KEY_REQUEST_RESPONSE_SAME = "sameRequestAsResponse"; //$NON-NLS-1$

	/** The service request structure key. */
	public static final String PROPERTY_KEY_REQUEST_STRUCTURE = "requestDSName"; //$NON-NLS-1$

	/** The service response structure key. */
	public static final String PROPERTY_KEY_RESPONSE_STRUCTURE = "responseDSName"; //$NON-NLS-1$

	/** The service CICS Channels & Containers type value */
	public static final String PROPERTY_VALUE_SVCTYPE_CICS_CHANNEL = "CICS Channels & Containers"; //$NON-NLS-1$

	/** The service CICS COMMAREA type value */
	public static final String PROPERTY_VALUE_SVCTYPE_CICS_COMMAREA = "CICS COMMAREA"; //$NON-NLS-1$

	/** The service IMS type value */
	public static final String PROPERTY_VALUE_SVCTYPE_IMS = "IMS Messages & Segments"; //$NON-NLS-1$

}
