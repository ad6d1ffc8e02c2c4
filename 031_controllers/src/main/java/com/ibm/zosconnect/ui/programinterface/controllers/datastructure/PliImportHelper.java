package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.importer.PLIImportException;
import com.ibm.ccl.pli.importer.PLIModelImporter;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.ImportParseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * Imports a PL/I include or program into a resource holding the PL/I model of its declared
 * level-1 items. An include that holds only structure members (no DECLARE statement) is first
 * copied into a wrapper file that declares them under a level-1 structure named after the
 * file; the resource then names the wrapper file, which the caller removes after parsing.
 */
public class PliImportHelper {

	private static final PliImportHelper INSTANCE = new PliImportHelper();
	private static final Pattern DECLARE = Pattern.compile("(?is)(^|;)\\s*(DCL|DECLARE)\\s");

	private String projectName;
	private String wrapperFileName;
	private String tempOrigFilePath;
	private boolean wrapperFileCreated;

	private PliImportHelper() {
	}

	/**
	 * @return the shared importer
	 */
	public static PliImportHelper getInstance() {
		return INSTANCE;
	}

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
	 * @return whether the last import wrote a wrapper file with a level-1 structure
	 */
	public boolean is01WrapperFileCreated() {
		return wrapperFileCreated;
	}

	/**
	 * Reads a PL/I file into a resource whose contents are its declared level-1 items.
	 *
	 * @param fileName
	 *            the path of the file
	 * @return the resource, named after the file read (the wrapper file when one was written)
	 * @throws IOException
	 *             if the file cannot be read or the wrapper file cannot be written
	 * @throws ImportParseException
	 *             if the declarations have errors
	 */
	public Resource importPLI(String fileName) throws IOException, ImportParseException {
		wrapperFileCreated = false;
		File file = new File(fileName);
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		if (!text.trim().isEmpty() && !DECLARE.matcher(text.replaceAll("(?s)/\\*.*?\\*/", " ")).find()) {
			// Members only: declare them under a level-1 structure, ending the statement once.
			// The members keep their columns, since the importer reads between margins.
			String members = text.replaceAll("[\\s;]+$", "");
			String name = baseName(file).toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9_]", "_");
			text = " DCL 1 " + name + "," + System.lineSeparator() + members + ";" + System.lineSeparator();
			file = wrapperFile(file);
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			wrapperFileCreated = true;
		}
		String source = tempOrigFilePath != null ? tempOrigFilePath : fileName;
		List<PLIElement> items;
		try {
			items = PLIModelImporter.importDeclarations(text, source);
		} catch (PLIImportException e) {
			if (wrapperFileCreated) {
				file.delete();
				wrapperFileCreated = false;
			}
			throw new ImportParseException(e.getMessage());
		}
		Resource resource = new ResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		resource.getContents().addAll(items);
		return resource;
	}

	private File wrapperFile(File original) throws IOException {
		if (wrapperFileName != null) {
			return new File(wrapperFileName);
		}
		String prefix = (projectName != null ? projectName + "-" : "") + baseName(original) + "-1";
		return File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, ".inc");
	}

	private static String baseName(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
