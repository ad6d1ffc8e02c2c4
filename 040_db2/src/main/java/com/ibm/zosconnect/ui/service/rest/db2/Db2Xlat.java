package com.ibm.zosconnect.ui.service.rest.db2;

import com.ibm.zosconnect.ui.resources.utils.MessageBundleWithInserts;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provide an easy mechanism to get a translated string using a String name. Maps to the
 * MessageBundle "com.ibm.zosconnect.ui.service.rest.db2.messages.Messages"
 */
public class Db2Xlat {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Singleton resource bundle instance */
	private static MessageBundleWithInserts messages = new MessageBundleWithInserts(
			ResourceBundle.getBundle("com.ibm.zosconnect.ui.service.rest.db2.messages.Messages", Locale.getDefault()));

	/**
	 * Looks up the message for the key with no inserts.
	 */
	public static String label(String key) {
		return messages.getString(key);
	}

	/**
	 * Looks up the message for the key and fills in the given inserts. A call with only a key
	 * binds to the single-argument overload above, not to this varargs form.
	 */
	public static String label(String key, String ... inserts) {
		return messages.getString(key, inserts);
	}

}
