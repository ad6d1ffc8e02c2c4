/*
 * Gives static, lazily created access to the UI resource bundles named in BundleHelper: four are
 * wrapped in MessageBundleWithInserts so callers can fill in inserts, while the untranslated
 * labels and icons are plain ResourceBundles. Each getter loads its bundle on the first call and
 * caches it in a static field. Every later call returns that same object, which keeps the locale
 * that was the default at the first call.
 */
package com.ibm.zosconnect.ui.resources.utils;

import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Lazily loaded access to the UI resource bundles.
 */
public class ZosConnectUIMessages extends AbstractUIPlugin {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, "
                    + "2017. All Rights Reserved. US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure restricted by GSA ADP Schedule "
                    + "Contract with IBM Corp.";

    // Resource bundles
    private static MessageBundleWithInserts labels;
    private static MessageBundleWithInserts descriptions;
    private static MessageBundleWithInserts colon;
    private static MessageBundleWithInserts errors;
    private static ResourceBundle noxlatlabels;
    private static ResourceBundle icons;

    // The shared instance
    private static ZosConnectUIMessages messages;

    /**
     * If the Labels bundle is missing, the first call throws MissingResourceException before the
     * field is assigned, so the field stays null and the next call tries the load again.
     */
    public static MessageBundleWithInserts getLabel() {
        if (labels == null)
            labels = new MessageBundleWithInserts(BundleHelper.LABELS_PROPERTY);
        return labels;
    }

    public static MessageBundleWithInserts getDescription() {
        if (descriptions == null)
            descriptions = new MessageBundleWithInserts(BundleHelper.DESCRIPTIONS_PROPERTY);
        return descriptions;
    }

    public static MessageBundleWithInserts getError() {
        if (errors == null)
            errors = new MessageBundleWithInserts(BundleHelper.ERRORS_PROPERTY);
        return errors;
    }

    public static MessageBundleWithInserts getColon() {
        if (colon == null)
            colon = new MessageBundleWithInserts(BundleHelper.COLON_PROPERTY);
        return colon;
    }

    /**
     * Returned as a raw ResourceBundle, so lookups on it take no inserts and go through getString
     * on the bundle directly.
     */
    public static ResourceBundle getNoXlatLabel() {
        if (noxlatlabels == null)
            noxlatlabels = BundleHelper.getResourceBundle(BundleHelper.NOXLAT_PROPERTY);
        return noxlatlabels;
    }

    public static ResourceBundle getIcon() {
        if (icons == null)
            icons = BundleHelper.getResourceBundle(BundleHelper.ICONS_PROPERTY);
        return icons;
    }

    /**
     * Returns the shared instance of the plug-in.
     * 
     * @return the shared instance of this plug-in
     */
    public static ZosConnectUIMessages getDefault() {
        return messages;
    }
}
