package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.ui.resources.utils.MessageBundleWithInserts;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Translator class for requests related to the mqimpl package
 * 
 */
public class MQXlat {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The bundle is loaded once at class load with the default locale at that moment. Later locale
	 * changes are not picked up. A missing bundle makes class initialization fail.
	 */
	private static MessageBundleWithInserts messages = new MessageBundleWithInserts(
			ResourceBundle.getBundle("com.ibm.zosconnect.ui.service.mq.messages.Messages", Locale.getDefault()));

	/**
	 * @param key
	 *            Translation resource key
	 * @return translated string
	 */
	public static String getMessage(final String key) {
		return messages.getString(key);
	}

	/**
	 * @param key
	 *            Translation resource key
	 * @param inserts
	 *            Objects get replaced
	 * @return Translated string with the inserts read from messages
	 */
	public static String getMessage(final String key, final String... inserts) {
		// Inserts are filled into the message text looked up by key.
		return messages.getString(key, inserts);
	}

	
}
