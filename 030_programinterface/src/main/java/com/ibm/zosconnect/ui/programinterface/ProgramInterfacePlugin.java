package com.ibm.zosconnect.ui.programinterface;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.preferences.EnWPreferencesPage;

import java.util.logging.Logger;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 */
public class ProgramInterfacePlugin extends AbstractUIPlugin implements IResourceChangeListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.zosconnect.ui.programinterface"; //$NON-NLS-1$

	public static final String TC_EDITOR_ID = PLUGIN_ID + ".editors.TestCaseEditor";

	public static final String PGM_INTERFACE_EDITOR_ID = "com.ibm.zosconnect.editors.programinterface";

	// The shared instance
	private static ProgramInterfacePlugin plugin;
	
	private Logger logger = Logger.getLogger(this.getClass().getName());
	
	/**
	 * The constructor
	 */
	public ProgramInterfacePlugin() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// Exceptions from startup, including a failed listener registration, are logged rather
		// than rethrown, so the bundle still activates.
		try {
			super.start(context);
			logger.entering(this.getClass().getName(), "start(BundleContext context)");
			// The shared instance is published only after super.start succeeds; before that
			// getDefault returns null.
			plugin = this;
			
			// Registered for POST_CHANGE events only; resourceChanged then receives workspace
			// deltas after each change completes.
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
			logger.exiting(this.getClass().getName(), "start(BundleContext context)");
		} 	catch (Throwable e) {
			EclipseLogger.logError(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getDefault returns null while the bundle is shutting down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static ProgramInterfacePlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Workspace change notifications are currently ignored.
	 */
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
	}
	
	/**
	 * Both message-type preferences default to false; this relies on
	 * EnWPreferencesPage.messageTypes having at least two entries.
	 */
	@Override
	protected void initializeDefaultPreferences(IPreferenceStore store) {
		store.setDefault(EnWPreferencesPage.messageTypes[0], false);
		store.setDefault(EnWPreferencesPage.messageTypes[1], false);
	}
}
