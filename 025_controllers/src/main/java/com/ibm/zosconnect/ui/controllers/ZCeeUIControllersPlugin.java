package com.ibm.zosconnect.ui.controllers;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.controllers.jetty.SwaggerUIController;

import java.io.File;
import java.security.SecureRandom;

import org.apache.commons.io.FileUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle 
 */
public class ZCeeUIControllersPlugin extends AbstractUIPlugin {
	
	/** Copyright */
	public static final String COPYRIGHT = 
		"Licensed Material - Property of IBM. " + //$NON-NLS-1$
		"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String PLUGIN_ID = "com.ibm.zosconnect.ui.controllers"; //$NON-NLS-1$

	// The shared instance
	private static ZCeeUIControllersPlugin plugin;
	
	/**
	 * The constructor
	 */
	public ZCeeUIControllersPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(final BundleContext context) throws Exception {
		// The static field is set only after the superclass has started, so getDefault returns
		// null until then and the temp file helpers cannot be used before start.
		super.start(context);
		plugin = this;
		try {

			// Clears files left in the state location by an earlier session; any failure is
			// ignored so plug-in start never fails because of it.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
			
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(final BundleContext context) throws Exception {
		//Shutdown the server controller
		if (SwaggerUIController.isSetSingletonInstance()) {
			// The server is stopped only if a singleton was ever created, so stopping does not
			// create a server just to shut it down.
			SwaggerUIController serverController = SwaggerUIController.getSingletonInstance();
			serverController.stopServer();
		
		}
		//Remove temp files
		try {
			// Temp files and directories handed out by the helpers below are removed here; errors
			// are ignored so the superclass stop still runs.
			FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
		} catch (Exception e) {
		}
		// Cleared before super.stop, so calls to the temp helpers after this point fail on a null
		// plugin.
		plugin = null;
		
		// Call super method
		super.stop(context);
	}

	/**
	 * @return the shared instance
	 */
	public static ZCeeUIControllersPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns a new temporary file for use. The file
	 * is stored in the plug-ins state location, which is cleaned
	 * when the plug-in starts and stops.
	 * 
	 * @param ext - The extension of the file. 
	 */
	public static File getTempFile(String ext) {		
		File retVal = null;
		SecureRandom sr = new SecureRandom();

		// Requires the plug-in to be started; the temp helpers read the static instance without a
		// null check.
		String stateLocPath = plugin.getStateLocation().toOSString() + File.separator;

		//Create a temporary file in the zos connect temp directory
		while(retVal == null) {
			// The name is the state location plus "tmp_", a random non-negative number and the
			// extension as given, e.g. ".json" gives "tmp_123.json". Math.abs of Long.MIN_VALUE
			// stays negative, so a leading minus sign can appear.
			String tempFileName = stateLocPath + "tmp_" + Math.abs(sr.nextLong()) + ext; //$NON-NLS-1$
			try {
				File tempFile = new File(tempFileName);
				// A name that already exists is skipped and a new random one is drawn; the loop
				// ends once a file was created, or after logging a failure, when null is returned.
				if(!tempFile.exists()){
					tempFile.createNewFile();
					retVal = tempFile;
				}
			}catch (Exception e) {
				ZCeeUILogger.error(e.getMessage(), e);
				break;
			}
		}
		return retVal;

	}

	/**
	 * Returns a new empty directory directly under the state location, cleaned on start and stop.
	 */
	public static File getTempDir() {
		File retVal = null;
		SecureRandom sr = new SecureRandom();

		String stateLocPath = plugin.getStateLocation().toOSString() + File.separator;

		//Create a temporary directory in the zos connect temp directory
		while(retVal == null) {
			String tempFileName = stateLocPath + "tmp_" + Math.abs(sr.nextLong()); //$NON-NLS-1$
			try {
				File tempDir = new File(tempFileName);
				if(!tempDir.exists()){
					// The result of mkdirs is not checked, so the returned directory is only known
					// to have had no file of that name when checked.
					tempDir.mkdirs();
					retVal = tempDir;
				}
			}catch (Exception e) {
				ZCeeUILogger.error(e.getMessage(), e);
			}
		}
		return retVal;
	}

	/**
	 * Returns a new temporary directory for use. The directory
	 * is created inside a newly named random directory in the 
	 * plug-ins state location, which is cleaned when the plug-in 
	 * starts and stops.
	 * 
	 * @param dirName - The name of the directory. 
	 */
	public static File getTempDir(String dirName) {		
		File retVal = null;
		SecureRandom sr = new SecureRandom();

		String stateLocPath = plugin.getStateLocation().toOSString() + File.separator;

		//Create a temporary directory in the zos connect temp directory
		while(retVal == null) {
			// Builds a random "tmp_" parent, then dirName inside it, so two calls with the same
			// dirName never share a directory.
			String tempFileName = stateLocPath + "tmp_" + Math.abs(sr.nextLong()) + File.separator + dirName; //$NON-NLS-1$
			try {
				File tempDir = new File(tempFileName);
				if(!tempDir.exists()){
					tempDir.mkdirs();
					retVal = tempDir;
				}
			}catch (Exception e) {
				ZCeeUILogger.error(e.getMessage(), e);
			}
		}
		return retVal;

	}
}
