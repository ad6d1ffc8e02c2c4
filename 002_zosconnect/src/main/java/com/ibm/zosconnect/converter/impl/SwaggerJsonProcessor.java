package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.PathUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies the swagger.json from an API archive or directory into the 
 * src/main/api directory of the project, removing quotes from string-valued
 * minimum and maximum numbers.
 */

public class SwaggerJsonProcessor {

	private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

	private static final String API_DOC_PATH = "api-docs/swagger.json";
	private static final String OUTPUT_API_DOC_PATH = "src/main/api/swagger.json";

	private static Logger logger = LoggerFactory.getLogger(SwaggerJsonProcessor.class);
	private Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);

	/**
	 * Converts and writes the contents of a swagger.json to src/main/api directory of the project
	 *
	 * @param inputPath    The path to the input archive, or to a directory containing api-docs/swagger.json
	 * @param outputPath   The output project root directory
	 * @throws ConverterException if there is an error reading input files or
	 * writing the output API definition file
	 *
	 */
	public void copySwaggerJson(String inputPath, String outputPath) throws ConverterException {
		logger.debug(String.format("copySwaggerJson: Copying API doc from: %s", API_DOC_PATH));

		File destFile = new File(outputPath, OUTPUT_API_DOC_PATH);
		destFile.getParentFile().mkdirs();

		try (InputStream sourceStream = getSourceStream(inputPath);
				BufferedReader reader = new BufferedReader(new InputStreamReader(sourceStream, StandardCharsets.UTF_8));
				BufferedWriter writer = Files.newBufferedWriter(destFile.toPath())) {

			String line;
			boolean firstLine = true;
			
			// readLine strips line terminators; the writer adds newLine between lines only, so no
			// terminator is written after the last line.
			while ((line = reader.readLine()) != null) {
				if (!firstLine) {
					writer.newLine();
				}
				// Remove the quotes around string-valued minimum and maximum numbers
				if (line.contains("\"minimum\" : \"") || line.contains("\"maximum\" : \"")) {
					logger.debug("copySwaggerJson: Removing quotes from maximum or minimum number");
			        // Find the first colon in the line
			        int colonIndex = line.indexOf(':');
			        if (colonIndex != -1) {
			            // Split the line into left and right parts around the first colon
			            String left = line.substring(0, colonIndex + 1);
			            String right = line.substring(colonIndex + 1);

			            // Remove all double quotes from the right part
			            right = right.replace("\"", "");

			            // Reconstruct the line
			            line = left + right;
			        }
				}
				writer.write(line);
				firstLine = false;
			}
			
			logger.debug("copySwaggerJson: Successfully copied API specification to " + OUTPUT_API_DOC_PATH.substring(0, OUTPUT_API_DOC_PATH.lastIndexOf('/') + 1));
			
		} catch (IOException ioe) {
			throw new ConverterException(message.getMessage("FILE_WRITE_ERROR", destFile.getAbsolutePath(), inputPath), ioe);
		}
	}

	/**
	 * Gets the input stream with the source swagger.json document from api-docs
	 *
	 * @param inputPath the input archive or directory path
	 * @return an InputStream for the source swagger.json document
	 * @throws ConverterException if the input swagger.json document could not be found
	 *
	 */
	private InputStream getSourceStream(String inputPath) throws ConverterException {
		File inputFile = new File(inputPath);

		// A directory must hold api-docs/swagger.json; any other path is opened as a zip archive.
		if (inputFile.isDirectory()) {
			File sourceFile = new File(inputFile, API_DOC_PATH);
			if (!sourceFile.exists()) {
				throw new ConverterException(message.getMessage("SWAGGER_JSON_NOT_FOUND", sourceFile.getAbsolutePath()));
			}
			try {
				return new FileInputStream(sourceFile);
			} catch (IOException ioe) {
				throw new ConverterException(message.getMessage("FILE_READ_ERROR", sourceFile));
			}

		}

		// Extract swagger.json from aar file
		return extractFromZip(inputPath, API_DOC_PATH);

	}

	/**
	 * Extracts an entry from the supplied zipfile and returns an InputStream
	 * that the caller is responsible for closing.
	 *
	 * @param zipPath   the pathname of the zip file
	 * @param entryPath the pathname of the entry to be extracted
	 * @return an InputStream to the entry's content
	 * @throws ConverterException if the file can't be read
	 *
	 */
	
	private InputStream extractFromZip(String zipPath, String entryPath) throws ConverterException {

		try {
			// The stream is returned open and positioned at the matching entry, so reading it
			// yields only that entry's bytes; the caller's try-with-resources closes it.
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));

			String normalizedSearchPath = PathUtils.normalizePath(entryPath);
			ZipEntry entry;

			while ((entry = zis.getNextEntry()) != null) {

				// Both names are normalized so that entries are matched by their normalized form,
				// not by exact spelling.
				String normalizedEntryName = PathUtils.normalizePath(entry.getName());

				if (normalizedEntryName.equals(normalizedSearchPath)) {
					return zis;
				}
			}

			// When the archive is not exhausted because a match was found, this is skipped; on no
			// match it closes before reporting that swagger.json is missing.
			zis.close();
		} catch (IOException ioe) {
			// If getNextEntry fails, zis is not closed on this path.
			throw new ConverterException(message.getMessage("FILE_READ_ERROR", zipPath), ioe);
		}

		throw new ConverterException(message.getMessage("SWAGGER_JSON_NOT_FOUND_IN_AAR", zipPath));
	}

}
