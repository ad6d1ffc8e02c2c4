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
public class PliImportHelper extends ImportHelper {

	private static final PliImportHelper INSTANCE = new PliImportHelper();
	/**
	 * The pattern is case-insensitive, with no multiline flag, so ^ is only the start of the text.
	 * A DCL on a later line counts only after a ";", since \s* spans line breaks.
	 */
	private static final Pattern DECLARE = Pattern.compile("(?is)(^|;)\\s*(DCL|DECLARE)\\s");

	private PliImportHelper() {
	}

	/**
	 * @return the shared importer
	 */
	public static PliImportHelper getInstance() {
		return INSTANCE;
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
			// PL/I names take "_" where COBOL takes "-": acct-x.inc gives ACCT_X.
			String name = baseName(file).toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9_]", "_");
			text = " DCL 1 " + name + "," + System.lineSeparator() + members + ";" + System.lineSeparator();
			file = wrapperFile(file, "-1", ".inc");
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			wrapperFileCreated = true;
		}
		// Messages name the original member when the file read is a temporary copy of it.
		String source = tempOrigFilePath != null ? tempOrigFilePath : fileName;
		List<PLIElement> items;
		try {
			items = PLIModelImporter.importDeclarations(text, source);
		} catch (PLIImportException e) {
			// The wrapper file is deleted only on failure; after a successful parse the caller
			// removes it.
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
}
