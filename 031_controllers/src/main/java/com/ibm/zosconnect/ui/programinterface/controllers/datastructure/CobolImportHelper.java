package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.importer.COBOLImportException;
import com.ibm.etools.cobol.importer.COBOLModelImporter;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.ImportParseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * Imports a COBOL copybook or program into a resource holding the COBOL model of its
 * level-01 records. A copybook whose entries do not start at level 01 is first copied into a
 * wrapper file that puts them under a level-01 record named after the file; the resource then
 * names the wrapper file, which the caller removes after parsing.
 */
public class CobolImportHelper extends ImportHelper {

	/**
	 * One shared instance: its settings and the wrapper flag belong to whichever import ran last.
	 */
	private static final CobolImportHelper INSTANCE = new CobolImportHelper();

	private CobolImportHelper() {
	}

	/**
	 * @return the shared importer
	 */
	public static CobolImportHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads a COBOL file into a resource whose contents are its level-01 records.
	 *
	 * @param fileName
	 *            the path of the file
	 * @return the resource, named after the file read (the wrapper file when one was written)
	 * @throws IOException
	 *             if the file cannot be read or the wrapper file cannot be written
	 * @throws ImportParseException
	 *             if the data descriptions have errors
	 */
	public Resource importCobol(String fileName) throws IOException, ImportParseException {
		// Reset first, so is01WrapperFileCreated reports only this import.
		wrapperFileCreated = false;
		File file = new File(fileName);
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		String firstLevel = firstLevelNumber(text);
		// Levels 01 and 77 are already top-level entries; any other first level, such as 05, is
		// wrapped. No level number found means no wrapping.
		if (firstLevel != null && Integer.parseInt(firstLevel) != 1 && Integer.parseInt(firstLevel) != 77) {
			// A file named my_rec.cpy gives the record MY-REC; anything but letters, digits and
			// hyphens becomes "-".
			String recordName = baseName(file).toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9-]", "-");
			// Seven spaces put the 01 in column 8, where fixed-format data descriptions start.
			text = "       01 " + recordName + "." + System.lineSeparator() + text;
			file = wrapperFile(file, "-01", ".cpy");
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			wrapperFileCreated = true;
		}
		// Messages name the original member when the file read is a temporary copy of it.
		String source = tempOrigFilePath != null ? tempOrigFilePath : fileName;
		List<COBOLElement> records;
		try {
			records = COBOLModelImporter.importRecords(text, source);
		} catch (COBOLImportException e) {
			// The wrapper file is deleted only on failure; after a successful parse the caller
			// removes it.
			if (wrapperFileCreated) {
				file.delete();
				wrapperFileCreated = false;
			}
			throw new ImportParseException(e.getMessage());
		}
		Resource resource = new ResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		resource.getContents().addAll(records);
		return resource;
	}

	/**
	 * @return the first level number of the data descriptions (in columns 8 to 72 of a
	 *         fixed-format line, anywhere on a free-format one), or {@code null}
	 */
	private static String firstLevelNumber(String text) {
		for (String line : text.split("\r?\n")) {
			String code = line;
			// Fixed format: columns 1 to 6 are blank or a six-digit sequence number, and column 7
			// is the indicator.
			if (line.length() >= 7 && (line.substring(0, 6).trim().isEmpty() || line.substring(0, 6).matches("\\d{6}"))) {
				if (line.charAt(6) == '*' || line.charAt(6) == '/') {
					continue;
				}
				// Columns 73 and beyond are ignored.
				code = line.substring(7, Math.min(72, line.length()));
			}
			String trimmed = code.trim();
			if (trimmed.isEmpty() || trimmed.startsWith("*")) {
				continue;
			}
			// "05  ORDER-ID    PIC X(8)." gives "05"; periods split words as spaces do.
			String first = trimmed.split("[\\s.]+")[0];
			// Only the first code line decides. A word that is not one or two digits gives null,
			// so the file is not wrapped.
			return first.matches("\\d{1,2}") ? first : null;
		}
		return null;
	}
}
