/*
 * Looks up translated UI strings for this plug-in from the Messages resource bundle for the
 * default locale, filling the given inserts into the message.
 */
package com.ibm.zosconnect.ui.service.imsdb;

import com.ibm.zosconnect.ui.resources.utils.MessageBundleWithInserts;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *
 * Xlat for this project
 *
 */
@SuppressWarnings("nls")
public class ImsDbXlat {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static MessageBundleWithInserts messages;

    /**
     * The bundle wrapper is created on the first call and reused afterwards, so the locale in
     * effect at that first call applies to all later lookups.
     */
    public static String label(String key, String... inserts) {
        if (messages == null) {
            messages = new MessageBundleWithInserts(
                    ResourceBundle.getBundle("com.ibm.zosconnect.ui.service.imsdb.messages.Messages", Locale.getDefault()));
        }
        return messages.getString(key, inserts);
    }
}
