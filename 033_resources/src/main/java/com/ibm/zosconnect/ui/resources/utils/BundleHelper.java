/*
 * Maps each UI resource bundle family (labels, icons, errors, descriptions, untranslated labels,
 * colon) to its base name, and loads a bundle by name for the JVM's current default locale.
 */
package com.ibm.zosconnect.ui.resources.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public class BundleHelper {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, "
                    + "2017. All Rights Reserved. US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure restricted by GSA ADP Schedule "
                    + "Contract with IBM Corp.";

    /*
     * Resource bundles
     */
    public static final String LABELS_PROPERTY = "com.ibm.zosconnect.ui.resources.properties.Labels";
    public static final String ICONS_PROPERTY = "com.ibm.zosconnect.ui.resources.properties.Icons";
    public static final String ERRORS_PROPERTY = "com.ibm.zosconnect.ui.resources.properties.Errors";
    public static final String DESCRIPTIONS_PROPERTY = "com.ibm.zosconnect.ui.resources.properties.Descriptions";
    public static final String NOXLAT_PROPERTY = "com.ibm.zosconnect.ui.resources.properties.NoXlatLabels";
    public static final String COLON_PROPERTY = "com.ibm.zosconnect.ui.resources.properties.Colon";

    /**
     * Get the specified resource bundle.
     * 
     * @param bundleName The name of the resource bundle to get.
     * @return The resource bundle.
     */

    public static ResourceBundle getResourceBundle(String bundleName) {
        // The default locale is read on every call, so a change to it affects later loads;
        // getBundle falls back from the specific locale to the base properties and throws
        // MissingResourceException if no bundle of that name exists.
        return ResourceBundle.getBundle(bundleName, Locale.getDefault());
    }
}
