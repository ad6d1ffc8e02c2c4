package com.ibm.zosconnect.ui;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ZCeeUIPlugin extends AbstractUIPlugin {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	public static final String TAG = ZCeeUIPlugin.class.getName();

	public static final String PLUGIN_ID = "com.ibm.zosconnect.ui"; //$NON-NLS-1$

	private static final String[] RequiredActivityIds = {
		"org.eclipse.javaDevelopment"
	};
	
	private static final String[] OptionalActivityIds = {
		"org.eclipse.wst.json.activity",
		"org.eclipse.wst.xml.activity"
	};
	
	// The shared instance
	private static ZCeeUIPlugin plugin;

	/**
	 * The constructor
	 */
	public ZCeeUIPlugin() {
		// The platform creates the single instance; it is also set in start() and cleared in
		// stop(), so getDefault() returns null before construction and after stop().
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		
		//Delete the files in the plugin metadata directory
		try {
			// Anything left in the plug-in state location from an earlier session is deleted on
			// every start; failures, such as a missing directory, are ignored so startup
			// continues.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		} catch (Exception e) {
			//do nothing on the exception
		}

		// Ensure that required workbench capabilities are actually enabled.
		final Display display = Display.getDefault();
		// Workbench and activity-manager calls must run on the UI thread, and start() may run
		// before the workbench exists, so this work is queued with asyncExec rather than done
		// inline.
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				ZCeeUILogger.info("Ensure required capabilities are enabled..."); //$NON-NLS-1$
				try {
					IWorkbench workbench = PlatformUI.getWorkbench();
					IWorkbenchActivitySupport workbenchActivitySupport = workbench.getActivitySupport();
					IActivityManager activityManager = workbenchActivitySupport.getActivityManager();
					
					Set<String> definedActivityIds = activityManager.getDefinedActivityIds();
					ZCeeUILogger.info("definedActivityIds={0}", definedActivityIds);
					Set<String> enabledActivityIds = activityManager.getEnabledActivityIds();
					ZCeeUILogger.info("enabledActivityIds={0}", enabledActivityIds);
					
					// Update enabled set if necessary.
					Set<String> newEnabledActivityIds = null;
					
					// Verify that required activity ids are defined and enabled.
					for (String requiredActivityId : RequiredActivityIds) {
						// An id that the activity manager does not define cannot be enabled, so it
						// is only logged and never added to the new set.
						if (!definedActivityIds.contains(requiredActivityId)) {
							ZCeeUILogger.info("required activityId {0} not defined!", requiredActivityId); //$NON-NLS-1$
						} else if (!enabledActivityIds.contains(requiredActivityId)) {
							ZCeeUILogger.info("required activityId {0} not enabled!", requiredActivityId); //$NON-NLS-1$
							if (newEnabledActivityIds == null) {
								// The copy is made lazily, so setEnabledActivityIds is called only
								// when at least one defined id is still disabled, and the live
								// enabled set is never changed in place.
								newEnabledActivityIds = new HashSet<String>(enabledActivityIds);
							}
							newEnabledActivityIds.add(requiredActivityId);
						}
					}
					
					// Check the optional capability ids, but don't generate a warning for them.
					for (String optionalActivityId : OptionalActivityIds) {
						// Optional ids follow the same rule as required ones: enable them if they
						// are defined, and skip them otherwise. The only difference is the wording
						// of the log message.
						if (!definedActivityIds.contains(optionalActivityId)) {
							ZCeeUILogger.info("optional activityId {0} not defined", optionalActivityId); //$NON-NLS-1$
						} else if (!enabledActivityIds.contains(optionalActivityId)) {
							ZCeeUILogger.info("optional activityId {0} not enabled", optionalActivityId); //$NON-NLS-1$
							if (newEnabledActivityIds == null) {
								newEnabledActivityIds = new HashSet<String>(enabledActivityIds);
							}
							newEnabledActivityIds.add(optionalActivityId);
						}
					}
					
					if (newEnabledActivityIds != null) {
						ZCeeUILogger.info("calling setEnabledActivityIds({0})...", newEnabledActivityIds);
						// The set passed here replaces the whole enabled set, which is why it
						// starts as a copy of the current ids rather than holding only the
						// additions.
						workbenchActivitySupport.setEnabledActivityIds(newEnabledActivityIds);
						ZCeeUILogger.info("returned from setEnabledActivityIds()", newEnabledActivityIds);
					}
				} catch (Exception e) {
					// Any failure is logged and swallowed, so a workbench that is missing or
					// shutting down does not stop the plug-in from starting.
					ZCeeUILogger.error(e);
				}
			}
		});  // display.asyncExec
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		try {
			// The state directory is cleared before plugin is nulled and super.stop runs, while
			// getStateLocation() can still be reached through the instance.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		} catch (Exception e) {
			//do nothing on the exception
		}
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static ZCeeUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is resolved relative to this plug-in's own bundle, identified by PLUGIN_ID.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

}
