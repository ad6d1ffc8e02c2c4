package com.ibm.zosconnect.ui.common.util;

import com.ibm.zosconnect.ui.common.ZCeeUICommonPlugin;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;

/**
 * Static utilities for {@link File} instances.
 * 
 *
 */
public class FileUtilz {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Given a parent File directory and a directory name, returns
	 * a unique directory by appending a number to the end of the 
	 * directory name which is incremented by one on each attempt.
	 *  
	 * @param parentDirectory
	 * 		The parent directory.
	 * @param directoryName
	 * 		The naive name of the directory.
	 * @return
	 * 		A directory name which is unique.
	 */
	public static File getUniqueDirectory(File parentDirectory, String directoryName) {
		File retVal = null;
		int ordinal = 0;
		
		// Concatenating a null parent gives the literal text "null" as the prefix.
		File directory = new File(parentDirectory + File.separator + directoryName);
		
		while(retVal == null) {
			if(!directory.exists()) {
				// The result of mkdirs is not checked, so the returned directory may not have been
				// created.
				directory.mkdirs();
				retVal = directory;
			} else {
				// Suffixes start at 0, so the candidates run "name", "name0", "name1", and so on.
				directory = new File(parentDirectory + File.separator + directoryName + ordinal);
				ordinal ++;
			} 
		}
		
		return directory;
	}
	
	/**
	 * Creates a new empty {@link File} within the {@code parentdirectory} directory.
	 * 
	 * <p>
	 * The file is guaranteed to NEW and does not exist in the parent directory.
	 * </p>
	 * 
	 * @param parentDirectory
	 * 		The parent directory to create the tempory file in.
	 * @param extension
	 * 		A string representing the extension of the file, including the {@code .} such as {@code .txt}.
	 * 
	 * @return
	 * 		The created file.
	 * 
	 * @throws IOException
	 * Thrown if an error occurs creating the file using {@link File#createNewFile()}.
	 */
	public static File getUniqueFile(File parentDirectory, String extension) throws IOException {
		File 			retVal = null;
		SecureRandom 	random = new SecureRandom();
		String 			path = parentDirectory.getAbsolutePath() + 
				File.separator; 
		
		while(retVal == null) {
			// Math.abs of Long.MIN_VALUE stays negative, so a name can carry a leading minus sign.
			String tmp = path + "tmp_" + 
					Math.abs(random.nextLong()) + 
					extension; 
			
			File tmpFile = new File(tmp);
			
			// Between the exists check and the create, another process could take the same name;
			// createNewFile then returns false, and that result is ignored.
			if(!tmpFile.exists()) {
				tmpFile.createNewFile();
				retVal = tmpFile;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns the relative path to the location {@code sourcePath} for a specified {@link File}.
	 * 
	 * <p>
	 * If the relative path can be determined then we return it, however we also strip any leading {@link File#separator}.
	 * </p>
	 * 
	 * <p>
	 * The file must exist within the path.
	 * </p>
	 * 
	 * @param sourcePath
	 * 		The fully qualified absolute path that is associated with {@code file}.
	 * @param file
	 * 		The {@code File} instance from which we want to obtain the relative path.
	 * 
	 * @return
	 * 		The relative path.
	 */
	public static String getRelativePath(String sourcePath, File file) {
		
		// This assumes file lies under sourcePath; a shorter absolute path throws
		// StringIndexOutOfBoundsException. For example "/a/b" under "/a" gives "/b", which becomes
		// "b".
		String path = file.getAbsolutePath().substring(sourcePath.length());
		
		if(path.startsWith(File.separator)) {
			path = path.substring(1);
		}
		
		return path;
	}
	
	/**
	 * Creates a new temporary file in the plug-in state location.
	 * 
	 * <p>
	 * The file is guaranteed to NEW and does not exist in the plug-in state location.
	 * </p>
	 * 
	 * @param extension
	 * 		A string representing the extension of the file, including the {@code .} such as {@code .txt}.
	 * 
	 * @return
	 * 		The created file.
	 * 
	 * @throws IOException
	 * Thrown if an error occurs creating the file using {@link File#createNewFile()}.
	 */
	public static File getTempFile(String extension) throws IOException {
		File 			retVal = null;
		SecureRandom 	random = new SecureRandom();
		ZCeeUICommonPlugin 	plugin = ZCeeUICommonPlugin.getDefault();
		String 			path = plugin.getStateLocation().toOSString() + 
				File.separator; 
		
		// A null extension passes this test and is joined with "."; an extension without a dot,
		// such as "txt", becomes ".txt".
		if(!StringUtils.startsWith(extension, ".")) {
			extension  = StringUtils.join(".", extension);
		}
		
		while(retVal == null) {
			String tmp = path + "tmp_" + 
					Math.abs(random.nextLong()) + 
					extension; 
			
			File tmpFile = new File(tmp);
			
			if(!tmpFile.exists()) {
				tmpFile.createNewFile();
				retVal = tmpFile;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Creates a new temporary directory in the plug-in state location.
	 * 
	 * <p>
	 * The directory is guaranteed to NEW and does not exist in the plug-in state location.
	 * </p>
	 * 
	 * @return
	 * 		The created directory.
	 */
	public static File getTempDir() {
		File 			retVal = null;
		SecureRandom 	random = new SecureRandom();
		ZCeeUICommonPlugin 	plugin = ZCeeUICommonPlugin.getDefault();
		String 			path = plugin.getStateLocation().toOSString() + 
				File.separator; 
		
		while(retVal == null) {
			// Same naming as getTempFile but with no extension; mkdirs also creates any missing
			// parents.
			String tmp = path + "tmp_" + Math.abs(random.nextLong()); 
			
			File tmpFile = new File(tmp);
			
			if(!tmpFile.exists()) {
				tmpFile.mkdirs();
				retVal = tmpFile;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns true if the {@link IFile} exists in the workspace.
	 * 
	 * @param file
	 * 		The file instance to test.
	 * 
	 * @return
	 * 		True if the file exists, false otherwise.
	 */
	public static boolean exists(IFile file) {
		boolean retVal = false;
		
		if(file != null && file.exists()) {
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Returns true if the {@link File} exists on the file system.
	 * 
	 * @param file
	 * 		The file instance to test.
	 * 
	 * @return
	 * 		True if the file exists, false otherwise.
	 */
	public static boolean exists(File file) {
		boolean retVal = false;
		
		if(file != null && file.exists()) {
			retVal = true;
		}
		
		return retVal;
	}
}
