package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBModelUtil;
import com.ibm.zosconnect.ui.common.util.swagger.ZosConnectSwaggerUtil;
import com.ibm.zosconnect.ui.controllers.ZosConnectUIControllersPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class ZosConnectApiExportController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE " //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users" //$NON-NLS-1$
			+ " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
			+ "Schedule Contract with Example Vendor"; //$NON-NLS-1$

	private IProject inputProject;
	private String outputZipFilePath;
	private File outputZipFile;
	private String inputProjectPath;

	public ZosConnectApiExportController(IProject project) {
		inputProject = project;
	}

	public void setOutputFileName(String outputFileName) {
		outputZipFilePath = outputFileName;
	}

	/**
	 * Saves a cleaned-up copy of the project's package.xml to a temporary file
	 * and returns whether any methods were removed together with that file.
	 * Removes all methods without a service reference
	 * Removes all empty paths as a result (if existed)
	 * If there are no paths to export, throws a ZosConnectUIException
	 */
	@SuppressWarnings("nls")
	public Pair<Boolean, File> postProcessPackageXml() throws Exception {
		final String packageXmlName = "package.xml";
		
		File returnZipFile = null;
		boolean removedOptions = false;
		
		// Prepare controllers and utils
		ZosConnectApiProjectController projController = new ZosConnectApiProjectController(inputProject);
		
		IFile packageXmlFile = inputProject.getFile(packageXmlName);
		ZosConnectApiController modelController = null;

		// Generate a temporary ZosConnectApiController for cleanups
		modelController = new ZosConnectApiController(packageXmlFile, projController);
		// Edits go to an unmarshalled copy, so the package.xml in the workspace is left untouched.
		ZosConnectApi tempModel = modelController.unmarshall();
		ZosConnectApiController tempModelController = new ZosConnectApiController(tempModel, projController);
		
		// Parse through each path; the index only advances when nothing was removed
		List<PathType> pathList = tempModelController.getApiPaths();
		// The index advances only when the current path survives, because removeApiPath shrinks
		// this list and the next path slides into slot i.
		for (int i = 0; i < pathList.size();) {
			
			PathType currPath = pathList.get(i);
			List<MethodType> methodList = currPath.getMethod();
			
			// Running sanity cleanup on relativePath
			String relativePath = currPath.getRelativePath();
			relativePath = ZosConnectSwaggerUtil.stripQueryParameters(relativePath);
			currPath.setRelativePath(relativePath);
			
			// Same pattern as the outer loop: j stays put after a removal so the method that
			// shifts into slot j is still checked.
			for (int j = 0; j < methodList.size();) {
				
				MethodType currMethod = methodList.get(j);
				
				// Remove methods that have no service reference
				if (currMethod.getZosConnectServiceRef() == null) {
					removedOptions = true;
					// Methods are removed by type, so this relies on each type appearing at most
					// once per path; the list must shrink here or this loop never ends.
					tempModelController.removePathMethod(currPath, currMethod.getType());
				} else {
					j++;
				}

			}
			
			// If after all the method operations have been run, then
			// the pathType has 0 methods left, we remove the empty path, too
			
			if (currPath.getMethod().isEmpty()) {
				tempModelController.removeApiPath(currPath);
			} else {
				i++;
			}

		}
		
		// Check to make sure modified API still usable
		if (tempModelController.getApiPaths().isEmpty()) {
			throw new ZosConnectUIException(Xlat.error("API_NO_PATHS_ERROR"));
		}
		
		// Save as temporary package.xml file
		File tempDir = ZosConnectUIControllersPlugin.getTempDir();
		// The file name is fixed, so every export reuses and overwrites the same file in the
		// plugin temp directory.
		File tempPackageXmlFile = new File(tempDir.getAbsolutePath() + File.separator + packageXmlName);
		tempPackageXmlFile.createNewFile();

		ZosConnectJAXBModelUtil.marshall_ZosConnectApi(tempModel, tempPackageXmlFile);
		returnZipFile = tempPackageXmlFile;
		
		return Pair.of(removedOptions, returnZipFile);
	}

	/**
	 * Requires setOutputFileName first. Returns true when methods without a service reference were
	 * dropped from the exported package.xml.
	 */
	public boolean createZipFile() throws Exception {
		
		boolean removedOptions = false;
		
		outputZipFile = new File(outputZipFilePath);
		
		inputProjectPath = inputProject.getLocation().toOSString();
		FileOutputStream fos = new FileOutputStream(outputZipFile);
		ZipOutputStream zos = new ZipOutputStream(fos);
		zos.setMethod(Deflater.DEFLATED);
								
		// Postprocess the project's package.xml file
		Pair<Boolean, File> newPackageXml = postProcessPackageXml();
		removedOptions = newPackageXml.getLeft();
		File newPackageXmlFile = newPackageXml.getRight();		
		// Paths are taken relative to the temp directory, so the cleaned file goes in as
		// package.xml at the zip root.
		addFile(newPackageXmlFile.getParentFile().getAbsolutePath(), newPackageXmlFile, zos);
		
		for (IResource member : inputProject.members()) {
			String memberName = member.getName();
			
			// Members whose names start with "." are never exported, at any depth below the top
			// level they are still copied.
			if (!StringUtils.startsWith(memberName, ".")) {	// Ignore dot files
				File toAdd = member.getLocation().toFile();
				// Ignore non-temporary package.xml file
				if (!StringUtils.equals("package.xml", toAdd.getName())) {
					addFile(inputProjectPath, toAdd, zos);
				}
			}
		}
		
		// Closing the zip stream writes the central directory; without it the file is not a valid
		// archive.
		IOUtils.closeQuietly(zos);
		IOUtils.closeQuietly(fos);
		
		return removedOptions;
	}

	@SuppressWarnings("nls")
	private void addFile(String sourcePath, File file, ZipOutputStream zos) throws Exception {
		String newFileRelPath = FileUtilz.getRelativePath(sourcePath, file);
		// Zip entry names use forward slashes, so Windows separators are converted.
		newFileRelPath = StringUtils.replace(newFileRelPath, "\\", "/");

		// Directories get their own entry, then their contents are added recursively
		if (file.isDirectory()) {
			// A trailing slash is what marks the entry as a directory; empty directories still get
			// an entry.
			ZipEntry entry = new ZipEntry(newFileRelPath + "/");
			zos.putNextEntry(entry);
			zos.closeEntry();
			for (File nestedFile : file.listFiles()) {
				addFile(sourcePath, nestedFile, zos);
			}
			return;
		}

		ZipEntry entry = new ZipEntry(newFileRelPath);
		zos.putNextEntry(entry);
		try (FileInputStream fis = new FileInputStream(file)) {
			IOUtils.copy(fis, zos);
		}
		zos.closeEntry();

	}

	/**
	 * Returns null before createZipFile has run or when reading fails.
	 */
	public byte[] getZipFileBytes() {
		byte[] fileBytes = null;

		if (outputZipFile != null) {
			File file = outputZipFile;
			try {
				FileInputStream fin = new FileInputStream(file);
				// Assumes the zip is under 2 GB and that one read fills the array.
				fileBytes = new byte[(int) file.length()];
				fin.read(fileBytes);
				fin.close();
			} catch (Exception e) {
				ZosConnectUILogger.error(e);
			}
		}

		return fileBytes;
	}

	public String getProjectName() {
		return inputProject.getName();
	}

}
