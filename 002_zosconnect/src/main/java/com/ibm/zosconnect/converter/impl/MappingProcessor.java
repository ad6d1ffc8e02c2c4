package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.PathEncoder;
import com.ibm.zosconnect.converter.util.PathUtils;
import com.ibm.zosconnect.converter.util.WarningTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MappingProcessor {
    
    static final String copyright_notice =
    "\nSample Vendor Confidential. PID 5655-CE5. Copyright Sample Vendor 2026\n";
    
    private static final String CONVERTER_BUNDLE=
    "com.ibm.zosconnect.converter.resources.Converter";
    private static Logger logger = LoggerFactory.getLogger(MappingProcessor.class);
    
    /**
    * Message utility for internationalized messages
    */
    private Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);
    
    /**
    * MappingConverter instance for field mapping conversion
    */
    private final MappingConverter mappingConverter;
    
    /**
    * Map of service names to ServiceInfo objects
    */
    private final Map<String, ServiceInfo> serviceNameToInfoMap;
    
    /**
    * Set of unsupported service names
    */
    private final Set<String> unsupportedServiceNames;
    
    /**
    * Creates a new MappingProcessor with the specified service information.
    * 
    * @param serviceToInfoMap Map of service names to ServiceInfo objects
    * @param unsupportedServiceNames Set of unsupported service names
    */
    public MappingProcessor(
        Map<String, ServiceInfo> serviceToInfoMap,
        Set<String> unsupportedServiceNames
    ) {
        this.serviceNameToInfoMap = serviceToInfoMap;
        this.unsupportedServiceNames = unsupportedServiceNames;
        this.mappingConverter = new MappingConverter();
    }
    
    /**
    * Processes all operations in the Packagexml file.
    * 
    * This method:
    * 1. Processes mapping.xml → response_mapping.yaml
    * 2. Discovers and processes field mapping files (request.map, response_*.map)
    * 3. Continues processing even if individual files fail
    * 4. Generates default mapping files (request.yaml, response_*.yaml) if missing
    * 
    * @param packageXmlData The Packagexml data containing operations
    * @param inputPath Path to the input AAR file or extracted directory
    * @param outputPath Root output directory for generated files
    * @throws ConverterException if a critical error occurs
    */
    public void process(
        final PackageXmlData packageXmlData,
        final String inputPath,
        final String outputPath
    ) throws ConverterException {
        
        final MissingMappingGenerator missingMappingGenerator = new MissingMappingGenerator();
        
        for (Operation operation : packageXmlData.getOperations()) {
            // Invalid operations are skipped silently, with no warning recorded, unlike the other
            // skips below.
            if (!operation.isValid()) {
                continue;
            }
            
            final String serviceName = operation.getServiceRef();
            
            if (serviceName == null || serviceName.isEmpty()) {
                final String WarningMsg = message.getMessage(
                    "CONVERTER_MAPPING_EMPTY_SERVICE_REF",
                    "mapping.xml",
                    operation.getMethod(),
                    operation.getPathWithoutQuery());
                
                logger.warn(WarningMsg);
                WarningTracker.addWarning(WarningMsg);
                continue;
            }
            
            // Unsupported services are skipped with only a debug log, so they add nothing to
            // WarningTracker.
            if (unsupportedServiceNames.contains(serviceName)) {
                logger.debug("process: skipping operation as the referenced service {} "  +
                        "is not supported.", serviceName);
                continue;
            }
            
            final ServiceInfo serviceInfo = serviceNameToInfoMap.get(serviceName);
            
            // A non-empty reference that is neither unsupported nor known is reported and skipped,
            // so processMappingXml can rely on the map lookup being non-null.
            if (serviceInfo == null) {
                final String WarningMsg = message.getMessage(
                    "CONVERTER_MAPPING_NO_SERVICE_FOR_OPERATION",
                    serviceName,
                    operation.getMethod(),
                    operation.getPathWithoutQuery());
                
                logger.warn(WarningMsg);
                WarningTracker.addWarning(WarningMsg);
                continue;
            }
            
            // The archive-side directory keeps the raw path and an upper-case method, while output
            // paths use the encoded path and a lower-case method. For GET /orders this reads
            // "api/orders/GET".
            final String operationDir = "api" + operation.getPathWithoutQuery() +
                    "/" + operation.getMethod().toUpperCase();
            
            final String mappingXmlPath = operationDir + "/mapping.xml";
            final String requestMapPath = operationDir + "/request.map";
            
            final boolean hasMappingXml = checkFileExists(mappingXmlPath, inputPath);
            final boolean hasRequestMap = checkFileExists(requestMapPath, inputPath);
            
            final String outputOperationPath = getOutputOperationPath(outputPath, operation);
            
            if (hasMappingXml) {
                // Starts empty so that, if mapping.xml conversion fails, no default response files
                // are generated, while map files and request.yaml are still handled below.
                Set<Integer> referencedStatusCodes = new HashSet<>();
                try {
                    referencedStatusCodes = processMappingXml(mappingXmlPath, operation,
                            inputPath, outputPath);
                    
                } catch (ConverterException ce) {
                    final String WarningMsg = message.getMessage(
                        "CONVERTER_MAPPING_FILE_FAILED",
                        mappingXmlPath);
                    
                    logger.warn(WarningMsg);
                    WarningTracker.addWarning(WarningMsg);
                }
                
                // Map files are discovered and converted only when mapping.xml exists; an
                // operation without mapping.xml gets a warning and no output at all.
                final List<String> mapFiles = discoverMapFiles(operationDir, inputPath);
                processMapFiles(mapFiles, operation, inputPath, outputPath);
                
                // request.yaml is generated only when request.map is absent, so a converted
                // request.map is never overwritten by a default.
                if (!hasRequestMap) {
                    logger.debug("Missing request.map for operation {}, generating request.yaml",
                            operation.getKey());
                    missingMappingGenerator.generateRequestYaml(outputOperationPath, serviceInfo);
                }
                
                for (Integer statusCode : referencedStatusCodes) {
                    final String responseMapPath = operationDir + "/" +
                        "response_" + statusCode + ".map";
                    boolean hasResponseMap = checkFileExists(responseMapPath, inputPath);
                    
                    // Only status 200 falls back to the unsuffixed response.map; any other code
                    // with no response_<code>.map gets a generated default.
                    if (!hasResponseMap && statusCode.intValue() == Constants.HTTP_STATUS_OK) {
                        final String standardResponsePath = operationDir + "/" +
                        "response.map";
                        hasResponseMap = checkFileExists(standardResponsePath, inputPath);
                    }
                    
                    if (!hasResponseMap) {
                        logger.debug("Missing response_{}.map for operation {}, generating default",
                            statusCode, operation.getKey());
                        missingMappingGenerator.generateResponseYaml(outputOperationPath,
                            statusCode, serviceInfo);
                    }
                }
                
            } else {
                final String WarningMsg = message.getMessage(
                    "CONVERTER_MAPPING_NO_MAPPING_XML",
                    operation.getMethod(),
                    operation.getPathWithoutQuery());
                
                logger.warn(WarningMsg);
                WarningTracker.addWarning(WarningMsg);
            }
        }
    }
    
    /**
    * Processes a mapping.xml file and converts it to response_mapping.yaml.
    * 
    * @param mappingXmlPath Relative path to mapping.xml in the archive
    * @param operation The operation being processed
    * @param inputPath Path to the input AAR file or extracted directory
    * @param outputPath Root output directory for generated files
    * @return Set of response status codes referenced in the mapping configuration
    * @throws ConverterException if the file cannot be converted
    */
    private Set<Integer> processMappingXml(
        final String mappingXmlPath,
        final Operation operation,
        final String inputPath,
        final String outputPath
    ) throws ConverterException {
        final String serviceName = operation.getServiceRef();
        // Non-null here, because process continues past operations whose service is not in the
        // map.
        final ServiceInfo serviceInfo = serviceNameToInfoMap.get(serviceName);
        
        final String outputMappingPath = getOutputPath(outputPath, operation, mappingXmlPath);
        
        logger.debug("processMappingXml: Converting response code conditions from {} to {}",
        mappingXmlPath, outputMappingPath);
        
        try (InputStream mappingStream = getMappingFileStream(inputPath, mappingXmlPath)) {
            // The returned status codes drive which default response_<code>.yaml files process
            // generates afterwards.
            return MappingXmlToResponseMappingConverter.convert(
                    mappingXmlPath,
                    mappingStream,
                    outputMappingPath,
                    serviceInfo.getMappingPrefix());
            
        } catch (IOException | ConverterException e) {
            logger.debug("processMappingXml: exception caught", e);
            // Both I/O failures and conversion failures are rewrapped as a single FILE_READ_ERROR
            // for this file, with the cause attached.
            throw new ConverterException(
                message.getMessage("FILE_READ_ERROR",
                mappingXmlPath),
                e);
        }
    }
    
    /**
    * Processes a field mapping file and converts it to request.yaml or response_<statusCode>.yaml.
    * 
    * @param mapPath Relative path to map file in the archive
    * @param operation The operation being processed
    * @param inputPath Path to the input AAR file or extracted directory
    * @param outputPath Root output directory for generated files
    * @throws ConverterException if the file cannot be converted
    */
    private void processMapFile(
        final String mapPath,
        final Operation operation,
        final String inputPath,
        final String outputPath
    ) throws ConverterException {
        final String outputMappingPath = getOutputPath(outputPath, operation, mapPath);
        
        logger.debug("processMapFile: Converting field mappings from {} to {}",
        mapPath, outputMappingPath);
        
        final Path filePath = Paths.get(mapPath);
        final String filename = filePath.getFileName().toString();
        final boolean isRequestMapping = filename.equals("request.map");
        
        final ServiceInfo serviceInfo = serviceNameToInfoMap.get(operation.getServiceRef());
        // A missing service gives a null type instead of failing, so conversion still runs without
        // a service type.
        final String serviceType = serviceInfo != null ? serviceInfo.getServiceType() : null;
        
        try (InputStream mapStream = getMappingFileStream(inputPath, mapPath)) {
            // The shared converter is reconfigured before every file, since its request flag and
            // service type carry over from the previous call.
            mappingConverter.setIsRequestMapping(isRequestMapping);
            mappingConverter.setServiceType(serviceType);
            mappingConverter.convert(mapPath, mapStream, outputMappingPath);
            
        } catch (IOException | ConverterException e) {
            logger.debug("processMapFile: exception caught", e);
            throw new ConverterException(
                message.getMessage("FILE_READ_ERROR", mapPath),
                e);
        }
    }
    
    /**
    * Processes multiple field mapping files.
    * 
    * @param mapFilePaths List of relative paths to map files in the archive
    * @param operation The operation being processed
    * @param inputPath Path to the input AAR file or extracted directory
    * @param outputPath Root output directory for generated files
    */
    private void processMapFiles(
        final List<String> mapFilePaths,
        final Operation operation,
        final String inputPath,
        final String outputPath
    ) {
        // A failed file is recorded as a warning and the remaining files are still converted.
        for (String mapFilePath : mapFilePaths) {
            try {
                processMapFile(mapFilePath, operation, inputPath, outputPath);
                
            } catch (ConverterException ce) {
                final String WarningMsg = message.getMessage(
                    "CONVERTER_MAPPING_FILE_FAILED",
                    mapFilePath);
                
                logger.warn(WarningMsg);
                WarningTracker.addWarning(WarningMsg);
            }
        }
    }
    
    /**
    * Discovers field mapping files (.map files) in the operation directory.
    * 
    * This method discovers all .map files including:
    * - request.map (request field mappings)
    * - response.map (response field mappings, typically for 200)
    * - response_<statusCode>.map (response field mappings for specific status codes)
    * 
    * @param operationDir Relative path to operation directory
    * @param inputPath Path to the input AAR file or extracted directory
    * @return List of relative paths to field mapping files
    */
    private List<String> discoverMapFiles(
        final String operationDir,
        final String inputPath
    ) {
        final List<String> mapFiles = new ArrayList<>();
        final File inputFile = new File(inputPath);
        
        logger.debug("discoverMapFiles: inputFile is {}", inputFile);
        
        // The input is treated as an archive only when its file name ends in lower-case ".aar";
        // anything else is read as an extracted directory.
        if (inputFile.getName().endsWith(".aar")) {
            discoverMapFilesFromArchive(operationDir, inputPath, mapFiles);
        } else {
            discoverMapFilesFromDirectory(operationDir, inputPath, mapFiles);
        }
        
        return mapFiles;
    }
    
    /**
    * Discovers field mapping files from an archive.
    * 
    * The pattern matching:
    * - Normalizes the operation directory and each entry's parent directory
    * - Matches entries ending with .map whose parent directory equals the
    *   operation directory (case-insensitive)
    * 
    * @param operationDir Relative path to operation directory
    * @param aarPath Path to the AAR file
    * @param mapFiles List to populate with discovered map file paths (modified in-place)
    */
    private void discoverMapFilesFromArchive(
        final String operationDir,
        final String aarPath,
        final List<String> mapFiles
    ) {
        logger.debug("discoverMapFilesFromArchive: entry");
        
        try (
            FileInputStream fis = new FileInputStream(aarPath);
            ZipInputStream zis = new ZipInputStream(fis)
        ) {
            
            // The operation directory and each entry's parent are normalized the same way before a
            // case-insensitive comparison, so separators and "." segments in entry names do not
            // prevent a match.
            final String normalizedDir = PathUtils.normalizePath(
                java.nio.file.Paths.get(operationDir).normalize().toString()
            );
            
            ZipEntry entry;
            
            while ((entry = zis.getNextEntry()) != null) {
                // The ".map" suffix check here is case-sensitive, unlike the directory listing,
                // which accepts any case.
                if (!entry.isDirectory() && entry.getName().endsWith(".map")) {
                    final java.nio.file.Path entryPath = Paths.get(entry.getName());
                    final java.nio.file.Path entryParent = entryPath.getParent();
                    
                    // Only entries whose immediate parent is the operation directory match; map
                    // files in subdirectories are not collected.
                    if (
                        entryParent != null && 
                        PathUtils.normalizePath(entryParent).equalsIgnoreCase(normalizedDir)
                    ) {
                        // The raw entry name is kept so that the later stream lookup normalizes it
                        // again and finds the same entry.
                        mapFiles.add(entry.getName());
                    }
                }
            }
            
        } catch (IOException ioe) {
            logger.debug("discoverMapFilesFromArchive: exception caught", ioe);
            
            final String WarningMsg = message.getMessage(
                "CONVERTER_ARCHIVE_SCAN_FAILED",
            ioe.getMessage());
            
            logger.warn(WarningMsg);
            WarningTracker.addWarning(WarningMsg);
        }
    }
    
    /**
    * Discovers field mapping files from an extracted directory.
    * 
    * @param operationDir Relative path to operation directory
    * @param inputPath Path to the extracted directory
    * @param mapFiles List to populate with discovered map file paths (modified in-place)
    */
    private void discoverMapFilesFromDirectory(
        final String operationDir,
        final String inputPath,
        final List<String> mapFiles
    ) {
        logger.debug("discoverMapFilesFromDirectory: entry");
        
        // Absolute, normalized paths so the traversal check below compares like with like
        final Path basePath = Paths.get(inputPath).toAbsolutePath().normalize();
        final Path dirPath = Paths.get(inputPath, operationDir).toAbsolutePath().normalize();
        
        logger.debug("discoverMapFilesFromDirectory: inputPath {}",
        Paths.get(inputPath).toAbsolutePath());
        logger.debug("discoverMapFilesFromDirectory: basePath normalized {}",
        basePath.toFile().getAbsolutePath());
        logger.debug("discoverMapFilesFromDirectory: dirPath {}",
        dirPath.toFile().getAbsolutePath());
        
        // Refuses an operation directory that normalizes to a location outside the input root, for
        // example one built from a path containing "..".
        if (!dirPath.startsWith(basePath)) {
            final String WarningMsg = message.getMessage(
                "CONVERTER_DIRECTORY_PATH_TRAVERSAL",
                operationDir);
            
            logger.warn(WarningMsg);
            WarningTracker.addWarning(WarningMsg);
            return;
        }
        
        final File dir = dirPath.toFile();
        
        if (dir.exists() && dir.isDirectory()) {
            final File[] files = dir.listFiles(
                (d, name) -> name.toLowerCase().endsWith(".map".toLowerCase()));
                
                // listFiles returns null on an I/O error, in which case nothing is added.
                if (files != null) {
                    for (File file : files) {
                        // Paths are rebuilt from the unnormalized operationDir so they match the
                        // form used by checkFileExists and getMappingFileStream.
                        mapFiles.add(operationDir + "/" + file.getName());
                    }
                }
                
        } else {
            logger.debug("discoverMapFilesFromDirectory: the dirPath {} does not exist "  +
                        "or is not a directory.", dirPath.toFile().getAbsolutePath());
        }
    }
    
    /**
    * Checks if a file exists in the input path (AAR or directory).
    * 
    * @param filePath Relative path to the file
    * @param inputPath Path to the input AAR file or extracted directory
    * @return true if the file exists, false otherwise
    */
    private boolean checkFileExists(final String filePath, final String inputPath) {
        final File inputFile = new File(inputPath);
        if (inputFile.getName().endsWith(".aar")) {
            return checkFileExistsInArchive(filePath, inputPath);
        } else {
            // Validate that filePath doesn't escape the input directory (path traversal check)
            final Path inputDir = Paths.get(inputPath).toAbsolutePath().normalize();
            final Path fullPath = inputDir.resolve(filePath).normalize();
            
            // Ensure the resolved path is still within the input directory
            if (!fullPath.startsWith(inputDir)) {
                // A path that resolves outside the input directory is reported as absent instead
                // of raising an error.
                return false;
            }
            
            return fullPath.toFile().exists();
        }
    }
    
    /**
    * Checks if a file exists in the archive.
    *
    * Both the search path and the archive entry paths are normalized and
    * compared case-insensitively.
    *
    * @param filePath Relative path to the file
    * @param aarPath Path to the AAR file
    * @return true if the file exists in the archive, false otherwise
    */
    private boolean checkFileExistsInArchive(final String filePath, final String aarPath) {
        // Each call rescans the archive from the start, so checking several files costs one full
        // pass per file.
        try (FileInputStream fis = new FileInputStream(aarPath);
            ZipInputStream zis = new ZipInputStream(fis))
        {
            final String normalizedFilePath = PathUtils.normalizePath(
                java.nio.file.Paths.get(filePath).normalize().toString()
            );
            
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                final String normalizedEntryName = PathUtils.normalizePath(entry.getName());
                
                if (normalizedEntryName.equalsIgnoreCase(normalizedFilePath)) {
                    return true;
                }
            }
            
        } catch (IOException e) {
            logger.debug("checkFileExistsInArchive: exception checking file {}",
            filePath, e);
        }
        
        return false;
    }
    
    /**
    * Gets the output directory for the generated files of an operation.
    *
    * @param outputPath Root output directory for generated files
    * @param operation The operation being processed
    * @return Full path to the output operation directory
    */
    private String getOutputOperationPath(
        final String outputPath,
        final Operation operation
    ) {
        final String encodedPath = PathEncoder.encodeApiPath(
            operation.getPathWithoutQuery());
            
            final String method = operation.getMethod().toLowerCase();
            
            // This must name the same directory that getOutputPath builds with Paths.get, so that
            // generated defaults and converted files end up side by side.
            return outputPath + "/" +
                "src" + "/" +
                "main" + "/" +
                "operations" + "/" +
                encodedPath + "/" +
                method;
    }
    
    /**
    * Gets an InputStream for a mapping file, handling both AAR and directory inputs.
    * 
    * @param inputPath Path to the input AAR file or extracted directory
    * @param filePath Relative path to the file
    * @return InputStream for the file
    * @throws ConverterException if the file cannot be opened
    */
    private InputStream getMappingFileStream(
        final String inputPath,
        final String filePath
    ) throws ConverterException {
        final File inputFile = new File(inputPath);
        
        if (inputFile.getName().endsWith(".aar")) {
            return getMappingFileStreamFromArchive(inputPath, filePath);
        } else {
            return getMappingFileStreamFromDirectory(inputPath, filePath);
        }
    }
    
    /**
    * Gets an InputStream for a mapping file in an extracted directory.
    * 
    * @param inputPath Path to the extracted directory
    * @param filePath Relative path to the file
    * @return InputStream for the file
    * @throws ConverterException if the file cannot be opened
    */
    private InputStream getMappingFileStreamFromDirectory(
        final String inputPath,
        final String filePath
    ) throws ConverterException {
        final Path inputDir = Paths.get(inputPath).toAbsolutePath().normalize();
        final Path fullPath = inputDir.resolve(filePath).normalize();
        
        // The same containment rule as checkFileExists; here a path escaping the input root is an
        // error, not a missing file.
        if (!fullPath.startsWith(inputDir)) {
            throw new ConverterException(
                message.getMessage("CONVERTER_INVALID_API_PATH", filePath));
        }
        
        try {
            return new FileInputStream(fullPath.toFile());
        } catch (IOException e) {
            throw new ConverterException(
                message.getMessage("FILE_READ_ERROR",
                fullPath.toString()),
                e);
        }
    }
    
    /**
    * Gets an InputStream for a mapping file in an archive.
    *
    * Both the search path and the archive entry paths are normalized and
    * compared case-insensitively. The returned stream is positioned at the
    * matching entry.
    *
    * @param aarPath Path to the AAR file
    * @param filePath Relative path to the file
    * @return InputStream for the file
    * @throws ConverterException if the file cannot be opened or found
    */
    private InputStream getMappingFileStreamFromArchive(
        final String aarPath,
        final String filePath
    ) throws ConverterException {
        FileInputStream fis = null;
        ZipInputStream zis = null;
        
        try {
            fis = new FileInputStream(aarPath);
            zis = new ZipInputStream(fis);
            
            final String normalizedFilePath = PathUtils.normalizePath(
                java.nio.file.Paths.get(filePath).normalize().toString()
            );
            
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                final String normalizedEntryName = PathUtils.normalizePath(entry.getName());
                
                if (normalizedEntryName.equalsIgnoreCase(normalizedFilePath)) {
                    // The returned ZipInputStream is left positioned at the matching entry, so
                    // reads yield only that entry's bytes; closing it (the caller's
                    // try-with-resources) also closes the underlying FileInputStream.
                    return zis;
                }
            }
            
            // Reached only when no entry matched; the stream is closed here because nothing is
            // returned to the caller to close it.
            zis.close();
            
            // Thrown from inside the try but not caught below, because the catch handles only
            // IOException; the FILE_NOT_FOUND_ERROR reaches the caller unchanged.
            throw new ConverterException(
                message.getMessage("FILE_NOT_FOUND_ERROR",
                aarPath + "/" + filePath)
            );
            
        } catch (IOException e) {
            // Closing the ZipInputStream also closes the FileInputStream it wraps, so the
            // FileInputStream is closed directly only when wrapping never happened.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException closeEx) {
                    logger.debug("readFileFromAar: Error closing ZipInputStream", closeEx);
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeEx) {
                    logger.debug("readFileFromAar: Error closing FileInputStream", closeEx);
                }
            }
            
            throw new ConverterException(
                message.getMessage("FILE_READ_ERROR",
                aarPath + "/" + filePath),
                e
            );
        }
    }
    
    /**
    * Gets the full output path for the file generated from an input mapping file.
    * 
    * @param outputPath Root output directory for generated files
    * @param operation The operation being processed
    * @param inputFilePath Relative path to the input file (used to determine output filename)
    * @return Full path to the output file
    */
    private String getOutputPath(
        final String outputPath,
        final Operation operation,
        final String inputFilePath
    ) {
        final String inputFilename = Paths.get(inputFilePath).getFileName().toString();
        final String outputFilename;
        
        if (inputFilename.equals("mapping.xml")) {
            outputFilename = "response_mapping.yaml";
        } else if (inputFilename.equals("response.map")) {
            outputFilename = "response_200.yaml";
        } else {
            // Only the first ".map" is replaced, so "request.map" becomes "request.yaml" and
            // "response_404.map" becomes "response_404.yaml".
            outputFilename = inputFilename.replace(".map", ".yaml");
        }
        
        final String encodedApiPath = PathEncoder.encodeApiPath(
            operation.getPathWithoutQuery());
            
        final String httpMethod = operation.getMethod().toLowerCase();
        
        // Paths.get uses the platform separator, while getOutputOperationPath joins with "/"; both
        // name the same operation directory.
        return Paths.get(outputPath, "src", "main", "operations",
            encodedApiPath, httpMethod, outputFilename).toString();
    }
    
}
