/*
 * Supplies default values for the common plug-in's preferences. The Eclipse runtime calls
 * initializeDefaultPreferences on a registered preference initializer. That method creates a
 * preferences wrapper and passes each DFLT_ constant from ZosConnectPreferenceConstants to the
 * matching default setter.
 */
package com.ibm.zosconnect.ui.common.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class ZosConnectPreferenceInitializer
	extends AbstractPreferenceInitializer implements ZosConnectPreferenceConstants {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind Systems 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	/**
	 * Constructor for ZosConnectPreferenceInitializer.
	 */
	public ZosConnectPreferenceInitializer() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		
		// A fresh wrapper per call, used only to write defaults; no state is kept in this class.
		ZosConnectPreferencesWrapper prefWrapper = 
				new ZosConnectPreferencesWrapper();
		
		// Each preference key needs a default setter call here; a new key added to the constants
		// interface also needs one.
		prefWrapper.setDefaultConnectTimeout(DFLT_CONNECT_TIMEOUT);
		prefWrapper.setDefaultReadTimeout(DFLT_READ_TIMEOUT);
		prefWrapper.setDefaultInfoTryItOutTLS(DFLT_INFO_TRYITOUT_TLS);
		prefWrapper.setDefaultDeployAPIStarted(DFLT_DEPLOY_API_STARTED);
		prefWrapper.setDefaultStopAPIOnRemove(DFLT_STOP_API_ON_REMOVE);
		prefWrapper.setDefaultStopAPIOnUpdate(DFLT_STOP_API_ON_UPDATE);
		prefWrapper.setDefaultDeployServiceStarted(DFLT_DEPLOY_SERVICE_STARTED);
		prefWrapper.setDefaultStopServiceOnRemove(DFLT_STOP_SERVICE_ON_REMOVE);
		prefWrapper.setDefaultStopServiceOnUpdate(DFLT_STOP_SERVICE_ON_UPDATE);
		// Verbose logging defaults to false, so logging starts filtered by the logger's level
		// threshold.
		prefWrapper.setDefaultVerboseLogging(DFLT_VERBOSE_LOGGING);
	}

}
