package com.ibm.zosconnect.ui.programinterface.controllers.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wrapper class around a resource bundle to format string with inserts
 * 
 */
public class MessageBundleWithInserts {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private ResourceBundle resourceBundle;

	/**
	 * Constructor
	 * 
	 * @param bundleName the resource bundle name
	 */
	public MessageBundleWithInserts(String bundleName) {
		// The locale is fixed when the object is built; a later change of the default locale does
		// not reload the bundle.
		resourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
	}

	/**
	 * Gets a string for the given key using the default locale
	 * 
	 * @param key the key for the desired string
	 * @return the string
	 */
	public String getString(String key) {
		return resourceBundle.getString(key);
	}

	/**
	 * Gets a string for the given key and using the default locale
	 * 
	 * @param key the key for the desired string
	 * @param inserts an ordered list of values associated with java.text.MessageFormat
	 * @return the formatted string
	 */
	public String getString(String key, Object[] inserts) {
		String message = resourceBundle.getString(key);

		// Check for null inserts and change to String "null" if found
		for (int i=0; i < inserts.length; i++) {
			if (inserts[i] == null) {
				inserts[i] = "null";
			}
		}
		
		// Inserts fill the {0}, {1} and so on placeholders by position, so their order must match
		// the bundle text.
		return MessageFormat.format(message, inserts);
	}
}
