/*
 * Keeps a static handle to the running plug-in between start and stop, and loads images from the
 * bundle's icons folder. Each image is looked up by file name in a static cache, so repeated
 * requests for one name return the same Image. Image loading goes through getDefault, so it needs
 * the plug-in to be started first.
 */
package com.ibm.zosconnect.ui.service;

import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ZCeeUIServicePlugin extends AbstractUIPlugin {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.zosconnect.ui.service"; //$NON-NLS-1$

    // The shared instance
    private static ZCeeUIServicePlugin plugin;

    /**
     * Created on the first image request; holds one Image per distinct file name.
     */
    private static HashMap<String, Image> imageCache;

    /**
     * The constructor
     */
    public ZCeeUIServicePlugin() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set only after super.start completes, so getDefault hands out an initialized plug-in.
        plugin = this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so getDefault returns null from here on.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static ZCeeUIServicePlugin getDefault() {
        return plugin;
    }

    /**
     * For "logo.png", the first call finds icons/logo.png in the bundle, creates the Image and
     * caches it; a second call returns that same cached instance.
     */
    public static Image getImageDescriptor(String fileName) {

        if (imageCache == null) {
            imageCache = new HashMap<String, Image>();
        }

        Image img = imageCache.get(fileName);

        if (img == null) {
            // Precondition: the plug-in must be started, because getDefault is null before start
            // and after stop.
            Bundle bundle = ZCeeUIServicePlugin.getDefault().getBundle();
            Path iconPath = new Path("icons/" + fileName); //$NON-NLS-1$
            URL url = FileLocator.find(bundle, iconPath, null);
            ImageDescriptor imgDscr = ImageDescriptor.createFromURL(url);
            img = imgDscr.createImage();
            imageCache.put(fileName, img);
        }
        return img;
    }
}
