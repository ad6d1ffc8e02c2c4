/*
 * Wraps one ResourceBundle and returns its strings either as stored or with positional inserts
 * filled in by MessageFormat; the bundle is fixed at construction, either loaded by base name for
 * the default locale or supplied ready-made.
 */
package com.ibm.zosconnect.ui.resources.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class MessageBundleWithInserts {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, "
                    + "2017. All Rights Reserved. US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure restricted by GSA ADP Schedule "
                    + "Contract with IBM Corp.";

    private ResourceBundle resourceBundle;

    /**
     * @param bundleName the name of the resource bundle to load
     */
    public MessageBundleWithInserts(String bundleName) {
        // The bundle is loaded here at construction, so a wrong base name fails now rather than on
        // the first lookup.
        resourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
    }

    public MessageBundleWithInserts(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    public String getString(String key) {
        return resourceBundle.getString(key);
    }

    public String getString(String key, Object[] inserts) {
        String message = resourceBundle.getString(key);
        if (message == null) {
            message = key; // fall back to the message key itself
        }

        // Replace any null inserts with the text "null"
        for (int i = 0; i < inserts.length; i++) {
            // The caller's array is changed in place, so any slot that held null reads "null"
            // afterwards; inserts itself must not be null.
            if (inserts[i] == null) {
                inserts[i] = "null";
            }
        }
        // Example: the pattern "Service {0} has {1} APIs" with inserts {"orders", 3} gives
        // "Service orders has 3 APIs"; MessageFormat treats a single quote in the pattern as an
        // escape character.
        return MessageFormat.format(message, inserts);
    }
}
