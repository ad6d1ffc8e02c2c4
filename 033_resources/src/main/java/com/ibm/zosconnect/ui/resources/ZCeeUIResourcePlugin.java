package com.ibm.zosconnect.ui.resources;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class ZCeeUIResourcePlugin extends AbstractUIPlugin {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	public static String PLUGIN_ID = "com.ibm.zosconnect.ui.resources";

	// The shared instance
	private static ZCeeUIResourcePlugin plugin;

	// The constructor
	public ZCeeUIResourcePlugin() {
		// The framework creates the instance; start() sets the field again, so getDefault() is
		// non-null from construction until stop().
		plugin = this;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		context = bundleContext;
		plugin = this;
		try {
			// Runs after super.start() so getStateLocation() is available; the state folder is
			// emptied on every start, so nothing written there outlives a session. A missing or
			// locked folder is ignored so startup never fails on it.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		} catch (Exception e) {
			// Do nothing
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		try {
			// Clears the state folder before plugin is nulled, because the call goes through the
			// static field; failures are swallowed so shutdown always reaches super.stop().
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		} catch (Exception e) {
			// Do nothing
		}
		// Cleared before super.stop(), so getDefault() and getContext() return null once the
		// bundle is stopping.
		plugin = null;
		context = null;
		super.stop(bundleContext);
	}

	/**
	 * Returns the shared instance of the plug-in.
	 * 
	 * @return the shared instance of this plug-in
	 */
	public static ZCeeUIResourcePlugin getDefault() {
		return plugin;
	}

	/**
	 * Get a file within the bundle available as an actual file on a file system
	 * (i.e. with a File object).
	 * 
	 * @param relPath path relative to the bundle's BundleContent folder
	 * @return File object pointing to the bundle file.
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public static File getBundleContent(String relPath) throws URISyntaxException, IOException {
		// Get this plug-in's bundle
		Bundle bundle = Platform.getBundle(PLUGIN_ID);

		// Translate bundle specific relative path to fully qualified file path
		// on the file system.
		relPath = StringUtils.replace(relPath, "\\", "/");
		// Backslashes were turned into forward slashes first, so "a\\b.txt" resolves as
		// BundleContent/a/b.txt in the bundle.
		Path path = new Path("BundleContent/" + relPath);
		URL fileURL = FileLocator.find(bundle, path, null);
		// If find() returns null because the path is absent, this call fails rather than returning
		// a missing File.
		fileURL = FileLocator.toFileURL(fileURL);

		return new File(fileURL.getFile());
	}
}
