package com.ibm.zosconnect.converter.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.exceptions.ServiceTypeNotSupportedException;
import com.ibm.zosconnect.converter.model.ServiceManifestData;
import com.ibm.zosconnect.converter.model.ZosAssetData;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.PathUtils;
import com.ibm.zosconnect.converter.util.SecureYamlFactory;
import com.ibm.zosconnect.converter.util.WarningTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes service references by locating services in expanded project directories or SAR files
 * and generating z/OS Asset YAML files and provider schemas
 */
public class ServiceReferenceProcessor {

  /**
   * Kept as a static field so the notice text stays in the class; nothing in this class reads it.
   */
  static final String copyright_notice = "\nIBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2026\n";
    
	
	private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

    private static Logger logger = LoggerFactory.getLogger(ServiceReferenceProcessor.class);
		
    private Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);

    /**
     * Carries the detected service type together with the converter so the caller can read the SI
     * paths the converter resolved.
     */
    private static class ProcessServiceResult {
        final String serviceType;
        final ServiceToZosAssetDataConverter zosAssetDataConverter;
        
        ProcessServiceResult(String serviceType, ServiceToZosAssetDataConverter zosAssetDataConverter) {
            this.serviceType = serviceType;
            this.zosAssetDataConverter = zosAssetDataConverter;
        }
    }   
	
    private static final String SAR_EXTENSION = ".sar";

    private static final String REQUEST_DAI = "request.dai";
    private static final String RESPONSE_DAI = "response.dai";

    private static final String SRC_MAIN_ZOS_ASSETS =
            "src" + File.separator + "main" + File.separator + "zosAssets";
    
    private static final String PROVIDER_FILES = "providerFiles";
    private static final String GEN = "gen";
    
    private static final String TYPE_IMS = "IMS";
    private static final String TYPE_IMS_LDS = "IMS_LDS";
    private static final String TYPE_CICS_CHANNEL = "CICS_CHANNEL";
    private static final String TYPE_CICS_COMM_AREA = "CICS_COMM_AREA";
    private static final String TYPE_WOLA = "WOLA-1.0";
    private static final String TYPE_REST_CLIENT_DB2 = "restclient-1.0";
    
    private static final String[] SUPPORTED_PROVIDERS = {"imsmobile-2.0", "restclient-1.0"};

    private final String outputPath;
    private final ObjectMapper mapper;
    private final Map<String, ServiceInfo> serviceToInfoMap;
	private final Set<String> unsupportedServiceNames;
   
	/**
	 * Regex character class matching space, dot, percent, slash, backslash, pipe and colon; for
	 * example "My.Svc/1" becomes "MySvc1".
	 */
	private static final String INVALID_SERVICEREF_CHARS = "[ .%/\\\\|:]";

	/**
	 * Ensures the language warning is emitted at most once per processor, however many services
	 * carry a language property.
	 */
	private boolean languageMessageWritten = false;

    /**
     * Constructor for ServiceReferenceProcessor
     * 
     * @param outputPath The output directory path where z/OS Asset YAML files and schemas will be generated
     */
    public ServiceReferenceProcessor(String outputPath) {
        this.outputPath = outputPath;
        // One mapper reads manifests and writes zosAsset.yaml files for every service.
        this.mapper = SecureYamlFactory.createSecureYamlMapper();
        this.serviceToInfoMap = new HashMap<>();
        this.unsupportedServiceNames = new HashSet<>();
    }
    
    /**
     * Get the relative path of a file from the current directory
     * @param file The file to get relative path for
     * @return The relative path string
     */
    private String getRelativePath(File file) {
        Path currentDir = Paths.get("").toAbsolutePath();
        Path absolutePath = file.toPath().toAbsolutePath();
        Path relativePath = currentDir.relativize(absolutePath);
        return relativePath.toString();
    }

    /**
     * Processes service references by locating each service in a SAR file or expanded project directory,
     * extracting service metadata, and generating corresponding z/OS Asset YAML files, DAI files and schemas
     * 
     * @param serviceReferences List of service name references
     * @param inputPath The input directory where services are located
     * @throws ConverterException if processing fails or unsupported service types are encountered
     */
    public void processServices(Iterable<String> serviceReferences, String inputPath)
            throws ConverterException {
        JSONSchemaConverter schemaConverter = new JSONSchemaConverter();
        
        // Check if the path is a .aar file
        File inputFile = new File(inputPath);
        // Only the file name suffix decides archive handling, so a directory named "x.aar" is
        // treated as an archive too.
        boolean isZipInput = inputFile.getName().endsWith(".aar");

        for (String serviceName : serviceReferences) {
            // Both lookups return null rather than throwing when nothing matches, which is what
            // makes the warn-and-continue path below work.
            File serviceLocation = locateService(serviceName, inputPath);
            if (serviceLocation == null) {
                // Service not found - add warning and continue
                String messageKey = isZipInput ? "CONVERTER_MISSING_SERVICE_ZIP" : "CONVERTER_MISSING_SERVICE";
                String warningMsg = message.getMessage(messageKey, serviceName);
                logger.warn(warningMsg);
                WarningTracker.addWarning(warningMsg);
                continue;
            }

            ProcessServiceResult result;
            try {
                result = processService(serviceName, serviceLocation, schemaConverter);
            } catch (ServiceTypeNotSupportedException stnse) {
            	// service type not supported - no further processing of this service required.
            	// Just ensure that we have the service name recorded in the cached list of skipped names.
            	unsupportedServiceNames.add(stnse.getServiceName());
                continue;
            }
            String serviceType = result.serviceType;
            // Unknown types warn and fall back to "message" instead of failing, so only getType
            // can abort a service on its type.
            String mappingPrefix = getMappingPrefixForType(serviceType);
            
            // For DB2 services, there are no SI files, so we don't capture the SI paths
            boolean isDb2Service = TYPE_REST_CLIENT_DB2.equals(serviceType);
            
            // Store service info for later use with API mapping generation
            String requestSiPath = isDb2Service ? null : result.zosAssetDataConverter.getRequestSi();
            String responseSiPath = isDb2Service ? null : result.zosAssetDataConverter.getResponseSi();

            logger.debug(
                    "processServiceReferences: service '{}' type='{}' prefix='{}' requestSi='{}' responseSi='{}'",
                    new Object[] {serviceName, serviceType, mappingPrefix, requestSiPath, responseSiPath});

            ServiceInfo serviceInfo = new ServiceInfo(serviceLocation, serviceType, mappingPrefix,
                                                      requestSiPath, responseSiPath);
            // A repeated service reference replaces the earlier entry, so the map holds the last
            // processing of each name.
            serviceToInfoMap.put(serviceName, serviceInfo);
        }
    }
    
    /**
     * Returns the service information map populated during processService() calls
     * @return Map of service name to ServiceInfo
     */
    public Map<String, ServiceInfo> getServiceToInfoMap() {
        // Returns the live map, so later processServices calls keep adding to what callers already
        // hold.
        return serviceToInfoMap;
    }
    
    /**
     * Returns the cached list of service names that were present, but skipped due to not having a
     * supported provider.
     * @return Set of skipped service names
     */
    public Set<String> getUnsupportedServiceNames() {
    	// Returns the live set rather than a copy.
    	return unsupportedServiceNames;
    }

    /**
     * Locate a service by name in either the expanded project or SAR file
     * 
     * @param serviceName The name of the service to locate
     * @param inputPath The input directory or .aar file path
     * @return The File object representing the service location (either directory or .sar file)
     */
    public File locateService(String serviceName, String inputPath) {
        File inputFile = new File(inputPath);
        
        // If the path is a .aar file, we need to search for .sar files
        if (inputFile.getName().endsWith(".aar")) {
            return locateServiceInSarFile(serviceName, inputPath);
        } else {
            // We assume the path is an expanded project directory
            // Look in the services directory
            return locateServiceInExpandedProject(serviceName, inputPath);
        }
    }

    /**
     * Locate a service in an expanded project directory
     * Services are located in the services/ subdirectory
     *
     * @param serviceName The name of the service to locate
     * @param inputPath The input directory
     * @return The directory containing the service, or null if not found
     */
    private File locateServiceInExpandedProject(String serviceName, String inputPath) {
        // Returns null when the services directory is missing or unreadable, because listFiles
        // yields null there.
        File servicesDir = Paths.get(inputPath, "services").toFile();
        
        File[] services = servicesDir.listFiles();
        if (services == null) {
            return null;
        }
        
        logger.debug("locateServiceInExpandedProject: services directory contains {}", Arrays.asList(services));
        logger.debug("locateServiceInExpandedProject: Looking for service with name {}", serviceName);

        for (File serviceDir : services) {
            if (!serviceDir.isDirectory()) {
                continue;
            }
            // Check if the directory name matches the service name or is URL-encoded of the service name
            if (serviceDir.getName().equals(serviceName) ||
                    urlDecode(serviceDir.getName()).equals(serviceName)) {
                return serviceDir;
            }
        }
        
        return null;
    }

    /**
     * Locate a service by name in a SAR file
     * Strategy: First try to find a SAR file with name matching the service, then fall back to searching all SAR files  
     *
     * @param serviceName The name of the service to locate
     * @param inputPath The input .aar file path
     * @return The SAR file containing the service, or null if not found
     */
    private File locateServiceInSarFile(String serviceName, String inputPath) {
        // Get the parent directory from inputPath
        File parentDir = new File(inputPath).getAbsoluteFile().getParentFile();
        
        // First, try to find a SAR file with a name that matches the service name
        File expectedSarFile = new File(parentDir, serviceName + SAR_EXTENSION);
        // Trying the file named after the service first avoids opening every archive when names
        // line up.
        if (expectedSarFile.exists()) {
            logger.debug(String.format("locateServiceInSarFile: Found service %s in %s", serviceName, getRelativePath(expectedSarFile)));
            return expectedSarFile;
        }
        
        // Fall back to searching all SAR files in the parent directory
        File[] sarFiles = parentDir == null ? null : parentDir.listFiles((dir, name) -> name.endsWith(SAR_EXTENSION));
        if (sarFiles == null) {
            return null;
        }
        
        return findMatchingSarByManifest(sarFiles, serviceName);
    }
    
    private File findMatchingSarByManifest(File[] sarFiles, String serviceName) {
    	logger.debug(String.format("findMatchingSarByManifest: Searching for service %s in SAR files as there is not a SAR file with name matching the service", serviceName));

        for (File sarFile : sarFiles) {
            try {
                String manifestServiceName = readServiceNameFromSarManifest(sarFile);
                // A manifest without a name gives null here and never matches, because the
                // comparison starts from serviceName.
                if (!serviceName.equals(manifestServiceName)) {
                	continue;
                }
                logger.debug(String.format("findMatchingSarByManifest: Found service %s in %s by manifest name", serviceName, sarFile.getAbsolutePath()));
                return sarFile;
                
            } catch (IOException ioe) {
                // Log warning but continue searching other SAR files
            	logger.debug("findMatchingSarByManifest: exception caught", ioe);
                String warningMsg = message.getMessage("CONVERTER_SAR_MANIFEST_INSPECTION_FAILED", getRelativePath(sarFile));
                logger.warn(warningMsg);
                WarningTracker.addWarning(warningMsg);
            }
        }

        logger.debug(String.format("findMatchingSarByManifest: Failed to find service %s in any .sar file", serviceName));

        return null;
    }

	/**
	 * Returns null when no manifest.yml entry exists; the caller then treats the archive as not
	 * matching.
	 */
	private String readServiceNameFromSarManifest(File sarFile) throws IOException {
		try (FileInputStream fis = new FileInputStream(sarFile);
				ZipInputStream zis = new ZipInputStream(fis)) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if ("manifest.yml".equals(PathUtils.normalizePath(entry.getName()))) {
					// The stream is positioned at the manifest entry, so the mapper reads only
					// that entry's bytes.
					ServiceManifestData manifestData = mapper.readValue(zis, ServiceManifestData.class);
					return manifestData.getName();
				}
			}
		}
		return null;
	}


    /**
     * Process a single service: extract metadata, generate YAML files and schemas
     * Handles both expanded project format (directory) and SAR file format (zip archive)
     * 
     * @param serviceName The name of the service
     * @param serviceDir The directory or SAR file containing the service artifacts
     * @param schemaConverter The schema converter utility
     */
    private ProcessServiceResult processService(
            String serviceName, File serviceDir, JSONSchemaConverter schemaConverter)
            throws ConverterException, ServiceTypeNotSupportedException {
        logger.debug(String.format("processService: Started processing service %s", serviceName));

        // Read service manifest
        ServiceManifestData manifestData = readServiceManifest(serviceDir);

        String provider = manifestData.getProvider();
        // Only "imsmobile-2.0" and "restclient-1.0" go on; a missing provider is treated the same
        // as an unsupported one.
        if (provider == null || !Arrays.asList(SUPPORTED_PROVIDERS).contains(provider)) {
            String warningMsg = message.getMessage("CONVERTER_UNSUPPORTED_SERVICE_TYPE", serviceName, provider); 
            logger.warn(warningMsg);
            WarningTracker.addWarning(warningMsg);
            throw new ServiceTypeNotSupportedException(serviceName);
        }

        // Generate and write zosAsset.yaml to output directory
        ServiceToZosAssetDataConverter zosAssetDataConverter =
                new ServiceToZosAssetDataConverter(manifestData);
        ZosAssetData zosAssetData;
        try {
			// Runs before any directory is created, so a failing conversion leaves no output
			// behind for that service.
			zosAssetData = zosAssetDataConverter.convert();
		} catch (ConverterException ce) {
			// convert to a ServiceTypeNotSupportedException and bubble up 
			unsupportedServiceNames.add(serviceName);
			throw new ServiceTypeNotSupportedException(serviceName);
		}
        
        // Remove invalid characters from the serviceName. INVALID_SERVICEREF_CHARS contains;
		// [ .%/\\|:] (spaces, dots, percent, slash, backslash, pipe, colon) 
        String originalServiceName = serviceName;
        // Sanitising happens after the manifest is read, so lookups use the original name and only
        // output paths use the cleaned one.
        serviceName = serviceName.replaceAll(INVALID_SERVICEREF_CHARS, "");
        if (!originalServiceName.equals(serviceName)) {
        	logger.debug("processService: service name {} was updated to {} when writing z/OS Asset to remove invalid characters.", originalServiceName, serviceName);
        }
        
        // Create output directories
        // DB2 services don't have SI files, so we create gen/ only for services with SI files
        boolean isDb2 = TYPE_REST_CLIENT_DB2.equals(provider);
        // The cleaned name becomes a folder, so two references that differ only in removed
        // characters write into the same folder.
        Path zosAssetDir = createServiceOutputDirectories(serviceName, isDb2);
        File zosAssetFile = zosAssetDir.resolve("zosAsset.yaml").toFile();
        
        if (!languageMessageWritten && zosAssetData.getProviderProperties().containsKey("language")) {
        	// manually add 'todo' string for user to add custom language name if required
        	languageMessageWritten = true;
            String warningMsg = message.getMessage("CONVERTER_LANGUAGE_TODO"); 
            logger.warn(warningMsg);
            WarningTracker.addWarning(warningMsg);
        }

        // Process request and response SI files (skip for DB2 services)
        String serviceType;
        // restclient-1.0 skips SI processing and uses the provider as the type; every other
        // provider takes its type from the SI files.
        if (TYPE_REST_CLIENT_DB2.equals(provider)) {
            // DB2 services don't have SI files - set serviceType to restclient-1.0
            serviceType = TYPE_REST_CLIENT_DB2;
        } else {
            // IMS, CICS, etc. have SI files - process them
            serviceType = processSiFiles(serviceDir, zosAssetDataConverter, zosAssetDir);
        }
        
        // Convert service type to asset type
        zosAssetData.setType(getType(serviceType));

        writeZosAssetYaml(zosAssetData, zosAssetFile);

        // Convert request and response schemas to JSON schema
        convertSchemas(serviceDir, manifestData, zosAssetDir, schemaConverter, serviceType);
        
        logger.debug(String.format("processService: Finished processing service %s", serviceName));
        
        return new ProcessServiceResult(serviceType, zosAssetDataConverter);
    }

    /**
     * Read the service manifest from the service location
     * 
     * @param serviceLocation The directory or SAR file containing the manifest
     * @return The service manifest data
     * @throws ConverterException if manifest cannot be read
     */
    private ServiceManifestData readServiceManifest(File serviceLocation) throws ConverterException {
        if (serviceLocation.getName().endsWith(SAR_EXTENSION)) {
            // We have a SAR file - extract manifest from zip archive
            return readServiceManifestFromSar(serviceLocation);
        } else {
            // We have an expanded directory - read manifest directly
            File manifestFile = Paths.get(serviceLocation.getAbsolutePath(), "manifest.yml").toFile();
            try {
                return mapper.readValue(manifestFile, ServiceManifestData.class);
            } catch (IOException e) {       	
                throw new ConverterException(message.getMessage("FILE_READ_ERROR", manifestFile.getAbsolutePath()), e);
            }
        }
    }

    /**
     * Extract and read the service manifest from a SAR file (zip archive)
     * 
     * @param sarFile The SAR file
     * @return The service manifest data
     * @throws ConverterException if manifest cannot be extracted or read
     */
    private ServiceManifestData readServiceManifestFromSar(File sarFile)
            throws ConverterException {
       
        try (FileInputStream fis = new FileInputStream(sarFile);
             ZipInputStream zis = new ZipInputStream(fis)) {
            
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if ("manifest.yml".equals(PathUtils.normalizePath(entry.getName()))) {
                    // Read directly from stream - parser will stop at end of manifest.yml
                    // Closing zis would close the stream, so we rely on try-with-resources
                    return mapper.readValue(zis, ServiceManifestData.class);
                }
            }
            
            // Reached only when the archive holds no manifest.yml entry.
            throw new ConverterException(message.getMessage("FILE_READ_ERROR", sarFile.getAbsolutePath() + "/manifest.yml"));
        } catch (IOException e) {
            throw new ConverterException(message.getMessage("FILE_READ_ERROR", sarFile.getAbsolutePath()), e);
        }
    }

    /**
     * Create the output directories for a service
     * 
     * @param serviceName The service name
     * @param isDb2 Whether this is a DB2 service (which doesn't need a gen/ directory)
     * @return The path to the zosAssets directory for this service
     */
    private Path createServiceOutputDirectories(String serviceName, boolean isDb2) {
        Path zosAssetDir = Paths.get(outputPath, SRC_MAIN_ZOS_ASSETS, serviceName);
        Path providerFilesDir = zosAssetDir.resolve(PROVIDER_FILES);
        
        // mkdirs also creates every missing parent, so one call builds the whole zosAssets tree.
        if (isDb2) {
            // For DB2 services, don't create gen/ directory
            providerFilesDir.toFile().mkdirs();
        } else {
            // For services with SI files (IMS, CICS, etc.), also create gen/ directory
            providerFilesDir.resolve(GEN).toFile().mkdirs();
        }
        
        return zosAssetDir;
    }

    /**
     * Process request and response SI files and generate DAI files
     *  
     * @param serviceDir The service directory or SAR file
     * @param zosAssetDataConverter The ZosAssetDataConverter with SI file paths
     * @param zosAssetDir The zosAssets directory for this service
     * @return The service type found in the SI files
     */
    private String processSiFiles(File serviceDir, ServiceToZosAssetDataConverter zosAssetDataConverter, Path zosAssetDir) throws ConverterException {
        Path providerFilesDir = zosAssetDir.resolve(PROVIDER_FILES);
        SiToDaiConverter siToDaiConverter = new SiToDaiConverter(providerFilesDir.toString());
        
        // Process request SI file
        processSiFile(serviceDir, zosAssetDataConverter.getRequestSi(), REQUEST_DAI, siToDaiConverter);
        
        // The flag is also set inside processSiFile from the DAI name, so this call does not
        // change the outcome.
        siToDaiConverter.setRequestSiFile(false);
        // Process response SI file
        processSiFile(serviceDir, zosAssetDataConverter.getResponseSi(), RESPONSE_DAI, siToDaiConverter);
        
        // Read through a static accessor, so the value comes from the converter class rather than
        // from this instance.
        return SiToDaiConverter.getFoundServiceType();
    }
    
    /**
     * Process a single SI file
     * 
     * @param serviceLocation The directory or SAR file containing the service
     * @param siFileName The name of the SI file within the service
     * @param daiFileName The name of the output DAI file
     */
    private void processSiFile(File serviceLocation, String siFileName, 
                              String daiFileName, SiToDaiConverter siToDaiConverter) throws ConverterException {
         
        InputStream inputStream = SiFieldReader.openSiFile(serviceLocation, siFileName);
        
        if (inputStream == null) {
            throw new ConverterException(message.getMessage("FILE_READ_ERROR", serviceLocation.getAbsolutePath() + "/" + siFileName));
        }
        
        try{
        	// The request flag is derived from the output name, so only names containing
        	// "request.dai" count as the request side.
        	siToDaiConverter.setRequestSiFile(daiFileName.contains(REQUEST_DAI));
            siToDaiConverter.convert(siFileName, inputStream, daiFileName);
        } catch (Exception e) {
            logger.error(message.getMessage("FILE_READ_ERROR", siFileName), e);
            throw new ConverterException(message.getMessage("FILE_READ_ERROR", serviceLocation.getAbsolutePath() + "/" + siFileName), e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				logger.debug("processSiFile: failed to close SI file stream: {}", e.getMessage());
			}
		}
        
    }

    /**
     * Write the z/OS Asset data to a YAML file
     * 
     * @param zosAssetData The z/OS Asset data
     * @param zosAssetFile The output file
     * @throws ConverterException if file cannot be written
     */
    private void writeZosAssetYaml(ZosAssetData zosAssetData, File zosAssetFile)
            throws ConverterException {
        try {
            mapper.writeValue(zosAssetFile, zosAssetData);
            logger.debug(String.format("writeZosAssetYaml: Created file %s", zosAssetFile.getPath()));
        } catch (IOException e) {
            throw new ConverterException(message.getMessage("FILE_WRITE_ERROR", zosAssetFile.getAbsolutePath()), e);
        }
    }

    /**
     * Convert request and response schemas to JSON format
     * 
     * @param serviceDir The service directory or SAR file
     * @param manifestData The service manifest data
     * @param zosAssetDir The zosAssets directory for this service
     * @param schemaConverter The schema converter utility
     * @param serviceType The service type (IMS, CICS, etc.)
     * @throws ConverterException if schema conversion fails
     */
    private void convertSchemas(File serviceDir, ServiceManifestData manifestData,
                               Path zosAssetDir, JSONSchemaConverter schemaConverter,
                               String serviceType)
            throws ConverterException {
        // DB2 services don't have gen/ directory - output directly to providerFiles
        boolean isDb2 = TYPE_REST_CLIENT_DB2.equals(serviceType);
        // The location must match createServiceOutputDirectories, which creates gen/ only for
        // services that are not DB2.
        Path schemaDir = isDb2 
            ? zosAssetDir.resolve(PROVIDER_FILES)
            : zosAssetDir.resolve(PROVIDER_FILES).resolve(GEN);
        
        // Get schema file names from manifest (keep original path with potential %20, etc.)
        String requestSchemaName = manifestData.getRequestSchema().getTrimmedValue();
        String responseSchemaName = manifestData.getResponseSchema().getTrimmedValue();
        
        // Convert request schema
        convertSchemaFile(serviceDir, requestSchemaName, schemaDir.resolve("requestSchema.json")  ,schemaConverter, serviceType);
        
        // Convert response schema
        convertSchemaFile(serviceDir, responseSchemaName, schemaDir.resolve("responseSchema.json"), schemaConverter, serviceType);
    }

    /**
     * Convert a single schema file to JSON format
     * 
     * @param serviceLocation The directory or SAR file containing the service
     * @param schemaFileName The name of the schema file within the service
     * @param outputPath The output JSON schema path
     * @param schemaConverter The schema converter utility
     * @param serviceType The service type (IMS, CICS, etc.)
     */
    private void convertSchemaFile(File serviceLocation, String schemaFileName,
                                   Path outputPath, JSONSchemaConverter schemaConverter,
                                   String serviceType)
            throws ConverterException {
        
        if (serviceLocation.getName().endsWith(SAR_EXTENSION)) {
            // Handle SAR file format
            convertSchemaFileFromSar(serviceLocation, schemaFileName, outputPath, schemaConverter, serviceType);
        } else {
            // Handle expanded directory format
            Path schemaPath = Paths.get(serviceLocation.getAbsolutePath(), schemaFileName);
            
            try (FileInputStream fis = new FileInputStream(schemaPath.toFile())) {
            	schemaConverter.setSchemaFilePath(schemaPath.toFile().getAbsolutePath());
                schemaConverter.convert(fis, outputPath.toFile().getAbsolutePath(), serviceType);                
            } catch (IOException e) {
                logger.error(message.getMessage("FILE_READ_ERROR", schemaPath.toString()), e);
                throw new ConverterException(message.getMessage("FILE_READ_ERROR", schemaPath.toString()), e);
            }
        }
    }

    /**
     * Extract and convert a schema file from a SAR file (zip archive)
     * 
     * @param sarFile The SAR file
     * @param schemaFileName The name of the schema file within the service archive
     * @param outputPath The output JSON schema path
     * @param schemaConverter The schema converter utility
     * @param serviceType The service type (IMS, CICS, etc.)
     */
    private void convertSchemaFileFromSar(File sarFile, String schemaFileName,
                                         Path outputPath, JSONSchemaConverter schemaConverter,
                                         String serviceType)
            throws ConverterException {
        
        try (FileInputStream fis = new FileInputStream(sarFile);
             ZipInputStream zis = new ZipInputStream(fis)) {
            
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
     			// Both sides are normalized, so separator differences between the manifest and the
     			// archive entries do not stop a match.
     			if (PathUtils.normalizePath(entry.getName()).equals(PathUtils.normalizePath(schemaFileName))) {
     			    // Read directly from stream - JSON parser will stop at end of schema
    			    schemaConverter.setSchemaFilePath(sarFile.getAbsolutePath() + "/" + schemaFileName);
                    schemaConverter.convert(zis, outputPath.toFile().getAbsolutePath(), serviceType);
                    return;
                }
            }
            
            // Raised when no entry matches the schema name; it is a ConverterException, so the
            // IOException handler below does not catch it.
            throw new ConverterException(message.getMessage("FILE_READ_ERROR", sarFile.getAbsolutePath() + "/" + schemaFileName));
        } catch (IOException e) {
            logger.error(message.getMessage("FILE_READ_ERROR", sarFile.getAbsolutePath() + "/" + schemaFileName), e);
            throw new ConverterException(message.getMessage("FILE_READ_ERROR", sarFile.getAbsolutePath() + "/" + schemaFileName), e);
        }
    }
    
	private String getType(String serviceTypeFromSi) throws ConverterException {
		String asset;
		
		// The switch throws NullPointerException when the type is null.
		switch (serviceTypeFromSi) {
		
		case TYPE_IMS:
			asset = "imsTransaction-1.0";
			break;

		case TYPE_IMS_LDS:
			asset = "imsLargeDataStructure-1.0";
			break;

		case TYPE_CICS_CHANNEL:
			asset = "cicsChannel-1.0";
			break;

		case TYPE_CICS_COMM_AREA:
			asset = "cicsCommarea-1.0";
			break;

		case TYPE_WOLA:
			asset = "wola-1.0";
			break;
			
		case TYPE_REST_CLIENT_DB2:
			asset = "db2-1.0";
			break;

		// An unrecognised type fails the whole run, unlike getMappingPrefixForType, which only
		// warns.
		default:
            String errorMsg = message.getMessage("CONVERTER_UNKNOWN_SERVICE_TYPE_FOR_ASSET", serviceTypeFromSi);
            logger.error(errorMsg);
			throw new ConverterException(errorMsg);
		}

		return asset;
	}

    /**
     * Gets the mapping prefix for a service type
     * 
     * @param serviceType The service type (IMS, IMS_LDS, CICS_COMM_AREA, CICS_CHANNEL, restclient-1.0)
     * @return The mapping prefix (message, commarea, channel, or body)
     */
    private String getMappingPrefixForType(String serviceType) {
        switch (serviceType) {
            case TYPE_IMS:
            case TYPE_IMS_LDS:
                return "message";
            case TYPE_CICS_COMM_AREA:
                return "commarea";
            case TYPE_CICS_CHANNEL:
                return "channel";
            case TYPE_REST_CLIENT_DB2:
                return "body";
            default:
                String warningMsg = message.getMessage("CONVERTER_UNKNOWN_SERVICE_TYPE", serviceType);
                logger.warn(warningMsg);
                WarningTracker.addWarning(warningMsg);
                return "message"; // Default fallback
        }
    }

    /**
     * Utility method to decode URL-encoded strings
     * 
     * @param value The URL-encoded string
     * @return The decoded string
     */
	private String urlDecode(String value) {
		String decodedValue;
		try {
			decodedValue = URLDecoder.decode(value, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available in Java, so this branch does not run in practice.
			throw new RuntimeException(e);
		}
		return decodedValue;
	}
}
