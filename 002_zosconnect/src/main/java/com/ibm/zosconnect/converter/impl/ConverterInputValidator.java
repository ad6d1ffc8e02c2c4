package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.ConverterInputType;
import com.ibm.zosconnect.converter.exceptions.InvalidInputException;
import com.ibm.zosconnect.converter.util.Message;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that validates the inputPath passed to the convert utility.
 *
 */
public class ConverterInputValidator {

    private static final String CONVERTER_BUNDLE = Constants.CONVERTER_BUNDLE;

    private static Logger logger = LoggerFactory.getLogger(ConverterInputValidator.class);
    private static Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);

    // Constants
    private static final String PACKAGE_XML = Constants.PACKAGE_XML;
    private static final String AAR_EXTENSION = Constants.AAR_EXTENSION;
    private static final String SAR_EXTENSION = Constants.SAR_EXTENSION;

    /**
     * Classifies the input path or throws InvalidInputException; it never returns null. Symbolic
     * links are followed.
     */
    public static ConverterInputType validate(String inputPath) throws InvalidInputException {
        // Validate that the input path is not null or empty
        if (inputPath == null || inputPath.trim().isEmpty()) {
            throw new InvalidInputException(message.getMessage("CONVERTER_INPUT_NULL_OR_EMPTY"));
        }

        final Path path = Paths.get(inputPath);

        if (!Files.exists(path)) {
            throw new InvalidInputException(message.getMessage("CONVERTER_INPUT_PATH_NOT_EXIST", inputPath));
        }
        if (Files.isRegularFile(path)) {
            return validateFile(path);
        } else if (Files.isDirectory(path)) {
            return validateDirectory(path);
        } else {
            // Reached for entries that exist but are neither regular files nor directories, such
            // as device files.
            throw new InvalidInputException(message.getMessage("CONVERTER_INPUT_INVALID_TYPE", inputPath));
        }
    }

    /**
     * Validate a single file input.
     */
    private static ConverterInputType validateFile(Path filePath) throws InvalidInputException {
        final String fileNameRaw = filePath.getFileName().toString();
        // Extension matching is case-insensitive; a file named just ".aar" still counts as an AAR
        // file.
        final String fileName = fileNameRaw.toLowerCase();

        if (fileName.endsWith(AAR_EXTENSION)) {
            return ConverterInputType.SINGLE_AAR_FILE;
        } else if (fileName.endsWith(SAR_EXTENSION)) {
            return ConverterInputType.SINGLE_SAR_FILE;
        } else {
            // Only the extension is checked here; the archive's contents are not opened or
            // validated.
            throw new InvalidInputException(message.getMessage("CONVERTER_UNSUPPORTED_FILE_TYPE", filePath));
        }
    }

    /**
     * Validate a directory input.
     * <p>
     * Handles the following scenarios:
     * <ul>
     * <li>Expanded API project: directory with package.xml (AAR and SAR files are ignored)</li>
     * <li>Directory with a single AAR file</li>
     * <li>Directory with SAR files only (for SAR-only conversion)</li>
     * <li>Directory with a single AAR file and SAR files</li>
     * </ul>
     * <p>
     */
    private static ConverterInputType validateDirectory(Path dirPath) throws InvalidInputException {
        // Variables to track file counts and existence
        boolean hasPackageXml = false;
        // Stays true when the directory contains only subdirectories, so such a directory is
        // reported as empty.
        boolean isEmptyDirectory = true;
        int aarCount = 0;
        int sarCount = 0;

        // Use try-with-resources to ensure the DirectoryStream is closed
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(dirPath)) {
            for (final Path entry : entries) {
                // Only regular files are considered; subdirectories are skipped
                if (!Files.isRegularFile(entry)) {
                    continue;
                }

                isEmptyDirectory = false;

                final String fileName = entry.getFileName().toString();
                final String fileNameLower = fileName.toLowerCase();

                // Only a top-level package.xml counts, compared without regard to case.
                if (fileNameLower.equals(PACKAGE_XML.toLowerCase())) {
                    hasPackageXml = true;
                } else if (fileNameLower.endsWith(AAR_EXTENSION)) {
                    aarCount++;
                } else if (fileNameLower.endsWith(SAR_EXTENSION)) {
                    // Other files, such as .txt files, do not change any count but still make the
                    // directory non-empty.
                    sarCount++;
                }
            }
        } catch (IOException ioe) {
            throw new InvalidInputException(message.getMessage("CONVERTER_DIRECTORY_READ_ERROR", dirPath), ioe);
        }

        // Reject directories without files, with several AAR files or without any usable file
        if (isEmptyDirectory) {
            throw new InvalidInputException(message.getMessage("CONVERTER_DIRECTORY_EMPTY", dirPath));
        }

        final boolean hasSingleAar = (aarCount == 1);
        final boolean hasSar = (sarCount > 0);

        // This is checked before package.xml is considered, so an expanded project with two .aar
        // files is rejected.
        if (aarCount > 1) {
            throw new InvalidInputException(message.getMessage("CONVERTER_MULTIPLE_AAR_FILES", dirPath));
        }

        // For example, a directory holding only readme.txt passes the empty check but fails here.
        if (!hasPackageXml && !hasSingleAar && !hasSar) {
            throw new InvalidInputException(message.getMessage("CONVERTER_NO_VALID_FILES", dirPath));
        }

        // Determine the input type based on files found
        if (hasPackageXml) {
            // Expanded API project: package.xml present (AAR and SAR files may also be present)
            if (hasSingleAar || hasSar) {
                logger.debug(String.format(
                        "validate: As the inputPath is an API project the %s .sar and %s .aar file(s) are excluded from processing.",
                        Integer.valueOf(sarCount), Integer.valueOf(aarCount)));
            }
            return ConverterInputType.EXPANDED_API_PROJECT;
        } else if (hasSingleAar && hasSar) {
            return ConverterInputType.DIRECTORY_WITH_AAR_AND_SARS;
        } else if (hasSingleAar) {
            return ConverterInputType.DIRECTORY_WITH_AAR;
        } else {
            // Only SAR files are present
            return ConverterInputType.DIRECTORY_WITH_SARS;
        }
    }
}
