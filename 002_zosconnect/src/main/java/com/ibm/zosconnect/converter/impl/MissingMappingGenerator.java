package com.ibm.zosconnect.converter.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.SecureYamlFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates stub request.yaml and response_<statusCode>.yaml mapping files
 * for services that have no mapping file of their own.
 *
 * When SI.xml field data is available the generated mapping files
 * include one mapping stanza per field:
 *
 *   Scalar leaf               → template: "{{<fullPath>}}"
 *   Struct                    → mappings: [ ... recursive ... ]
 *   Array of objects          → foreach: { input: <fullPath>, mappings: [ ... ] }
 *   Array, numeric or Boolean → expression: <fullPath>
 *
 * When SI.xml data is not available a pass-through mapping is emitted.
 *
 * The produced files use mapping version 1.2.
 */
public class MissingMappingGenerator {
    static final String copyright_notice =
            "\nIBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2026\n";

    /**
     * Membership is an exact, case-sensitive match on the SI datatype string; a type missing from
     * this set falls through to the template form and is emitted as a quoted string.
     */
    private static final java.util.Set<String> NUMERIC_DATATYPES = java.util.Collections
            .unmodifiableSet(new java.util.HashSet<>(java.util.Arrays.asList(
                    "DECIMAL", "INT", "UINT", "SHORT", "USHORT",
                    "LONG", "ULONG", "FLOAT", "DOUBLE", "BYTE", "UBYTE")));

    /** Identifiers that are used as-is in a mapping path expression.
     *  Anything outside this set (dots, hyphens, spaces, forward-slashes, …) is
     *  wrapped in double-quotes so the full name is kept as one path segment.
     *  Example: "DFHxxxxx.DFHxxxxx.xxxxxxx" → "\"DFHxxxxx.DFHxxxxx.xxxxxxx\"" */
    private static final Pattern SAFE_IDENTIFIER = Pattern.compile("[A-Za-z0-9_]+");

    private static Logger logger = LoggerFactory.getLogger(MissingMappingGenerator.class);

    private Message message = new Message(Locale.getDefault(),
            "com.ibm.zosconnect.converter.resources.Converter");

    private ObjectMapper mapper;
    private SiFieldReader siFieldReader;

    public MissingMappingGenerator() {
        mapper          = SecureYamlFactory.createSecureYamlMapper();
        siFieldReader   = new SiFieldReader();
    }

    // --- Request mapping ------------------------------------------------------

    /**
     * Generates request.yaml at {@code outputPath} for the given service.
     *
     * <p>Produces a mapping structure under
     * {@code mappings[0].<mappingPrefix>}.</p>
     *
     * <p>When SI.xml data is available, the body mapping is fully decomposed
     * into per-field entries, with array-of-objects fields
     * wrapped in a {@code foreach} block.
     *
     * <p>When SI.xml is unavailable, a pass-through {@code expression: $body}
     * mapping is generated instead.</p>
     *
     * @param outputPath  absolute path to the directory where request.yaml will be written
     * @param serviceInfo service metadata (mapping prefix, SI.xml path, etc.)
     * @throws ConverterException if the file cannot be written
     */
    public void generateRequestYaml(String outputPath, ServiceInfo serviceInfo)
            throws ConverterException {
        logger.debug("generateRequestYaml: Creating request mapping at {} for service type '{}' (prefix='{}')",
                outputPath, serviceInfo.getServiceType(), serviceInfo.getMappingPrefix());

        ObjectNode root = mapper.createObjectNode();
        root.put("version", "1.2");

        ArrayNode mappingsArray = mapper.createArrayNode();
        ObjectNode mappingEntry = mapper.createObjectNode();

        // An empty list means no SI.xml data, so a pass-through mapping is generated
        List<SiFieldReader.SiField> siFields = siFieldReader.read(
                serviceInfo.getServiceLocation(), serviceInfo.getRequestSiPath());

        ObjectNode serviceNode = mapper.createObjectNode();
        // The top-level service entry is required and non-nullable, unlike the per-field entries,
        // which are all optional and nullable.
        serviceNode.set("required", BooleanNode.getTrue());
        serviceNode.set("nullable", BooleanNode.getFalse());
        // Defaults to an empty object so the mapping still yields an object when the request body
        // is absent.
        serviceNode.set("default",  mapper.createObjectNode());

        // An empty list from the reader is the only signal for missing SI data; a present SI file
        // with no fields also yields the pass-through form.
        if (!siFields.isEmpty()) {
            // SI.xml data available → generate per-field decomposed mappings.
            // JSON body fields are read from the $body top level (no wrapper prefix).
            String pathPrefix = "$body.";
            logger.debug("generateRequestYaml: generating per-field request mappings for {} SI field(s), pathPrefix='{}'", siFields.size(), pathPrefix);
            ArrayNode fieldMappings = mapper.createArrayNode();
            for (SiFieldReader.SiField field : siFields) {
                fieldMappings.add(buildFieldNode(field, pathPrefix));
            }
            serviceNode.set("mappings", fieldMappings);
        } else {
            // Fall back to a pass-through mapping when SI.xml is unavailable
            logger.debug("generateRequestYaml: no SI fields available, using passthrough expression '$body'");
            serviceNode.put("expression", "$body");
        }

        // The mapping prefix becomes the key of the single entry in mappings; the response side
        // instead always uses the fixed key "body".
        mappingEntry.set(serviceInfo.getMappingPrefix(), serviceNode);
        mappingsArray.add(mappingEntry);
        root.set("mappings", mappingsArray);

        writeYamlFile(outputPath, "request.yaml", root);
    }

    // --- Response mapping -----------------------------------------------------

    /**
     * Generates response_{statusCode}.yaml at {@code outputPath} for the given service.
     *
     * <p>Produces a response mapping with the structure:
     * <pre>
     * mappings:
     *   - body:
     *       mappings:
     *         - &lt;fieldName&gt;: ...
     * </pre>
     *
     * <p>When SI.xml data is available, the body is fully decomposed into per-field
     * entries:</p>
     * <ul>
     *   <li>Non-array fields → inline entries with {@code template}, {@code expression}
     *       or nested {@code mappings}</li>
     *   <li>Array-of-objects fields → {@code foreach} block with {@code input} + child mappings,
     *       using {@code $item.} as the child prefix</li>
     * </ul>
     *
     * <p>When SI.xml is unavailable, a pass-through {@code expression:} mapping from
     * {@code $zosAssetResponse.<APPID>} is generated.</p>
     *
     * @param outputPath  absolute path to the directory where the file will be written
     * @param statusCode  HTTP response status code used in the file name
     * @param serviceInfo service metadata
     * @throws ConverterException if the file cannot be written
     */
    public void generateResponseYaml(String outputPath, int statusCode, ServiceInfo serviceInfo)
            throws ConverterException {
        String filename = "response_" + statusCode + ".yaml";
        logger.debug("generateResponseYaml: Creating response mapping at {}/{} for service type '{}' (prefix='{}')",
                outputPath, filename, serviceInfo.getServiceType(), serviceInfo.getMappingPrefix());

        ObjectNode root = mapper.createObjectNode();
        root.put("version", "1.2");

        ArrayNode mappingsArray = mapper.createArrayNode();
        ObjectNode mappingEntry = mapper.createObjectNode();

        // An empty list means no SI.xml data, so a pass-through mapping is generated
        List<SiFieldReader.SiField> siFields = siFieldReader.read(
                serviceInfo.getServiceLocation(), serviceInfo.getResponseSiPath());

        ObjectNode bodyNode = mapper.createObjectNode();

        if (!siFields.isEmpty()) {
            // Decompose into per-field entries so individual mismatches are identifiable.
            // JSON fields are nested under $zosAssetResponse.<mappingPrefix>.
            String pathPrefix = "$zosAssetResponse." + serviceInfo.getMappingPrefix() + ".";
            logger.debug("generateResponseYaml: generating per-field response mappings for {} SI field(s), pathPrefix='{}'", siFields.size(), pathPrefix);
            ArrayNode fieldMappings = mapper.createArrayNode();
            for (SiFieldReader.SiField field : siFields) {
                fieldMappings.add(buildFieldNode(field, pathPrefix));
            }
            bodyNode.set("mappings", fieldMappings);
        } else {
            // Pass the whole $zosAssetResponse.<APPID> object through
            String passthroughExpr = "$zosAssetResponse." + serviceInfo.getMappingPrefix();
            logger.debug("generateResponseYaml: no SI fields available, using passthrough expression '{}'", passthroughExpr);
            bodyNode.put("expression", passthroughExpr);
        }

        mappingEntry.set("body", bodyNode);
        mappingsArray.add(mappingEntry);
        root.set("mappings", mappingsArray);

        writeYamlFile(outputPath, filename, root);
    }

    // --- Tree builder ---------------------------------------------------------

    /**
     * Returns a mapping entry for one SI field, using the appropriate
     * template/expression form based on the field type:
     *
     * <pre>
     *   Scalar leaf  → { required: false, nullable: true,
     *                    template: "{{$body.FIELDNAME}}" }
     *   Numeric      → { required: false, nullable: true,
     *                    expression: $body.FIELDNAME }
     *   Boolean      → { required: false, nullable: true,
     *                    expression: $body.FIELDNAME }
     *   Array scalar → { required: false, nullable: true,
     *                    expression: $body.FIELDNAME }
     *   Array objects→ { required: false, nullable: true,
     *                    foreach: { input: $body.FIELDNAME,
     *                               mappings: [ child entries ] } }
     *   Object       → { required: false, nullable: true,
     *                    mappings: [ child entries ] }
     * </pre>
     *
     * <p>The {@code template} form is used only for non-array, non-numeric,
     * non-Boolean leaves; numeric, Boolean and array fields use {@code expression}.
     */
    private ObjectNode buildFieldNode(SiFieldReader.SiField field, String parentPath) {
        // Only this field's own segment is quoted; the parent prefix is taken as already built.
        // Example: parent "$body." and name "A-B" give "$body.\"A-B\"".
        String fullPath = parentPath + quoteSegment(field.name);

        // Wrap in a single-key map so the YAML has:  - <fieldName>: { required: false, ... }
        ObjectNode fieldNode = mapper.createObjectNode();
        fieldNode.set("required", BooleanNode.getFalse());
        fieldNode.set("nullable", BooleanNode.getTrue());

        // Array-of-objects is checked first, so an array whose children include a struct gets a
        // foreach even if its datatype is numeric or it has a Boolean override.
        if (field.isArray && isArrayOfObjects(field)) {
            logger.debug("buildFieldNode: '{}' → foreach (array-of-objects, {} children)", fullPath, field.children.size());
            fieldNode.set("foreach", buildForeachNode(field, fullPath));
        } else if (field.isArray || isNumericDatatype(field.datatype) || field.hasBooleanOverride) {
            // Array scalars, numeric fields, and Boolean fields use 'expression'
            // instead of 'template'.
            logger.debug("buildFieldNode: '{}' → expression (datatype='{}', isArray={}, hasBooleanOverride={})", fullPath, field.datatype, field.isArray, field.hasBooleanOverride);
            fieldNode.put("expression", fullPath);
        } else if (field.children.isEmpty()) {
            // Scalar leaf: template "{{<fullPath>}}".
            // Only used for non-array, non-numeric string/alphanumeric fields.
            logger.debug("buildFieldNode: '{}' → template (scalar leaf, datatype='{}')", fullPath, field.datatype);
            fieldNode.put("template", "{{" + fullPath + "}}");
        } else {
            // Nested object: descend
            logger.debug("buildFieldNode: '{}' → struct (datatype='{}', {} children)", fullPath, field.datatype, field.children.size());
            fieldNode.set("mappings", buildStructMappings(field, fullPath));
        }

        // Wrap: { <fieldName>: { required: false, nullable: true, template|expression|mappings|foreach } }
        ObjectNode wrapper = mapper.createObjectNode();
        // The wrapper key is the raw field name, unquoted, while the path uses the quoted form;
        // the key names the target field, the path reads the source.
        wrapper.set(field.name, fieldNode);
        return wrapper;
    }

    /**
     * Builds a {@code foreach} node for an array-of-objects field.
     * The {@code input} is the full field path; child mappings use {@code $item.} prefix.
     */
    private ObjectNode buildForeachNode(SiFieldReader.SiField field, String fullPath) {
        // Children of a foreach are read from the current item, not from the array path, so the
        // parent prefix is dropped here. Nested structs inside an item then build on
        // "$item.<name>.".
        String itemPrefix = "$item.";
        logger.debug("buildForeachNode: input='{}', mapping {} item child(ren) with prefix '{}'", fullPath, field.children.size(), itemPrefix);
        ObjectNode foreachNode = mapper.createObjectNode();
        foreachNode.put("input", fullPath);
        ArrayNode itemMappings = mapper.createArrayNode();
        for (SiFieldReader.SiField child : field.children) {
            itemMappings.add(buildFieldNode(child, itemPrefix));
        }
        foreachNode.set("mappings", itemMappings);
        return foreachNode;
    }

    /**
     * Returns the inner mappings array for a struct field, with each child
     * mapped under the struct's full path.
     */
    private ArrayNode buildStructMappings(SiFieldReader.SiField field, String fullPath) {
        // Example: struct path "$body.CUST" gives child paths like "$body.CUST.NAME".
        String childPrefix = fullPath + ".";
        logger.debug("buildStructMappings: struct '{}', mapping {} child(ren) with prefix '{}'", fullPath, field.children.size(), childPrefix);
        ArrayNode childMappings = mapper.createArrayNode();
        for (SiFieldReader.SiField child : field.children) {
            childMappings.add(buildFieldNode(child, childPrefix));
        }
        return childMappings;
    }

    /**
     * Returns true if the field's datatype is a numeric (non-string) type
     * such as DECIMAL, INT, SHORT, LONG, FLOAT, DOUBLE, etc.
     */
    private boolean isNumericDatatype(String datatype) {
        return NUMERIC_DATATYPES.contains(datatype);
    }

    /**
     * Returns true if this array field's children include struct objects
     * (i.e. each array item is an object, not a plain scalar).
     */
    private boolean isArrayOfObjects(SiFieldReader.SiField field) {
        // One child with children is enough to treat the whole array as objects; an array with no
        // children at all counts as scalar.
        for (SiFieldReader.SiField child : field.children) {
            if (!child.children.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps a field name path segment in double-quotes when it contains
     * characters outside {@code [A-Za-z0-9_]}.
     * Leaves all-alphanumeric names untouched so output stays clean.
     */
    private String quoteSegment(String name) {
        // The name is wrapped as-is; a name that itself contains a double quote is not escaped.
        return SAFE_IDENTIFIER.matcher(name).matches() ? name : "\"" + name + "\"";
    }

    // --- I/O ------------------------------------------------------------------

    private void writeYamlFile(String outputPath, String filename, ObjectNode content)
            throws ConverterException {
        File outputDir = new File(outputPath);
        // The result of mkdirs is not checked; if the directory cannot be made, the write below
        // fails and surfaces as a ConverterException.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File outputFile = new File(outputDir, filename);
        try {
            // Writing replaces any existing file of the same name.
            mapper.writeValue(outputFile, content);
            logger.debug("writeYamlFile: Successfully wrote {}", outputFile.getAbsolutePath());
        } catch (IOException e) {
            String errorMsg = message.getMessage(
                    "CONVERTER_MAPPING_FILE_CREATE_FAILED",
                    outputFile.getAbsolutePath());
            logger.error(errorMsg, e);
            throw new ConverterException(errorMsg, e);
        }
    }
}
