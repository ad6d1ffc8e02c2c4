package com.ibm.zosconnect.ui.controllers;

import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.controllers.jetty.ZosConnectSwaggerUIController;

import java.io.File;
import java.security.SecureRandom;

import org.apache.commons.io.FileUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ZosConnectUIControllersPlugin extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.zosconnect.ui.controllers"; //$NON-NLS-1$

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

    // The shared instance
    private static ZosConnectUIControllersPlugin plugin;
    
    /**
     * The constructor
     */
    public ZosConnectUIControllersPlugin() {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // The shared instance is set before the cleanup below, which reads the state location
        // through it.
        plugin = this;
        
    	// clean out any temp files from last session
        try {
        	// Files from the previous session are removed here; a file that cannot be deleted is
        	// ignored, so start never fails on cleanup.
        	FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
        }
        catch(Exception exc) {
        	// This is ok if one cant be deleted this time.
        }
        
   		// start the swagger ui server
        ZosConnectSwaggerUIController serverController = ZosConnectSwaggerUIController.getSingletonInstance();
		// The server is started only after cleanup, so it never sees temp files left by the
		// previous session.
		serverController.startServer();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {

    	// stop the swagger ui server
        ZosConnectSwaggerUIController serverController = ZosConnectSwaggerUIController.getSingletonInstance();
		// The server is stopped before the state directory is cleaned, so it no longer holds files
		// there.
		serverController.stopServer();
		
        // clean out any temp files
        try {
        	FileUtils.cleanDirectory(plugin.getStateLocation().toFile());
        }
        catch(Exception exc) {
        	// Leftover files are cleaned again on the next start.
        }
    	
        // The shared instance is cleared only after cleanup, because cleanup reads the state
        // location through it.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static ZosConnectUIControllersPlugin getDefault() {
        return plugin;
    }

    
    /**
     * Get the next tmp file object
     * @param extension
     * @return the temp file
     */
    public static File getTempFile(String extension) {
    	
    	File retVal = null;
    	// Names are random 64-bit values, and a name that already exists is skipped, so retries
    	// are unlikely to collide.
    	SecureRandom random = new SecureRandom();
    	String path = new StringBuilder().append(getDefault().getStateLocation().toOSString()).append(File.separator).toString();
    	// This loops until a new file is created, and a failure is logged and ends the loop, so
    	// null is returned when the file cannot be created.
    	while(retVal == null) {
    		// Math.abs(Long.MIN_VALUE) stays negative, so a name can rarely read
    		// "tmp_-9223372036854775808".
    		String nextFileName = new StringBuilder().append(path).append("tmp_").append(Math.abs(random.nextLong())).append(extension).toString(); 
    		try {
    			File nextFile = new File(nextFileName);
    			if(!nextFile.exists()) {
    				// The file is created empty, and the caller owns it until the plugin state
    				// directory is cleaned.
    				nextFile.createNewFile();
    				retVal = nextFile;
    			}
    		}
    		catch(Exception exc) {
    			ZosConnectUILogger.error(exc.getMessage(), exc);
    			break;
    		}

    	}
    	return retVal;    	
    }
    
    
    /**
     * Get the next tmp directory object
     * @return the temp dir
     */
    public static File getTempDir() {
    	
    	File retVal = null;
    	SecureRandom random = new SecureRandom();
    	String path = new StringBuilder().append(getDefault().getStateLocation().toOSString()).append(File.separator).toString();
    	while(retVal == null) {
    		String nextFileName = new StringBuilder().append(path).append("tmp_").append(Math.abs(random.nextLong())).toString(); 
    		try {
    			File nextFile = new File(nextFileName);
    			if(!nextFile.exists()) {
    				// The mkdirs result is not checked, so the returned directory may not exist.
    				nextFile.mkdirs();
    				retVal = nextFile;
    			}
    		}
    		catch(Exception exc) {
    			ZosConnectUILogger.error(exc.getMessage(), exc);
    		}

    	}
    	return retVal;    	
    }

    
    /**
     * Get the next tmp directory object
     * @return the temp dir
     */
    public static File getTempDir(String subDirName) {
    	
    	File retVal = null;
    	SecureRandom random = new SecureRandom();
    	String path = new StringBuilder().append(getDefault().getStateLocation().toOSString()).append(File.separator).toString();
    	while(retVal == null) {
    		// Gives a path such as state/tmp_123/sub, where the random part is the parent and
    		// subDirName is the leaf that is returned.
    		String nextFileName = new StringBuilder().append(path).append("tmp_").append(Math.abs(random.nextLong())).append(File.separator).append(subDirName).toString(); 
    		try {
    			File nextFile = new File(nextFileName);
    			if(!nextFile.exists()) {
    				nextFile.mkdirs();
    				retVal = nextFile;
    			}
    		}
    		catch(Exception exc) {
    			ZosConnectUILogger.error(exc.getMessage(), exc);
    		}

    	}
    	return retVal;    	
    }
    
}
