/*
 * Gives UI code static, lazily loaded access to four locale-specific message bundles (labels,
 * descriptions, colons and errors), each wrapped in a MessageBundleWithInserts. Each getter builds
 * its bundle on first call, using the default locale at that moment, and then reuses it. The
 * label, description and error helpers look up a key and, when inserts are given, format them into
 * the message. labelWithColon joins a label with the Colon bundle's COLON entry.
 */
package com.ibm.zosconnect.ui.programinterface.resources.utilities;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * 
 * Provides access to message resources with internationalisation.
 *
 */
@SuppressWarnings("nls")
public class PgmIntXlat
extends AbstractUIPlugin
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	// these are the resource bundles to handle external strings
	private static MessageBundleWithInserts labels; 
	private static MessageBundleWithInserts descriptions;
	private static MessageBundleWithInserts colon;
	private static MessageBundleWithInserts errors;

	/*
	 * Property file names
	 */
	public static final String LABELS_PROPERTY = "com.ibm.zosconnect.ui.programinterface.resources.properties.Labels";
	public static final String DESCRIPTIONS_PROPERTY = "com.ibm.zosconnect.ui.programinterface.resources.properties.Descriptions";
	public static final String COLON_PROPERTY = "com.ibm.zosconnect.ui.programinterface.resources.properties.Colon";
	public static final String ERRORS_PROPERTY = "com.ibm.zosconnect.ui.programinterface.resources.properties.Errors";

	/**
	 * Creates the bundle only on the first call, so a later change of default locale does not
	 * reload it; the other three getters follow the same pattern.
	 */
	public static MessageBundleWithInserts getLabel() {
		if (labels == null) {
			labels = new MessageBundleWithInserts(LABELS_PROPERTY);
		}
		return labels;
	}
	public static MessageBundleWithInserts getDescription() {
		if (descriptions == null) {
			descriptions = new MessageBundleWithInserts(DESCRIPTIONS_PROPERTY);
		}
		return descriptions;
	}
	public static MessageBundleWithInserts getError() {
		if (errors == null) {
			errors = new MessageBundleWithInserts(ERRORS_PROPERTY);
		}
		return errors;
	}
	public static MessageBundleWithInserts getColon() {
		if (colon == null) {
			colon = new MessageBundleWithInserts(COLON_PROPERTY);
		}
		return colon;
	}

	/**
	 * Throws MissingResourceException from the underlying ResourceBundle when key is absent.
	 */
	public static String label(String key) {
		return getLabel().getString(key);
	}

	/**
	 * A call with String inserts binds here rather than to the Object overload, because String...
	 * is more specific; any null insert is replaced by the text "null" in the caller's array.
	 */
	public static String label(String key, String... strings) {
		return getLabel().getString(key, strings);
	}

	public static String label(String key, Object... objects) {
		return getLabel().getString(key, objects);
	}
	
	/**
	 * The colon is looked up rather than hard-coded, so each locale can supply its own form.
	 */
	public static String labelWithColon(String key) {
		return  label(key) + colon();
	}

	public static String description(String key) {
		return getDescription().getString(key);
	}

	public static String description(String key, String... inserts) {
		return getDescription().getString(key, inserts);
	}

	public static String description(String key, Object... objects) {
		return getDescription().getString(key, objects);
	}

	public static String colon() {
		return getColon().getString("COLON");
	}

	public static String error(String key) {
		return getError().getString(key);
	}

	public static String error(String key, String... strings) {
		return getError().getString(key, strings);
	}

	public static String error(String key, Object... objects) {
		return getError().getString(key, objects);
	}


	// The shared instance
	private static PgmIntXlat pgmIntXlat;


	/**
	 * Returns the shared instance.
	 */
	public static PgmIntXlat getDefault() {
		return pgmIntXlat;
	}


}
