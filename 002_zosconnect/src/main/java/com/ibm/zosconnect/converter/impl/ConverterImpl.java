package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.ConvertResult;
import com.ibm.zosconnect.converter.ConvertStatus;
import com.ibm.zosconnect.converter.Converter;
import com.ibm.zosconnect.converter.ConverterInputType;
import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.exceptions.InvalidInputException;
import com.ibm.zosconnect.converter.exceptions.LoggingSetupException;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.WarningTracker;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link Converter} interface
 *
 */
public class ConverterImpl implements Converter {
    static final String copyright_notice = "\n" + "Acme Confidential. " + "PID 5655-CE5. "
            + "Copyright Acme Ltd. 2026\n";

    private static final String CONVERTER_BUNDLE = Constants.CONVERTER_BUNDLE;
    private static Logger logger = LoggerFactory.getLogger(ConverterImpl.class);
    private Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);
    /**
     * One result object is reused and returned by every call, so a caller holding an earlier
     * result will see later status changes.
     */
    private ConvertResultImpl convertResult = new ConvertResultImpl();
    /**
     * Set by validateInputPath; convert depends on it and on outputDirName, so validation must run
     * first.
     */
    private ConverterInputType inputType;
    private String outputDirName;
    private String workingDirectory;
    private String outputPath;
    private Map<String, ServiceInfo> serviceToInfoMap;
    private Set<String> unsupportedServiceNames;

	/**
	 * Constructor.
	 *
	 * @throws LoggingSetupException if error occurred during setup
	 */
	public ConverterImpl() throws LoggingSetupException {
    }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.zosconnect.converter.Converter#validateInputPath(java.lang.String)
	 */
	@Override
	public ConvertResult validateInputPath(String inputPath) {

		try {
			// Here we are deeming the input path as valid or invalid.
			this.inputType = ConverterInputValidator.validate(inputPath);

			logger.debug(String.format("validateInputPath: Detected input type: %s", this.inputType.toString()));

			// Determine the output directory path
			this.outputDirName = determineOutputPath(inputPath, this.inputType);

			// To successfully get here means we have a valid input path
			convertResult.setConvertStatus(ConvertStatus.SUCCESS);

		} catch (InvalidInputException iie) {

			// Log the exception
			logger.error(iie.getMessage(), iie);

			// Record the convert result
			convertResult.setConvertStatus(ConvertStatus.ERROR);
		}

		return convertResult;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.zosconnect.converter.Converter#getOutputDirName()
	 */
	@Override
	public String getOutputDirName() {
		return outputDirName;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.zosconnect.converter.Converter#setWorkingDirectory(java.lang.String)
	 */
	@Override
	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.zosconnect.converter.Converter#convert(java.lang.String)
	 */
	@Override
	public ConvertResult convert(String inputPath) throws LoggingSetupException {

		// Reset the WarningTracker at the start of each conversion
		// This ensures warning counts are reset for each new conversion and
		// prevents warnings from accumulating across multiple conversions
		WarningTracker.reset();

		// Clear warned connection IDs so connection warnings are logged once per conversion
		ServiceToZosAssetDataConverter.clearWarnedConnectionIds();

		try {
			// SAR-only conversions are not supported
			if (isServiceOnlyConversion()) {
				logger.error(message.getMessage("CONVERTER_SERVICE_ONLY_ERROR"));
				convertResult.setConvertStatus(ConvertStatus.ERROR);
				return convertResult;
			}

			// If setWorkingDirectory was never called, workingDirectory is null and is written
			// into the path as "null".
			this.outputPath = workingDirectory + File.separator + outputDirName;
			logger.info(message.getMessage("CONVERTER_OUTPUT_DIR", outputPath));

			// Normalize inputPath if it's a directory, find the AAR file if present.
			// This ensures all downstream processors receive a consistent
			// input format (either an AAR file or extracted package.xml directory).
			inputPath = normalizeInputPath(inputPath);

			// Process package.xml from AAR or extracted API project
			PackageXmlProcessor packageXmlProcessor = new PackageXmlProcessor();
			PackageXmlData packageXmlData = packageXmlProcessor.parse(inputPath);

			if (packageXmlData == null) {
				throw new ConverterException(message.getMessage("CONVERTER_PACKAGE_XML_PARSE_FAILED"));
			}

			// Process service references and generate services directory structure
			// This must happen BEFORE operations are generated so we know which services are unsupported
			ServiceReferenceProcessor serviceReferenceProcessor = new ServiceReferenceProcessor(outputPath);
			// Must run before operation and mapping generation, which both use the
			// unsupported-service set produced here.
			serviceReferenceProcessor.processServices(packageXmlData.getServiceReferences(), inputPath);

			// Get the service-to-ServiceInfo mapping for MappingProcessor to use
			this.serviceToInfoMap = serviceReferenceProcessor.getServiceToInfoMap();

			// Get the list of unsupported services so we can adjust operations accordingly
			this.unsupportedServiceNames = serviceReferenceProcessor.getUnsupportedServiceNames();

			// Generate operation YAML files
			OperationYamlGenerator operationYamlGenerator = new OperationYamlGenerator(unsupportedServiceNames);
			operationYamlGenerator.generate(packageXmlData, outputPath);

			// Copy swagger.json to the output
			SwaggerJsonProcessor swaggerProcessor = new SwaggerJsonProcessor();
			swaggerProcessor.copySwaggerJson(inputPath, outputPath);

			// Generate request.yaml and response_200.yaml mapping files
			// Pass service-to-ServiceInfo map so we can determine if each operation uses a supported service
			MappingProcessor mappingFileProcessor = new MappingProcessor(this.serviceToInfoMap, unsupportedServiceNames);
			mappingFileProcessor.process(packageXmlData, inputPath, outputPath);

			// Check if there were any warnings
			if (WarningTracker.hasWarnings()) {
				int warningCount = WarningTracker.getWarningCount();
				logger.info(message.getMessage("CONVERTER_WARNINGS_SUMMARY", warningCount));
				convertResult.setConvertStatus(ConvertStatus.WARNINGS);
			} else {
				convertResult.setConvertStatus(ConvertStatus.SUCCESS);
			}

		} catch (ConverterException ce) {

			// Log the exception
			logger.error(ce.getMessage(), ce);

			// Record the convert result
			convertResult.setConvertStatus(ConvertStatus.ERROR);

		} finally {
			// Clean up WarningTracker resources
			WarningTracker.cleanup();
		}

		// Only ConverterException is caught; other runtime exceptions propagate and leave the
		// status from the previous call.
		return convertResult;
	}

	/**
	 * Checks if this is a SAR-only conversion (no AAR files present)
	 * @return true if this is a SAR-only conversion
	 */
	private boolean isServiceOnlyConversion() {
		return this.inputType == ConverterInputType.DIRECTORY_WITH_SARS
			|| this.inputType == ConverterInputType.SINGLE_SAR_FILE;
	}

	/**
	 * Normalize the input path to ensure consistent handling by downstream processors.
	 * Handles the following input types:
	 * <ul>
	 *   <li>Single AAR file (.aar) - returns as-is</li>
	 *   <li>Expanded API project directory with package.xml - returns directory path</li>
	 *   <li>Directory containing AAR file(s) - returns path to the AAR file</li>
	 *   <li>Directory containing only SAR files - returns directory path</li>
	 * </ul>
	 *
	 * @param inputPath The original input path provided by the user
	 * @return The normalized input path for downstream processors
	 */
	private String normalizeInputPath(String inputPath) {
		File inputFile = new File(inputPath);

		// If it's a directory, check for AAR file(s)
		if (inputFile.isDirectory()) {
			// First check if this is an expanded API project (contains package.xml)
			File packageXml = new File(inputFile, Constants.PACKAGE_XML);
			// package.xml is checked first so an expanded project wins even when the directory
			// also holds .aar files.
			if (packageXml.isFile()) {
				logger.debug(String.format("normalizeInputPath: Using expanded API project directory: %s", inputFile.getAbsolutePath()));
				return inputPath;
			}

			// Look for AAR files in the directory (case-insensitive, matching the validator)
			File[] aarFiles = inputFile.listFiles((dir, name) -> name.toLowerCase().endsWith(Constants.AAR_EXTENSION));
			// listFiles returns null on an I/O error; the code then falls through and returns the
			// directory unchanged.
			if (aarFiles != null && aarFiles.length > 0) {
				// Return the path to the first AAR file (validation ensures there's exactly one)
				String aarPath = aarFiles[0].getAbsolutePath();
				logger.debug(String.format("normalizeInputPath: Normalized directory to AAR file: %s", aarPath));
				return aarPath;
			}
		}

		// For single files (AAR or SAR), return as-is
		return inputPath;
	}

	/*
	 * Determines the output directory path based on the input type.
	 * <ul>
	 * <li>AAR inputs: Output to {apiName}</li>
	 * <li>SAR inputs: Output to zosAssets/{serviceName}</li>
	 * </ul>
	 *
	 * @param inputPath The input path (file or directory)
	 * @param inputType The determined input type
	 * @return The output directory path (relative to working directory)
	 */
	private String determineOutputPath(String inputPath, ConverterInputType inputType) {
		// Get the absolute path and extract base name
		Path normalizedPath = Paths.get(inputPath).toAbsolutePath().normalize();
		// getFileName is null for a filesystem root such as "/", and that would throw here.
		String baseName = normalizedPath.getFileName().toString();

		// Strip extension if present (case-insensitive)
		String lowerBaseName = baseName.toLowerCase();
		if (lowerBaseName.endsWith(Constants.AAR_EXTENSION) || lowerBaseName.endsWith(Constants.SAR_EXTENSION)) {
			int lastDot = baseName.lastIndexOf('.');
			// For example, "Orders.AAR" becomes "Orders". Only the last extension is removed, so
			// "a.b.sar" becomes "a.b".
			baseName = baseName.substring(0, lastDot);
		}

		// For SAR-only inputs, output to zosAssets/{serviceName}
		if (inputType == ConverterInputType.SINGLE_SAR_FILE || inputType == ConverterInputType.DIRECTORY_WITH_SARS) {
			// Built with Paths, so the separator is platform specific, for example
			// "zosAssets/Orders" or "zosAssets\Orders".
			return Paths.get(Constants.PATH_ZOS_ASSETS, baseName).toString();
		}

		// For AAR inputs, output to {apiName}
		return baseName;
	}
}
