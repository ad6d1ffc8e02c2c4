/*
 * Holds the preference keys of the common UI plug-in and their default values. Each key string is
 * the package name plus the constant's own name, and each key has a matching DFLT_ constant used
 * as its default. The preference initializer implements this interface so it can use the DFLT_
 * names unqualified. The keys cover the connect and read timeouts, a try-it-out TLS info flag,
 * start and stop behaviour for APIs and services on deploy, remove and update, and verbose
 * logging.
 */
package com.ibm.zosconnect.ui.common.preferences;

public interface ZosConnectPreferenceConstants {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind Systems 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
	
	/**
	 * Preference identifiers
	 */
	public static final String CONNECT_TIMEOUT      = "com.ibm.zosconnect.ui.common.preferences.CONNECT_TIMEOUT"; //$NON-NLS-1$
	/**
	 * The key strings act as stored preference names, so renaming one means the value saved under
	 * the old name is no longer read.
	 */
	public static final String READ_TIMEOUT	 		= "com.ibm.zosconnect.ui.common.preferences.READ_TIMEOUT"; //$NON-NLS-1$
	public static final String INFO_TRYITOUT_TLS = "com.ibm.zosconnect.ui.common.preferences.INFO_TRYITOUT_TLS"; //$NON-NLS-1$
	/**
	 * This and the next two keys set API behaviour; the service keys that follow repeat the same
	 * three choices.
	 */
	public static final String DEPLOY_API_STARTED = "com.ibm.zosconnect.ui.common.preferences.DEPLOY_API_STARTED"; //$NON-NLS-1$
	public static final String STOP_API_ON_REMOVE = "com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_REMOVE"; //$NON-NLS-1$
	public static final String STOP_API_ON_UPDATE = "com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_UPDATE"; //$NON-NLS-1$	
	public static final String DEPLOY_SERVICE_STARTED = "com.ibm.zosconnect.ui.common.preferences.DEPLOY_SERVICE_STARTED"; //$NON-NLS-1$
	public static final String STOP_SERVICE_ON_REMOVE = "com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_REMOVE"; //$NON-NLS-1$
	public static final String STOP_SERVICE_ON_UPDATE = "com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_UPDATE"; //$NON-NLS-1$	
	public static final String VERBOSE_LOGGING = "com.ibm.zosconnect.ui.common.preferences.VERBOSE_LOGGING"; //$NON-NLS-1$	

	/**
	 * Default values for the preferences
	 */
	public static final int DFLT_CONNECT_TIMEOUT = 30000;
	/**
	 * The read timeout has the same int default as the connect timeout.
	 */
	public static final int DFLT_READ_TIMEOUT = 30000;
	public static final boolean DFLT_INFO_TRYITOUT_TLS = true;
	public static final boolean DFLT_DEPLOY_API_STARTED = true;
	/**
	 * By default an API is not stopped when removed, but it is stopped when updated.
	 */
	public static final boolean DFLT_STOP_API_ON_REMOVE = false;
	public static final boolean DFLT_STOP_API_ON_UPDATE = true;
	/**
	 * Services get the same defaults as APIs: started on deploy, not stopped on remove, stopped on
	 * update.
	 */
	public static final boolean DFLT_DEPLOY_SERVICE_STARTED = true;
	public static final boolean DFLT_STOP_SERVICE_ON_REMOVE = false;
	public static final boolean DFLT_STOP_SERVICE_ON_UPDATE = true;	
	/**
	 * Off by default, which leaves ZCeeUILogger filtering by its own level threshold.
	 */
	public static final boolean DFLT_VERBOSE_LOGGING = false;

}
