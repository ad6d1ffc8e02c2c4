package com.ibm.zosconnect.ui.programinterface.resources.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Manages strings found in a properties resource bundle (such as Labels.properties,
 * Descriptions.properties, Colon.properties or Errors.properties) with proper substitutions and formatting.
 * 
 *         This class reads the named properties file, obtains the String resource data,
 *         performs any message substitutions and formatting;
 *         and passes the resulting String back to the requester.
 */
@SuppressWarnings("nls")
public class MessageBundleWithInserts
{
	/**
	 * Resolved once at construction for the JVM default locale; a later change of default locale
	 * does not affect this instance.
	 */
	private ResourceBundle resourceBundle;
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public MessageBundleWithInserts(String bundleName)
	{
		super();
		// Throws MissingResourceException if no bundle of this base name exists, so a bad name
		// fails at construction rather than on first lookup.
		resourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
	}

	/**
	 * Returns the desired data from a particular properties file.
	 * 
	 * @param key - Used to locate the desired message from within the particular properties file
	 *            being used.
	 * @return String - The message from within the particular properties file corresponding to key.
	 */
	public String getString(String key) {
		// Throws MissingResourceException for an unknown key; no fallback text is returned.
		return resourceBundle.getString(key);   
	}

	/**
	 * Returns the desired formatted data with substitutions from an message resource bundle.
	 * 
	 * @param key - Used to locate the desired String from within the particular properties file
	 *            being used.
	 * @param inserts - values used by MessageFormat to replace the placeholders ({0}, {1}, ...)
	 *            found within the message text. Null entries are replaced by the text "null".
	 *   Example : Constructing the following key-value pair in a properties file:
	 *        param_invalid = Invalid parameter, [''{0}''].
	 *    and calling this method like this:
	 *        getString("param_invalid", new Object[] {"testing"})
	 * 
	 * @return String - The formatted message corresponding to key, with inserts replacing placeholders.
	 *         Using the example from above, the message returned when getString() is below:
	 *         'Invalid parameter, ['testing'].'
	 */
	public String getString(String key, Object[] inserts) {
		// Looked up before the inserts are touched, so an unknown key throws without altering the
		// caller's array.
		String unformattedString = resourceBundle.getString(key);
		// Throws NullPointerException if inserts itself is null; an empty array leaves
		// placeholders unformatted by index but still applies quote handling.
		for (int i=0; i<inserts.length; i++) {
			// Null entries are overwritten in the caller's own array, so the caller sees "null"
			// strings afterwards.
			if (inserts[i]==null)
				inserts[i] = "null";
		}
		// MessageFormat treats a single quote as an escape, so message text needs '' for a literal
		// quote, as in the example above.
		return MessageFormat.format(unformattedString, inserts);
	}

}
