package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

import java.io.File;
import java.io.IOException;

/**
 * What the COBOL and PL/I import helpers share: the settings of one import and the wrapper file
 * that puts entries without a level-1 record under one.
 */
abstract class ImportHelper {

	/**
	 * Set before an import, these fields keep their values across later imports until they are set
	 * again.
	 */
	String projectName;
	String wrapperFileName;
	String tempOrigFilePath;
	boolean wrapperFileCreated;

	/**
	 * @param projectName
	 *            the project the import is for; it prefixes the name of a wrapper file
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @param wrapperFileName
	 *            the path of the wrapper file to write when one is needed, or {@code null} to
	 *            write it in the temporary folder
	 */
	public void setWrapperFileName(String wrapperFileName) {
		this.wrapperFileName = wrapperFileName;
	}

	/**
	 * @param tempOrigFilePath
	 *            the path of the file the imported file is a copy of (a data set member copied
	 *            to a temporary file), named in messages; {@code null} when the file is the
	 *            original
	 */
	public void setTempOrigFilePath(String tempOrigFilePath) {
		this.tempOrigFilePath = tempOrigFilePath;
	}

	/**
	 * @return whether the last import wrote a wrapper file with a level-1 record
	 */
	public boolean is01WrapperFileCreated() {
		return wrapperFileCreated;
	}

	File wrapperFile(File original, String levelSuffix, String extension) throws IOException {
		// A fixed wrapper name is reused, and the next wrapper written overwrites it.
		if (wrapperFileName != null) {
			return new File(wrapperFileName);
		}
		String prefix = (projectName != null ? projectName + "-" : "") + baseName(original) + levelSuffix;
		// createTempFile refuses a prefix shorter than 3 characters, so a short one is padded with
		// underscores.
		return File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, extension);
	}

	static String baseName(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// ORDER.cpy gives ORDER, and a.b.c gives a.b. A name with a leading dot, such as .inc, is
		// kept whole.
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
