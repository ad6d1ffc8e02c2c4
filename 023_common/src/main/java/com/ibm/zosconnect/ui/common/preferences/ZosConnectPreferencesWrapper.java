/*
 * Reads and writes the plugin's preferences for the Try It Out connection settings and for the
 * deploy, stop-on-remove, stop-on-update and verbose-logging flags through one JFace preference
 * store. Each setting is addressed by a fixed key string and has four accessors: the current
 * value, the user value setter, the default value, and the default setter. The getters return the
 * registered default when no user value is stored, so defaults should be registered before values
 * are read. Only the two timeout getters and the TLS getter catch a NumberFormatException and fall
 * back to the default.
 */
package com.ibm.zosconnect.ui.common.preferences;

import com.ibm.zosconnect.ui.common.ZCeeUICommonPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Wrapper for ZCONUI preferences
 */
public class ZosConnectPreferencesWrapper implements ZosConnectPreferenceConstants {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
			
	/**
	 * Taken from the plugin singleton once, when the wrapper is constructed, so every accessor on
	 * one instance reads and writes the same store object.
	 */
	private IPreferenceStore store = ZCeeUICommonPlugin.getDefault().getPreferenceStore();

	// Try It Out preferences

	public int getConnectTimeout() {
		// Overwritten on both paths below; the initial 0 is never returned.
		int retVal = 0;

		try {
			// Returns the stored user value, or the default set by setDefaultConnectTimeout when
			// none is stored, or 0 when neither exists.
			retVal = store.getInt("com.ibm.zosconnect.ui.common.preferences.CONNECT_TIMEOUT"); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			// A stored value that cannot be parsed as an int yields the registered default instead
			// of propagating the exception; for example, a default of 30 is returned for any
			// unparseable stored text.
			retVal = getDefaultConnectTimeout();
		}
		return retVal;
	}

	public void setConnectTimeout(int timeout) {
		// The key must match the getter's key exactly, or the value is written under a separate
		// preference that the getter never reads.
		store.setValue("com.ibm.zosconnect.ui.common.preferences.CONNECT_TIMEOUT", timeout); //$NON-NLS-1$
	}

	public void setDefaultConnectTimeout(int timeout) {
		// Registers the value used when no user value is stored; it is not a user setting itself.
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.CONNECT_TIMEOUT", timeout); //$NON-NLS-1$
	}

	public int getDefaultConnectTimeout() {
		// Reads only the default, ignoring any user value; 0 when no default was registered.
		return store.getDefaultInt("com.ibm.zosconnect.ui.common.preferences.CONNECT_TIMEOUT"); //$NON-NLS-1$
	}

	public int getReadTimeout() {
		int retVal = 0;

		try {
			// Same lookup and fallback as the connect timeout, under its own key.
			retVal = store.getInt("com.ibm.zosconnect.ui.common.preferences.READ_TIMEOUT"); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			retVal = getDefaultReadTimeout();
		}
		return retVal;
	}

	public void setReadTimeout(int timeout) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.READ_TIMEOUT", timeout); //$NON-NLS-1$
	}

	public void setDefaultReadTimeout(int timeout) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.READ_TIMEOUT", timeout); //$NON-NLS-1$
	}

	public int getDefaultReadTimeout() {
		return store.getDefaultInt("com.ibm.zosconnect.ui.common.preferences.READ_TIMEOUT"); //$NON-NLS-1$
	}
	
	public boolean getInfoTryItOutTLS() {
		boolean retVal = false;

		try {
			// Returns false when neither a user value nor a default exists; the catch below gives
			// the registered default for a stored value that fails to parse.
			retVal = store.getBoolean("com.ibm.zosconnect.ui.common.preferences.INFO_TRYITOUT_TLS"); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			retVal = getDefaultInfoTryItOutTLS();
		}
		return retVal;
	}

	public void setInfoTryItOutTLS(boolean enabled) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.INFO_TRYITOUT_TLS", enabled); //$NON-NLS-1$
	}

	public void setDefaultInfoTryItOutTLS(boolean enabled) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.INFO_TRYITOUT_TLS", enabled); //$NON-NLS-1$
	}
	
	public boolean getDefaultInfoTryItOutTLS() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.INFO_TRYITOUT_TLS"); //$NON-NLS-1$
	}

	
	
	// Deploy API / Service preferences

	public boolean getDeployAPIStarted() {
		// No parse fallback here: the store's answer is returned directly, which is the default
		// when no user value is set and false when neither exists.
		return store.getBoolean("com.ibm.zosconnect.ui.common.preferences.DEPLOY_API_STARTED"); //$NON-NLS-1$
	}

	public void setDeployAPIStarted(boolean started) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.DEPLOY_API_STARTED", started); //$NON-NLS-1$
	}

	public boolean getDefaultDeployAPIStarted() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.DEPLOY_API_STARTED"); //$NON-NLS-1$
	}

	public void setDefaultDeployAPIStarted(boolean started) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.DEPLOY_API_STARTED", started); //$NON-NLS-1$
	}

	public boolean getStopAPIOnRemove() {
		// Same direct lookup as the deploy flag; the remove and update stop flags for APIs and
		// services each have their own key, so setting one leaves the others unchanged.
		return store.getBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_REMOVE"); //$NON-NLS-1$
	}

	public void setStopAPIOnRemove(boolean stop) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_REMOVE", stop); //$NON-NLS-1$
	}

	public boolean getDefaultStopAPIOnRemove() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_REMOVE"); //$NON-NLS-1$
	}

	public void setDefaultStopAPIOnRemove(boolean stop) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_REMOVE", stop); //$NON-NLS-1$
	}

	public boolean getStopAPIOnUpdate() {
		return store.getBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_UPDATE"); //$NON-NLS-1$
	}

	public void setStopAPIOnUpdate(boolean stop) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_UPDATE", stop); //$NON-NLS-1$
	}

	public boolean getDefaultStopAPIOnUpdate() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_UPDATE"); //$NON-NLS-1$
	}

	public void setDefaultStopAPIOnUpdate(boolean stop) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.STOP_API_ON_UPDATE", stop); //$NON-NLS-1$
	}

	public boolean getDeployServiceStarted() {
		return store.getBoolean("com.ibm.zosconnect.ui.common.preferences.DEPLOY_SERVICE_STARTED"); //$NON-NLS-1$
	}

	public void setDeployServiceStarted(boolean started) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.DEPLOY_SERVICE_STARTED", started); //$NON-NLS-1$
	}

	public boolean getDefaultDeployServiceStarted() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.DEPLOY_SERVICE_STARTED"); //$NON-NLS-1$
	}

	public void setDefaultDeployServiceStarted(boolean started) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.DEPLOY_SERVICE_STARTED", started); //$NON-NLS-1$
	}

	public boolean getStopServiceOnRemove() {
		return store.getBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_REMOVE"); //$NON-NLS-1$
	}

	public void setStopServiceOnRemove(boolean stop) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_REMOVE", stop); //$NON-NLS-1$
	}

	public boolean getDefaultStopServiceOnRemove() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_REMOVE"); //$NON-NLS-1$
	}

	public void setDefaultStopServiceOnRemove(boolean stop) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_REMOVE", stop); //$NON-NLS-1$
	}

	public boolean getStopServiceOnUpdate() {
		return store.getBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_UPDATE"); //$NON-NLS-1$
	}

	public void setStopServiceOnUpdate(boolean stop) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_UPDATE", stop); //$NON-NLS-1$
	}

	public boolean getDefaultStopServiceOnUpdate() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_UPDATE"); //$NON-NLS-1$
	}

	public void setDefaultStopServiceOnUpdate(boolean stop) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.STOP_SERVICE_ON_UPDATE", stop); //$NON-NLS-1$
	}

	
	public boolean getVerboseLogging() {
		// Kept outside the Try It Out section but follows the same pattern: the user value, else
		// the registered default, else false.
		return store.getBoolean("com.ibm.zosconnect.ui.common.preferences.VERBOSE_LOGGING"); //$NON-NLS-1$
	}

	public void setVerboseLogging(boolean enabled) {
		store.setValue("com.ibm.zosconnect.ui.common.preferences.VERBOSE_LOGGING", enabled); //$NON-NLS-1$
	}

	public boolean getDefaultVerboseLogging() {
		return store.getDefaultBoolean("com.ibm.zosconnect.ui.common.preferences.VERBOSE_LOGGING"); //$NON-NLS-1$
	}
		
	public void setDefaultVerboseLogging(boolean started) {
		store.setDefault("com.ibm.zosconnect.ui.common.preferences.VERBOSE_LOGGING", started); //$NON-NLS-1$
	}

	/**
	 * Hands out the same store instance the accessors use, so values written through it under
	 * these keys are seen by the getters above.
	 */
	public IPreferenceStore getStore() {
		return store;
	}
}
