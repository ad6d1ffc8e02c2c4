/*
 * Resolves message IDs to translated text, with any inserts applied, from one resource bundle that
 * is loaded on the first call and kept in a static field for all later calls.
 */
package com.ibm.zosconnect.ui.service.cics;

import com.ibm.zosconnect.ui.resources.utils.MessageBundleWithInserts;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * Looks up translated labels for the CICS service UI.
 * 
 */
public class CicsXlat {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static MessageBundleWithInserts messages = null;

	/**
	 * @param messageID
	 * @param inserts
	 * @return NL translated message
	 */
	public static String label(String messageID, String... inserts) {
		// The bundle is chosen from the default locale at the first call only, so a later change
		// to the default locale has no effect on the text returned.
		if (messages == null) {
			messages = new MessageBundleWithInserts(ResourceBundle.getBundle("com.ibm.zosconnect.ui.service.cics.messages.Messages", Locale.getDefault()));
		}
		// With no inserts given, Java passes an empty array rather than null.
		return messages.getString(messageID, inserts);
	}
}
