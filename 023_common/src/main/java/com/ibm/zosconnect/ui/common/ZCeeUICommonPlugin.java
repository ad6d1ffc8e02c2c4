package com.ibm.zosconnect.ui.common;

import com.ibm.etools.zusage.core.UsagePlugin;
import com.ibm.etools.zusage.core.model.IOfferingUsageRegistry;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;

import org.apache.commons.io.FileUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 ***********************************************************************************************************************
 * The activator class controls the plug-in life cycle
 ***********************************************************************************************************************
 */
public class ZCeeUICommonPlugin extends AbstractUIPlugin {

    /**
     * Restarting the workbench always discards this bundle's saved state, because the state
     * directory is emptied in start and again in stop.
     */
    public static final String COPYRIGHT            = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - " +
                                                    "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    // The plug-in ID
    public static final String PLUGIN_ID            = "com.ibm.zosconnect.ui.common"; //$NON-NLS-1$

    // Usage Collector Offering ID
    public static final String OFFERING_ID          = "5655CEE"; //$NON-NLS-1$

    // Usage Collector Offering Name
    public static final String OFFERING_NAME        = "IBM z/OS Connect Enterprise Edition"; //$NON-NLS-1$

    // The shared instance
    private static ZCeeUICommonPlugin plugin;

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
     */
    @SuppressWarnings("restriction")
    @Override
    public void start(
                      BundleContext context)
                                            throws Exception {
        // super.start must run before getStateLocation is used, and plugin is set first so that
        // getDefault works for the rest of start.
        super.start(context);
        plugin = this;

        // Cleanup the workspace metadata directory
        try {
            // A failure to empty the state directory is ignored, so it never stops the bundle from
            // starting.
            FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
        } catch (Exception exc) {
            ; // Do nothing
        }

        // Register usage data collector here
        IOfferingUsageRegistry usageRegistry = UsagePlugin.getOfferingRegistry();
        // Looks up the offering by its ID and registers it on first use, so calling this on every
        // start does not add a second entry.
        usageRegistry.findOrRegisterOffering(OFFERING_ID, OFFERING_NAME);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(
                     BundleContext context)
                                           throws Exception {
        // Cleanup the workspace metadata directory
        try {
            // This relies on plugin still being set; it is cleared only after this cleanup and the
            // resource disposal.
            FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
        } catch (Exception exc) {
            ; // Do nothing
        }

        // Dispose the cached SWT resources
        try {
            // This is in its own try block, so a failure here still lets stop clear plugin and
            // call super.stop.
            SWTResourceManager.dispose();
        } catch (Exception exc) {
            ; // Do nothing
        }
        // After this line getDefault returns null until the bundle is started again.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static ZCeeUICommonPlugin getDefault() {
        return plugin;
    }

}
