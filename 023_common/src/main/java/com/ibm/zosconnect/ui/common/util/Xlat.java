package com.ibm.zosconnect.ui.common.util;

import com.ibm.zosconnect.ui.resources.utils.ZosConnectUIMessages;

public class Xlat {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Not used within this class.
	 */
	public static final String SERVER_MESSAGE_PREFIX = "BAQ";

	/**
	 * @param key
	 *                A constant string value found in the .properties file that uniquely identifies a placeholder label
	 * @return placeholder label for ${key}
	 */
	public static String label(String key) {
		return ZosConnectUIMessages.getLabel().getString(key);
	}

	/**
	 * Returns the placeholder label for ${key} after inserting the supplied replacement values
	 *
	 * @param key
	 *                     A constant string value found in the .properties file that uniquely identifies a placeholder
	 *                     label
	 * @param inserts
	 *                     the optional strings that can be used to replace various inserts in the placeholder string
	 * @return the placeholder label for ${key} with the inserts replaced with the supplied String values
	 */
	public static String label(String key, String... inserts) {
		return ZosConnectUIMessages.getLabel().getString(key, inserts);
	}

	/**
	 * Returns the placeholder label for ${key} after inserting the supplied replacement values
	 *
	 * @param key
	 *                     A constant string value found in the .properties file that uniquely identifies a placeholder
	 *                     label
	 * @param inserts
	 *                     the optional objects that can be used to replace
	 * @return the placeholder label for ${key} with the inserts replaced by the supplied object values
	 */
	public static String label(String key, Object... inserts) {
		return ZosConnectUIMessages.getLabel().getString(key, inserts);
	}

	/**
	 * This method will retrieve a label value from the messages resource bundle, suffixed with a colon.
	 *
	 * @param key
	 *                the key that identifies the value from the resource bundle
	 * @return the value for the specified key
	 */
	public static String labelWithColon(String key) {
		// The colon comes from its own bundle so its form can differ per locale.
		return label(key) + colon();
	}

	/**
	 * @param key
	 *                A constant string value found in the .properties file that uniquely identifies placeholder
	 *                description
	 * @return placeholder description for ${key}
	 */
	public static String description(String key) {
		return ZosConnectUIMessages.getDescription().getString(key);
	}

	/**
	 * Returns the placeholder description for ${key} after inserting the supplied replacement values
	 *
	 * @param key
	 *                     A constant string value found in the .properties file that uniquely identifies placeholder
	 *                     description
	 * @param inserts
	 *                     the optional strings that can be used to replace various inserts in the placeholder string
	 * @return the placeholder description for ${key} with the inserts replaced with the supplied String values
	 */
	public static String description(String key, String... inserts) {
		return ZosConnectUIMessages.getDescription().getString(key, inserts);
	}

	/**
	 * Returns the placeholder description for ${key} after inserting the supplied replacement values
	 *
	 * @param key
	 *                     A constant string value found in the .properties file that uniquely identifies placeholder
	 *                     description
	 * @param inserts
	 *                     the optional objects that can be used to replace
	 * @return the placeholder description for ${key} with the inserts replaced by the supplied object values
	 */
	public static String description(String key, Object... inserts) {
		return ZosConnectUIMessages.getDescription().getString(key, inserts);
	}

	/**
	 * This method will return the colon text stored under the key COLON.
	 *
	 * @see ZosConnectUIMessages#getColon()
	 *
	 * @return the colon text
	 */
	public static String colon() {
		// The key is fixed, so the colon bundle must define COLON.
		return ZosConnectUIMessages.getColon().getString("COLON");
	}

	/**
	 * @param key
	 *                A constant string value found in the .properties file that uniquely identifies placeholder icon
	 * @return placeholder icon for ${key}
	 */
	public static String icon(String key) {
		return ZosConnectUIMessages.getIcon().getString(key);
	}

	/**
	 * @param key
	 *                A constant string value found in the .properties file that uniquely identifies a placeholder label
	 * @return label for ${key} <b>without</b> any NLS translation
	 */
	public static String noXlatLabel(String key) {
		// Reads a separate bundle for labels that are shown untranslated.
		return ZosConnectUIMessages.getNoXlatLabel().getString(key);
	}

	/**
	 * @param key
	 *                A constant string value found in the .properties file that uniquely identifies a placeholder error
	 *                message
	 * @return error message for ${key}
	 */
	public static String error(String key) {
		return ZosConnectUIMessages.getError().getString(key);
	}

	/**
	 * Returns the placeholder error message for ${key} after inserting the supplied replacement values
	 *
	 * @param key
	 *                     A constant string value found in the .properties file that uniquely identifies a placeholder
	 *                     message
	 * @param inserts
	 *                     the optional strings that can be used to replace various inserts in the placeholder string
	 * @return the error message for ${key} with the inserts replaced with the supplied String values
	 */
	public static String error(String key, String... inserts) {
		return ZosConnectUIMessages.getError().getString(key, inserts);
	}

	/**
	 * Returns the placeholder error message for ${key} after inserting the supplied replacement values
	 *
	 * @param key
	 *                     A constant string value found in the .properties file that uniquely identifies a placeholder
	 *                     message
	 * @param inserts
	 *                     the optional objects that can be used to replace
	 * @return the error message for ${key} with the inserts replaced by the supplied object values
	 */
	public static String error(String key, Object... inserts) {
		return ZosConnectUIMessages.getError().getString(key, inserts);
	}

}
