/*
 * Reads package.xml from a z/OS Connect project, which is either a directory holding the file or a
 * zip-format archive, and turns its method elements into a PackageXmlData. parse picks the source,
 * and each parseFrom method opens a stream and passes it to parsePackageXml. handleParseException
 * turns any SAX or I/O failure into a ConverterException that carries a localized message and the
 * file name. Within the document, each method element contributes its mapping file, its service
 * reference and an Operation built from its parent element's relativePath.
 */
package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.PathUtils;
import com.ibm.zosconnect.converter.util.SecureDocumentFactory;
import com.ibm.zosconnect.converter.util.WarningTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PackageXmlProcessor {

    private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

    private static Logger logger = LoggerFactory.getLogger(PackageXmlProcessor.class);

    private Message message = new Message(Locale.getDefault(),	CONVERTER_BUNDLE);

    private static final String PACKAGE_XML = "package.xml";
    private static final String METHOD_ELEMENT = "method";
    private static final String HTTP_XFORM_FILE_ATTR = "httpXformFile";
    private static final String ZOS_CONNECT_SERVICE_REF_ATTR = "zosConnectServiceRef";
    private static final String RELATIVE_PATH_ATTR = "relativePath";
    private static final String TYPE_ATTR = "type";

    /**
     * Parses the package.xml file from a z/OS Connect project, which can be either
     * an extracted directory or a compressed file (.aar or .war).
     * @param inputPath the path to the z/OS Connect project (directory or file)
     * @return PackageXmlData containing the mapping files, service references and operations found in the package.xml
     * @throws ConverterException if the package.xml file cannot be found or parsed
     */
    public PackageXmlData parse(String inputPath) throws ConverterException {
        File inputFile = new File(inputPath);

        // Anything that is not a directory is opened as a zip archive, including a path that does
        // not exist; a missing path then surfaces as FileNotFoundException and is reported with
        // FILE_NOT_FOUND_ERROR.
        if (inputFile.isDirectory()) {
            return parseFromDirectory(inputPath);
        } else {
            return parseFromArchive(inputPath);
        }
    }

    private PackageXmlData parseFromDirectory(String directoryPath) throws ConverterException {
        File packageXmlFile = new File(directoryPath, PACKAGE_XML);
        // Only the top level of the directory is checked, and a directory without package.xml
        // fails before any stream is opened.
        if (!packageXmlFile.exists()) {
            throw new ConverterException(
                    message.getMessage("PACKAGE_XML_NOT_FOUND_IN_DIRECTORY", directoryPath));
        }
        logger.debug(String.format("parseFromDirectory: Processing z/OS Connect 2.0 file: %s", PACKAGE_XML));
        try (FileInputStream fis = new FileInputStream(packageXmlFile)) {
            return parsePackageXml(fis);
        } catch (SAXException | IOException e) {
            // Failures here are reported against the bare name package.xml, while the archive case
            // reports the archive path.
            throw handleParseException(e, PACKAGE_XML);
        }
    }

    private PackageXmlData parseFromArchive(String archivePath) throws ConverterException {
        logger.debug(String.format("parseFromArchive: Processing z/OS Connect 2.0 file: %s", PACKAGE_XML));
        try (FileInputStream fis = new FileInputStream(archivePath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entries are read in stream order, and the first one whose normalized name equals
                // package.xml is parsed; at that point the ZipInputStream is positioned at the
                // entry's data, so it goes straight to the parser.
                if (PACKAGE_XML.equals(PathUtils.normalizePath(entry.getName()))) { // Normalize the entry name before matching
                    return parsePackageXml(zis);
                }
            }
            throw new ConverterException(
                    message.getMessage("PACKAGE_XML_NOT_FOUND_IN_ARCHIVE", archivePath));
        } catch (SAXException | IOException e) {
            throw handleParseException(e, archivePath);
        }
    }

    // Handles the exception when parsing package.xml.
    private ConverterException handleParseException(Exception e, String fileName) {
        // A ConverterException that is passed in is returned unchanged, so its original message is
        // kept.
        if (e instanceof ConverterException) {
            return (ConverterException) e;
        } else {
            String messageKey;
            if (e instanceof SAXException) {
                messageKey = "XML_READ_ERROR";
            } else if (e instanceof FileNotFoundException) {
                messageKey = "FILE_NOT_FOUND_ERROR";
            } else if (e instanceof IOException) {
                messageKey = "FILE_READ_ERROR";
            } else {
                messageKey = "XML_READ_ERROR";
            }
            ConverterException ce = new ConverterException(message.getMessage(messageKey, fileName), e);
            ce.setFileNameCausingException(fileName);
            return ce;
        }
    }

    //  Parses an InputStream of package.xml and extracts API paths with their
    //  operation types and references files.
    private PackageXmlData parsePackageXml(InputStream packageXmlStream) throws SAXException, IOException {
        List<String> mappingXmlFiles = new ArrayList<>();
        Set<String> serviceRefs = new HashSet<>();
        List<Operation> operations = new ArrayList<>();

        Document doc = SecureDocumentFactory.getDocument(packageXmlStream);

        // Find all method elements
        NodeList methodList = doc.getElementsByTagName(METHOD_ELEMENT);

        // getElementsByTagName returns method elements at any depth in document order, so
        // operations keep the order they have in the file.
        for (int i = 0; i < methodList.getLength(); i++) {
            Element method = (Element) methodList.item(i);
            String httpXformFile = method.getAttribute(HTTP_XFORM_FILE_ATTR);
            // DOM getAttribute returns an empty string for an absent attribute, so the empty check
            // filters out methods without a mapping file; paths are collected even for methods
            // later dropped, and duplicates are kept.
            if (httpXformFile != null && !httpXformFile.isEmpty()) {
                mappingXmlFiles.add(httpXformFile); // Get mapping.xml file paths
            }
            String serviceRef = method.getAttribute(ZOS_CONNECT_SERVICE_REF_ATTR);

            // Get relativePath from parent path element
            Element pathElement = (Element) method.getParentNode();
            String relativePath = pathElement.getAttribute(RELATIVE_PATH_ATTR);
            String methodType = method.getAttribute(TYPE_ATTR);
            // A method becomes an Operation only if its parent has a non-empty relativePath and
            // the method has a type; otherwise it is dropped without a warning.
            if (relativePath != null && !relativePath.isEmpty() && methodType != null && !methodType.isEmpty()) {
                if (serviceRef != null && !serviceRef.trim().isEmpty()) {
                    // The set keeps each reference once, even when several methods share it.
                    serviceRefs.add(serviceRef); // Get service references
                } else {
                    // Operation without a service reference: warn, but still record it
                    String warningMsg = message.getMessage("CONVERTER_OPERATION_MISSING_SERVICE_REF", methodType, relativePath);
                    logger.warn(warningMsg);
                    WarningTracker.addWarning(warningMsg);
                }

                operations.add(new Operation(relativePath, methodType, serviceRef));
            }
        }

        PackageXmlData data = new PackageXmlData(mappingXmlFiles, serviceRefs, operations);
        logger.debug(String.format("parsePackageXml: Discovered %s mapping.xml file(s) and %s service reference(s)", data.getMappingXmlFiles().size(), data.getServiceReferences().size()));
        return data;
    }

}
