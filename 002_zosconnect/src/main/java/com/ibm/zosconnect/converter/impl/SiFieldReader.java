package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.util.PathUtils;
import com.ibm.zosconnect.converter.util.SecureDocumentFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an interface (SI) file and returns the list of fields that should be included in the request or response
 * body schema.
 *
 * <p>The SI file is an XML document with the following structure:</p>
 * <pre>
 * &lt;root&gt;
 *   &lt;message&gt;
 *     &lt;segment id="..."&gt;
 *       &lt;field name="..."&gt;
 *         &lt;applicationDatatype datatype="..."/&gt;
 *         &lt;booleanOverride/&gt;          &lt;!-- optional --&gt;
 *         &lt;field name="..." included="Y"&gt;   &lt;!-- nested fields, only those with included=Y --&gt;
 *           ...
 *         &lt;/field&gt;
 *       &lt;/field&gt;
 *     &lt;/segment&gt;
 *   &lt;/message&gt;
 * &lt;/root&gt;
 * </pre>
 */
public class SiFieldReader {

    private static final String copyright_notice = "\nExampleco Confidential. PID 5655-CE5. Copyright Exampleco Corp. 2026\n";

    private static final Logger logger = LoggerFactory.getLogger(SiFieldReader.class);

    private static final int BUFFER_SIZE = 8192;

    /**
     * An immutable description of one field in the SI control file.
     */
    public static class SiField {

        /** The field name as defined in the SI file. */
        public final String name;

        /**
         * The application datatype as reported by the {@code applicationDatatype} child element, or an empty string
         * when absent.
         */
        public final String datatype;

        /** {@code true} when {@code datatype} equals {@code "ARRAY"}. Derived from {@code datatype}. */
        public final boolean isArray;

        /**
         * {@code true} when the field carries a {@code <booleanOverride>} child element.
         */
        public final boolean hasBooleanOverride;

        /**
         * The nested fields, filtered to fields with {@code included="Y"}.
         */
        public final List<SiField> children;

        /**
         * isArray is computed from the raw argument, so a null datatype gives false while datatype
         * is stored as "". The match is exact and case-sensitive.
         */
        public SiField(String name, String datatype, boolean hasBooleanOverride, List<SiField> children) {
            this.name = name;
            this.datatype = datatype != null ? datatype : "";
            this.isArray = "ARRAY".equals(datatype);
            this.hasBooleanOverride = hasBooleanOverride;
            // This wraps the caller's list rather than copying it, so the caller must not change
            // the list after passing it in.
            this.children = Collections.unmodifiableList(children);
        }
    }

    /**
     * Reads the SI control file from the service location and returns a list of top-level {@link SiField} objects for
     * all {@code <segment>} elements under {@code <message>} that carry a {@code <field>} child.
     *
     * <p>If the SI file cannot be found or parsed, an empty list is returned (never {@code null}) so that the caller
     * can degrade gracefully to the generic schema.</p>
     *
     * @param serviceLocation
     *            the directory or SAR file
     * @param siRelativePath
     *            the {@code wvRequestInterfaceFile} or {@code wvResponseInterfaceFile} property value
     * @return immutable list of top-level SI fields; never null; empty on error or when {@code siRelativePath} is null
     */
    public List<SiField> read(File serviceLocation, String siRelativePath) {
        if (siRelativePath == null) {
            logger.debug("SiFieldReader.read: siRelativePath is null, returning empty field list");
            return Collections.emptyList();
        }
        logger.debug("SiFieldReader.read: opening SI file '{}' from '{}'", siRelativePath,
                serviceLocation != null ? serviceLocation.getAbsolutePath() : "null");
        // A null serviceLocation makes openSiFile catch the resulting exception and return null,
        // so this method returns an empty list instead of failing.
        InputStream inputStream = openSiFile(serviceLocation, siRelativePath);
        if (inputStream == null) {
            logger.debug("SiFieldReader.read: SI file '{}' could not be opened, returning empty field list",
                    siRelativePath);
            return Collections.emptyList();
        }
        // Any parse failure, including a missing root, gives an empty list rather than an
        // exception. The stream is closed here in every case, because openSiFile hands over
        // ownership.
        try {
            List<SiField> fields = parseInputStream(inputStream);
            logger.debug("SiFieldReader.read: parsed {} top-level field(s) from '{}'", fields.size(), siRelativePath);
            return fields;
        } catch (Exception e) {
            logger.warn("SiFieldReader: failed to parse SI file '{}': {}", siRelativePath, e.getMessage());
            return Collections.emptyList();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e2) {
                logger.debug("SiFieldReader: failed to close SI file stream: {}", e2.getMessage());
            }
        }
    }

    /**
     * Opens the SI file as an {@link InputStream}.
     *
     * @param serviceLocation
     *            the directory or SAR
     * @param siRelativePath
     *            the SI file path relative to the service location
     * @return an open {@link InputStream}, or null on error
     */
    static InputStream openSiFile(File serviceLocation, String siRelativePath) {
        if (siRelativePath == null) {
            return null;
        }
        try {
            // The ".sar" suffix test is case-sensitive, so "X.SAR" is treated as a directory and
            // fails to open.
            if (serviceLocation.getName().endsWith(".sar")) {
                return openFromSar(serviceLocation, siRelativePath);
            }
            return openFromDirectory(serviceLocation, siRelativePath);
        } catch (Exception e) {
            logger.warn("SiFieldReader: failed to open SI file '{}': {}", siRelativePath, e.getMessage());
            return null;
        }
    }

    private static InputStream openFromDirectory(File serviceLocation, String siRelativePath) throws IOException {
        // The relative path is resolved against the directory without normalization, so ".."
        // segments and absolute values are not rejected here.
        Path siPath = Paths.get(serviceLocation.getAbsolutePath(), siRelativePath);
        logger.debug("SiFieldReader.openFromDirectory: resolved SI path '{}'", siPath);
        return new FileInputStream(siPath.toFile());
    }

    private static InputStream openFromSar(File sarFile, String siFileName) throws IOException {
        String normalizedSiFileName = PathUtils.normalizePath(siFileName);
        try (FileInputStream fis = new FileInputStream(sarFile);
                ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String entryName = PathUtils.normalizePath(entry.getName());
                // Both names are normalized so that an SI path written with either separator style
                // matches the archive entry. The first match wins.
                if (entryName.equals(normalizedSiFileName)) {
                    logger.debug("SiFieldReader: found {}", entry.getName());
                    byte[] buffer = new byte[BUFFER_SIZE];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int bytesRead;
                    // The entry is copied into memory because the zip streams close when the try
                    // block exits, which would invalidate a stream returned directly.
                    while ((bytesRead = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, bytesRead);
                    }
                    return new ByteArrayInputStream(baos.toByteArray());
                }
            }
            logger.warn("SiFieldReader: SI file '{}' not found in SAR '{}'", siFileName, sarFile.getName());
        }
        return null;
    }

    /**
     * Parses the XML content of an SI file and returns the top-level field list.
     *
     * <p>Every segment element under {@code <message>} that carries a direct {@code <field>} child contributes the
     * field built from that first {@code <field>} child; segments without one are skipped.</p>
     *
     * @param inputStream
     *            the opened SI XML stream
     * @return list of top-level fields, one per segment with a direct {@code <field>} child; empty list when no such
     *         segment exists
     * @throws Exception
     *             XML parse error
     */
    private List<SiField> parseInputStream(InputStream inputStream) throws Exception {
        Document document = SecureDocumentFactory.getDocument(inputStream);
        if (document == null) {
            logger.debug("SiFieldReader.parseInputStream: SecureDocumentFactory returned null document");
            return Collections.emptyList();
        }
        Element root = document.getDocumentElement();
        logger.debug("SiFieldReader.parseInputStream: document root element is '{}'", root.getNodeName());
        Element messageElem = getFirstChildElement(root, "message");
        if (messageElem == null) {
            logger.debug("SiFieldReader.parseInputStream: no <message> child found under root element '{}'", root.getNodeName());
            return Collections.emptyList();
        }
        List<SiField> rootFields = new ArrayList<>();
        NodeList messageChildren = messageElem.getChildNodes();
        for (int i = 0; i < messageChildren.getLength(); i++) {
            Node child = messageChildren.item(i);
            // Only direct segment children of the first message element are read. Text, comments
            // and other elements are skipped.
            if (child.getNodeType() != Node.ELEMENT_NODE || !"segment".equals(child.getNodeName())) {
                continue;
            }
            Element segmentElem = (Element) child;
            String segId = segmentElem.getAttribute("id");
            // Only the first field child of each segment is used. Any further top-level fields in
            // that segment are ignored.
            Element topField = getFirstChildElement(segmentElem, "field");
            if (topField == null) {
                logger.debug("SiFieldReader.parseInputStream: segment id='{}' has no <field> child, skipping", segId);
                continue;
            }
            SiField segRootField = buildField(topField);
            logger.debug("SiFieldReader.parseInputStream: segment id='{}' root field '{}' (datatype='{}', isArray={}, includedChildren={})",
                    segId, segRootField.name, segRootField.datatype, segRootField.isArray, segRootField.children.size());
            rootFields.add(segRootField);
        }
        if (rootFields.isEmpty()) {
            logger.debug("SiFieldReader.parseInputStream: no segments with fields found under <message>");
        } else {
            // Both placeholders get rootFields.size(). Each counted segment adds exactly one
            // field, so the two numbers are always equal.
            logger.debug("SiFieldReader.parseInputStream: collected {} root field(s) across {} segment(s)",
                    rootFields.size(), rootFields.size());
        }
        return Collections.unmodifiableList(rootFields);
    }

    /**
     * Builds an {@link SiField} from a {@code <field>} XML element, recursively processing included children.
     */
    private SiField buildField(Element fieldElem) {
        String name = fieldElem.getAttribute("name");
        logger.debug("SiFieldReader.buildField: processing field '{}'", name);
        String datatype = readDatatype(fieldElem);
        boolean hasBooleanOverride = hasChildElement(fieldElem, "booleanOverride");
        List<SiField> includedChildren = new ArrayList<>();
        NodeList childNodes = fieldElem.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE || !"field".equals(child.getNodeName())) {
                continue;
            }
            Element childField = (Element) child;
            // The included attribute must be exactly "Y". A missing attribute reads as "", so that
            // child and its whole subtree are dropped. The top-level field needs no such flag.
            if ("Y".equals(childField.getAttribute("included"))) {
                // Recursion depth follows the nesting of field elements, so very deep nesting can
                // exhaust the stack. The parse error handler in read catches only Exception, not
                // that StackOverflowError.
                includedChildren.add(buildField(childField));
            }
        }
        logger.debug("SiFieldReader.buildField: field '{}' datatype='{}' hasBooleanOverride={} includedChildren={}",
                name, datatype, hasBooleanOverride, includedChildren.size());
        return new SiField(name, datatype, hasBooleanOverride, includedChildren);
    }

    /** Reads the {@code datatype} attribute of the {@code applicationDatatype} child element. */
    private String readDatatype(Element fieldElem) {
        NodeList nodes = fieldElem.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // The first applicationDatatype child wins. A missing datatype attribute reads as ""
            // through DOM getAttribute.
            if (node.getNodeType() == Node.ELEMENT_NODE && "applicationDatatype".equals(node.getNodeName())) {
                String datatype = ((Element) node).getAttribute("datatype");
                logger.debug("SiFieldReader.readDatatype: field '{}' has datatype '{}'",
                        fieldElem.getAttribute("name"), datatype);
                return datatype;
            }
        }
        logger.debug("SiFieldReader.readDatatype: no applicationDatatype element found for field '{}'", fieldElem.getAttribute("name"));
        return "";
    }

    /** Returns {@code true} if the element has a direct child element with the given {@code elementName}. */
    private boolean hasChildElement(Element fieldElem, String elementName) {
        NodeList nodes = fieldElem.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && elementName.equals(node.getNodeName())) {
                return true;
            }
        }
        return false;
    }

    /** Returns the first direct child element with the given tag name, or null. */
    private Element getFirstChildElement(Element parent, String tagName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }
}
