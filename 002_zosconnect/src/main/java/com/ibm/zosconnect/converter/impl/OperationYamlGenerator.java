package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.PathEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperationYamlGenerator {

    private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

    private static Logger logger = LoggerFactory.getLogger(OperationYamlGenerator.class);

    private Message message = new Message(Locale.getDefault(),	CONVERTER_BUNDLE);

    private static final String OPERATIONS_DIR = "src/main/operations";
    private static final String OPERATION_FILENAME = "operation.yaml";
    private static final String OPERATION_TEMPLATE_PATH = "/com/ibm/zosconnect/converter/resources/operation.yaml.template";
    private static final String SERVICE_REF_PLACEHOLDER = "<SERVICE_REF>";
    /**
     * These are exactly the non-word characters the service reference pattern allows, so after
     * stripping them the name holds only word characters.
     */
    private static final String INVALID_SERVICEREF_CHARS = "[ .%/\\\\|:]"; // zasset name cannot contain spaces, dots (.), percent signs (%), forward slash (/), back slashes (\), pipe (|), colon (:)

    private Set<String> unsupportedServiceNames = new HashSet<>();

    // Constructor with unsupported service names
    public OperationYamlGenerator(Set<String> unsupportedServiceNames) {
        this.unsupportedServiceNames = unsupportedServiceNames;
    }

    /**
     * Generates operation.yaml files for each API operation in the z/OS Connect
     * project.
     *
     * @param packageXmlData    the parsed package.xml data
     * @param projectRootDirectory the root directory where the project will be generated
     * @throws ConverterException if file creation or template processing fails
     */
    public void generate(PackageXmlData packageXmlData, String projectRootDirectory) throws ConverterException {
        List<Operation> operations = packageXmlData.getOperations();

        if (operations == null || operations.isEmpty()) {
            logger.debug("generate: No operations found in package.xml to generate operation.yaml files.");
            return;
        }

        logger.debug(String.format("generate: Generating %s operation.yaml file(s)", operations.size()));

        for (Operation operation : operations) {
            try {
                // isValid can also throw ConverterException for a bad reference or path; that is
                // not caught here and ends the loop.
                if (!operation.isValid()) {
                    // Operation was skipped due to missing service ref or invalid method
                    continue;
                }

                // If the service is not supported, no further processing of the operation.yaml file is required.
                if (unsupportedServiceNames.contains(operation.getServiceRef())) {
                    logger.debug("generate: no further processing of operation.yaml as the referenced service {} is not supported.", operation.getServiceRef());
                    continue;
                }

                // Determine output file path
                Path outputFile = buildOutputPath(projectRootDirectory, operation);

                // Generate the operation.yaml file
                generateOperationYaml(outputFile, operation);

            } catch (IOException ioe) {
                String errorMessage = message.getMessage("CONVERTER_OPERATION_YAML_GENERATION_FAILED", operation.getKey(), ioe.getMessage());
                logger.error(errorMessage);
                throw new ConverterException(errorMessage, ioe);
            }
        }
    }

    private Path buildOutputPath(String projectRootDirectory, Operation operation) throws ConverterException {
        // Use encoded path for filesystem operations
        String encodedPath = PathEncoder.encodeApiPath(operation.getPathWithoutQuery());
        return Paths.get(
            projectRootDirectory,
            OPERATIONS_DIR,
            encodedPath,
            operation.getMethod().toLowerCase(),
            OPERATION_FILENAME
        );
    }

    // Generates the operation.yaml file and its parent directories.
    private void generateOperationYaml(Path outputFile, Operation operation) throws IOException {
        // Ensure parent directories exist
        Files.createDirectories(outputFile.getParent());

        // Read template from resources and replace placeholder with the sanitized service ref
        String serviceName = sanitizeZosAssetName(operation.getServiceRef());

        String operationYamlContent;
        // If the template resource is absent, getResourceAsStream returns null and building the
        // reader throws before anything is written.
        try (InputStream templateStream = getClass().getResourceAsStream(OPERATION_TEMPLATE_PATH);
             BufferedReader reader = new BufferedReader(new InputStreamReader(templateStream, StandardCharsets.UTF_8))) {
            operationYamlContent = reader.lines()
                    .collect(Collectors.joining("\n"))
                    .replace(SERVICE_REF_PLACEHOLDER, serviceName);
        }

        // Write the resolved content to the output file
        Files.write(outputFile, operationYamlContent.getBytes(StandardCharsets.UTF_8));
        logger.debug(String.format("createOperationYaml: Created operation.yaml for %s %s with zasset: %s", operation.getRelativePath(), operation.getMethod(), operation.getServiceRef()));
    }

    // sanitize the zasset name of zosConnectServiceRef
    private String sanitizeZosAssetName(String serviceName) {
        // Example: "my.svc/v1" becomes "mysvcv1"; different references can collapse to the same
        // zasset name.
        return serviceName.replaceAll(INVALID_SERVICEREF_CHARS,"");
    }
}
