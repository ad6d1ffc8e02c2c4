package com.ibm.zosconnect.ui.common;

import com.ibm.zosconnect.ui.common.util.SWTResourceManager;

import org.apache.commons.io.FileUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ZosConnectUICommonPlugin extends AbstractUIPlugin
{
	public static final String COPYRIGHT  = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


	public static final String PLUGIN_ID = "com.ibm.zosconnect.ui.common"; //$NON-NLS-1$

	private static ZosConnectUICommonPlugin plugin;

	/**
	 * The constructor
	 */
	public ZosConnectUICommonPlugin() {
		super();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The static instance is set only after super.start succeeds, so getDefault returns null
		// until then and ZosConnectUILogger.getLog would throw if called that early.
		plugin = this;

		//Clear the plug-in state directory
		try {
			// Anything written to the state location lasts only for one plug-in session; a failed
			// cleanup is swallowed so a locked or missing directory never stops activation.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		} catch (Exception e) {
			//Nope cannot allow this exception to take down the plugin
		}
	}

	public void stop(BundleContext context) throws Exception {
		try{
			// The plugin field is still set here, and it is cleared only after both cleanups
			// below, so this call must stay above the null assignment.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		}catch (Exception e) {
			//Nope cannot allow this exception to take down the plugin
		}try {
			// Disposing shared SWT resources makes any Color cached in static constants, such as
			// those in ZosConnectApiProjectConstants, unusable after stop.
			SWTResourceManager.dispose();
		} catch (Exception e) {
			//Again not allowing errors from this to take out the plugin
		}
		plugin = null;
		super.stop(context);
	}

	public static ZosConnectUICommonPlugin getDefault() {
		return plugin;
	}
}
