package com.ibm.zosconnect.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.MappingConverterUtil;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.SecureDocumentFactory;
import com.ibm.zosconnect.converter.util.SecureYamlFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MappingConverter {
    
    static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2026\n";

    private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";
    private static Logger logger = LoggerFactory.getLogger(MappingConverter.class);
    private static Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);

    private ObjectMapper mapper;
    private JsonNode outputYaml;
    private boolean isRequestMapping = true;
    private String wrapperNameToSkip;//Name of the JSON layer to be removed. When jsonWrapped are true.
    private String serviceType = null;
    private Map<String, Element> complexTypeDefinitions; //Store the complexType definitions for array processing
    private UserMappingsUpdatesRegistry userMappingsUpdatesRegistry; // Registry for user mapping updates
    
    // Prefixes for input path
    private enum MappingPrefix {

        BODY("$body."),
        IMS_MESSAGE("$zosAssetResponse.message."),
        DB2_BODY("$zosAssetResponse.body."),
        ITEM("$item.");
        
        private final String prefix;
        
        MappingPrefix(String prefix) {
            this.prefix = prefix;
        }
        
        public String getPrefix() {
            return prefix;
        }
    }

    public MappingConverter() {
        mapper = SecureYamlFactory.createSecureYamlMapper();
    }
    
    /**
     * Convert the provided map file to .YAML
     * 
     * @param inputPath the path to the file to be converted
     * @param inputStream the byte stream for the file to be converted
     * @param outputPath the path to which the new converted file should be written
     * @throws ConverterException 
     */
    public void convert(String inputPath, InputStream inputStream, String outputPath) throws ConverterException {

        if (inputStream == null) {
            throw new IllegalArgumentException("inputStream cannot be null");
        }

        // Read the input XML file
        Document document = readDocument(inputPath, inputStream);

        // Initialize the output YAML structure
        outputYaml = mapper.createObjectNode();
        ((ObjectNode) outputYaml).put("version", "1.2");

        //new instance for every convert call
        userMappingsUpdatesRegistry = new UserMappingsUpdatesRegistry(isRequestMapping);
        // These are reset on every call because processing reads them; without the reset, type
        // definitions and user updates from the previous file would carry into this one.
        complexTypeDefinitions = new HashMap<>();
        // The wrapper name must be known before the schema is walked, because the path builders
        // strip it from the input paths they generate.
        wrapperNameToSkip = getJsonWrapperName(document);
        
        // Store user mapping updates for leaf elements
        userMappingsUpdatesRegistry.storeUserMappingUpdates(document);
        
        //Process the inlinedXMLSchema element
        ObjectNode schemaStructure =  processInlinedXmlSchema(document);
        
        // Only build the mappings when a schema was found
        if (schemaStructure != null) {
            
            // Remove wrapper layer if jsonWrapped is true
            if (wrapperNameToSkip != null) {
                schemaStructure = removeWrapperLayer(schemaStructure, wrapperNameToSkip);
            }
            
            // Create the full structure with required, nullable, default, and mappings fields
            ObjectNode fullSchemaStructure = mapper.createObjectNode();
            fullSchemaStructure.set("required", BooleanNode.getTrue());
            fullSchemaStructure.set("nullable", BooleanNode.getFalse());
            fullSchemaStructure.set("default", mapper.createObjectNode());
            fullSchemaStructure.set("mappings", schemaStructure.get("mappings"));
            
            // Create top-level mappings array
            ArrayNode topLevelMappingsArray = mapper.createArrayNode();
            
            // Add response header mappings (if any)
            if (!userMappingsUpdatesRegistry.getResponseHeaderMappings().isEmpty()) {
                ObjectNode responseHeaders = createResponseHeaderMappings();
                if (responseHeaders != null) {
                    topLevelMappingsArray.add(responseHeaders);
                }
            }
            
            // Add body or message mapping based on mapping type. For restclient-1.0, body is used instead of message.
            ObjectNode bodyWrapper = mapper.createObjectNode();
            String wrapperKey;
            // Request mappings use "message" unless the service type is restclient-1.0; response
            // mappings always use "body".
            if (isRequestMapping) {
                wrapperKey = "restclient-1.0".equals(serviceType) ? "body" : "message";
            } else {
                wrapperKey = "body";
            }
            bodyWrapper.set(wrapperKey, fullSchemaStructure);
            topLevelMappingsArray.add(bodyWrapper);
            
            ((ObjectNode) outputYaml).set("mappings", topLevelMappingsArray);
        }
        
        // The file is written even when no schema matched, in which case it holds only the version
        // and no "mappings".
        try {
            //Write final yaml to output file
            mapper.writeValue(new File(outputPath), outputYaml);
        } catch (IOException ioe) {
            ConverterException ce = new ConverterException(
                message.getMessage("FILE_WRITE_ERROR", outputPath, inputPath), ioe);
            ce.setFileNameCausingException(inputPath);
            throw ce;
        }
    }
    
    /**
     * Process the inline XML schema and create the mappings structure.
     * Searches for inlinedXMLSchema elements with targetNamespace prefix 
     * based on mapping direction to use when extracting schema information.
     *  
     * @param document The XML document to process
     * @return The mappings structure for either the message (request) or body (response).
     * @throws ConverterException 
     */
    private ObjectNode processInlinedXmlSchema(Document document) throws ConverterException {
        logger.debug("processInlinedXmlSchema entry");

        NodeList inlinedSchemas = document.getElementsByTagName("inlinedXMLSchema");
        logger.debug("processInlinedXmlSchema: found {} inlined schemas", inlinedSchemas.getLength());
        
        //Request mappings - Look for "JSON/output/"
        //Response mappings - Look for "JSON/input/"
        for (int i = 0; i < inlinedSchemas.getLength(); i++) {

            Element schemaElement = (Element) inlinedSchemas.item(i);
            String targetNamespace = schemaElement.getAttribute("targetNamespace");
            logger.debug("processInlinedXmlSchema: inline schema {} has targetNamespace {}", i, targetNamespace);
            
            if (isRequestMapping) {
                // Request mappings take the schema for the JSON output side and response mappings
                // take the one for the input side. Only the first schema that matches is used, and
                // the rest are ignored.
                if (targetNamespace != null && targetNamespace.contains("JSON/output/")) {
                    logger.debug("processInlinedXmlSchema: mapping inline xsd for request");
                    return mapXsdContent(schemaElement.getTextContent().trim());
                }
            } else {
                if (targetNamespace != null && targetNamespace.contains("JSON/input/")) {
                    logger.debug("processInlinedXmlSchema: mapping inline xsd for response");
                    return mapXsdContent(schemaElement.getTextContent().trim());
                }
            }
        }
        logger.debug("processInlinedXmlSchema: exit null");
        //return null if the schema was not found
        return null;
    }
    
    /**
     * Extracts user defined path without root element. Used for path creation and is required field checks.
     * @return path without root element, or the original path if it contains no slash
     */
    private String removeRootFromPath(String fullPath) {
    	
    	if (fullPath.contains("/")) {
    		
    		int firstSlash = fullPath.indexOf("/");
    		// Only the first segment is dropped, so "Root/parent/id" becomes "parent/id"; a path
    		// that begins with a slash loses just the empty segment before it.
    		return fullPath.substring(firstSlash + 1);
    		
    	}
        
        //If no slash found, return original path
        return fullPath;
    }
    
    /**
     * Strips the wrapper name from the beginning of a path context if present.
     * Used when generating JSONata expressions for nested content to avoid
     * duplicating the wrapper in the expression path.
     * 
     * @param pathContext The path context that may contain the wrapper name
     * @return The path context with wrapper name stripped, or the original if no wrapper present
     */
    private String stripWrapperFromPathContext(String pathContext) {
        
        if (wrapperNameToSkip == null) { 
            return pathContext;
        }
        
        // With wrapper "W", "W.a.b" becomes "a.b" and "W" becomes an empty string; a name that
        // only shares the prefix, such as "Wx.a", is left alone.
        if (pathContext.startsWith(wrapperNameToSkip + ".")) {
            return pathContext.substring(wrapperNameToSkip.length() + 1);
        }
        
        // An empty result tells the callers to build the path from the prefix and the element name
        // alone.
        if (pathContext.equals(wrapperNameToSkip)) {
            return "";
        }
        
        return pathContext;
    }
    
    /**
     * Extracts the clean type name from a fully qualified XSD type reference.
     * Strips the namespace prefix (e.g., "tns:MyType" becomes "MyType").
     * 
     * @param typeAttribute The type attribute value that may contain a namespace prefix
     * @return The type name without the namespace prefix
     */
    private String extractTypeName(String typeAttribute) {
    	
        // Only the text between the first and second colon is kept, so "a:b:c" yields "b"; a name
        // with no colon is returned unchanged.
        return typeAttribute.contains(":")? typeAttribute.split(":")[1]: typeAttribute;
    }
    
    /**
     * Creates a standard element object with default required and nullable values.
     * Used throughout the mapping conversion to create element definitions.
     * 
     * @return An ObjectNode with "required=false" and "nullable=true" properties
     */
    private ObjectNode createElementObject() {
        
        ObjectNode elementObject = mapper.createObjectNode();
        elementObject.put("required", false);
        elementObject.put("nullable", true);
        return elementObject;
    }
    
    /**
     * Adds either a "template" or "expression" field to an element object
     * based on the data type and use case.
     * Uses "template" with {{}} syntax for strings, "expression" for other types.
     * 
     * @param elementObject The object to add the expression/template field to
     * @param baseType The XSD base type (e.g., "xsd:string", "xsd:int")
     * @param path The JSONata path to wrap in template braces
     * @param isLiteralValue True if path is a literal value (no braces needed)
     */
    private void addTemplateOrExpression(ObjectNode elementObject, String baseType,
                                          String path, boolean isLiteralValue) {
        
        // Only the literal "xsd:string" counts as a string; any other base, including an
        // unprefixed "string", is written as an expression.
        if (baseType.equals("xsd:string")) {
            
            if (isLiteralValue) {
                // Assignment/literal: Strings - no braces
                elementObject.put("template", path);
            } else {
                // Path-based mapping: Strings - with braces
                elementObject.put("template", "{{" + path + "}}");
            }
        } else {
            // Non-string types: use expression field
            elementObject.put("expression", path);
        }
    }
    
    /**
     * Extract the JSON wrapper name from the mappingRoot element if jsonWrapped is true.
     * 
     * @param document The XML document
     * @return The wrapper name to skip, or null if no skipping needed
     */
    private String getJsonWrapperName(Document document) {
        
        Element root = document.getDocumentElement();
        
        // The wrapper is skipped only when the root element is mappingRoot, jsonWrapped is "true"
        // in any case, and a wrapper name is present and not empty.
        if (root != null && root.getNodeName().equals("mappingRoot")) {
            String jsonWrapped = root.getAttribute("jsonWrapped");
            
            if ("true".equalsIgnoreCase(jsonWrapped)) {
                String wrapperName = root.getAttribute("jsonWrapperName");
                
                if (wrapperName != null && !wrapperName.isEmpty()) {
                    logger.debug("getJsonWrapperName: Found JSON wrapper name to skip: {}", wrapperName);
                    return wrapperName;
                }
            }
        }
        return null;
    }
    
    /**
     * Removes the wrapper layer from the schema structure if matching wrapper name is present.
     * If an element of mappings matches the wrapper name, it promotes the contents of that 
     * wrapper's mappings into the top-level mappings array.
     * 
     * @param schemaStructure The schema structure with wrapper layer
     * @param wrapperName The wrapper name to remove
     * @return The schema structure with wrapper layer removed, or original if wrapper not found
     */
    private ObjectNode removeWrapperLayer(ObjectNode schemaStructure, String wrapperName) {
        
        JsonNode mappingsNode = schemaStructure.get("mappings");
        if (mappingsNode == null || !mappingsNode.isArray()) { 
            return schemaStructure;
        }
        
        ArrayNode mappingsArray = (ArrayNode) mappingsNode;
        
        // Check if mappings array contains an object with the wrapper name as top-level key
        for (int i = 0; i < mappingsArray.size(); i++) {
            
            JsonNode item = mappingsArray.get(i);
            
            if (!item.isObject()) { 
                continue;
            }
            
            // Check if this item has the wrapper name as a key
            if (item.has(wrapperName)) {
                
                JsonNode wrapperNode = item.get(wrapperName);
                
                if (!wrapperNode.isObject()) { 
                    continue;
                }
                
                // Get the wrapper's mappings
                if (wrapperNode.has("mappings")) {
                    
                    JsonNode nestedMappings = wrapperNode.get("mappings");
                    
                    // Create a new structure without the wrapper layer
                    ObjectNode newStructure = mapper.createObjectNode();
                    // The nested array is attached as it is rather than copied, so the new
                    // structure shares those nodes with the old one.
                    newStructure.set("mappings", nestedMappings);
                    
                    logger.debug("removeWrapperLayer: Removed wrapper layer: {}", wrapperName);
                    return newStructure;
                }
            }
        }
        
        return schemaStructure;
    }
    
    /**
     * Maps XSD content to YAML structure. The first complexType in the schema
     * is used as the root structure; all named complexTypes are stored for
     * resolving nested and array element types.
     * 
     * @param xsdContent The XSD content as a string
     * @return The YAML mappings structure
     */
	private ObjectNode mapXsdContent(String xsdContent) throws ConverterException {
		
        Document xsdDoc;
        
        try {
        	
            xsdDoc = SecureDocumentFactory.getDocument(new InputSource(new StringReader(xsdContent)));
                        
		} catch (IOException | SAXException e) {

            ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", "inlinedXMLSchema"));
            ce.setFileNameCausingException("inlinedXMLSchema");
            logger.debug(String.format("mapXsdContent: The file %s contains invalid content. Failed to parse XSD content within a .map file. Failed with %s", "inlinedXMLSchema", e.getMessage()));
            throw ce;
		}
        
        // The match is on the literal tag name "xsd:complexType", so a schema written with any
        // other namespace prefix finds no types and is rejected below.
        NodeList complexTypes = xsdDoc.getElementsByTagName("xsd:complexType");
        
        if (complexTypes.getLength() == 0) {

            ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", "inlinedXMLSchema"));
            ce.setFileNameCausingException("inlinedXMLSchema");
            logger.debug("mapXsdContent: The file {} contains invalid content. The complexType element has 0 items.", "inlinedXMLSchema");
            throw ce;
        }

        //Store all complex type definitions for later reference during array processing 
        for (int i = 0; i < complexTypes.getLength(); i++) {

            Element complexType = (Element) complexTypes.item(i);
            String complexTypeName = complexType.getAttribute("name");
            
            // Unnamed complexTypes are not stored, so an element type can never resolve to them; a
            // repeated name keeps the last definition.
            if (complexTypeName != null && !complexTypeName.isEmpty()) {
                
                complexTypeDefinitions.put(complexTypeName, complexType);
                logger.debug("mapXsdContent: Stored complexType definition: {}", complexTypeName);
            }
        }
        
        // Create the root mappings structure
        ObjectNode yamlRoot = mapper.createObjectNode();
        ArrayNode mappingsArray = mapper.createArrayNode();
        
        // Process the root complexType(first element in inlined schema)
        Element root = (Element) complexTypes.item(0);
        // The first complexType in document order is taken as the root, whether or not it has a
        // name; an unnamed root gives an empty key in the output.
        String rootStructureName = root.getAttribute("name");
        
        ObjectNode rootObject = mapper.createObjectNode();
        ObjectNode typeObject = createElementObject();
        
        MappingPrefix prefix;
        if (isRequestMapping) {
            //Request mapping uses $body.
            prefix = MappingPrefix.BODY;
        } else if ("restclient-1.0".equals(serviceType)) {
            //Response mapping for restclient-1.0 uses $zosAssetResponse.body.
            prefix = MappingPrefix.DB2_BODY;
        } else {
            //Response mapping for other service types uses $zosAssetResponse.message.
            prefix = MappingPrefix.IMS_MESSAGE;
        }

        ArrayNode nestedMappings = processComplexType(root, rootStructureName, rootStructureName, prefix);
        typeObject.set("mappings", nestedMappings);
        
        if (nestedMappings.size() == 0) {

            // This branch only logs: an empty root is still emitted with an empty mappings array,
            // and no error is raised.
            if (complexTypeDefinitions.size() == 1 && complexTypeDefinitions.containsKey(wrapperNameToSkip)) {
                logger.debug("mapXsdContent: Single complexType for jsonWrapperName found. The JSON schema is an empty object");
            }
            logger.debug("mapXsdContent: mappings are empty array");
        }
        
        rootObject.set(rootStructureName, typeObject);
        mappingsArray.add(rootObject);
        
        yamlRoot.set("mappings", mappingsArray);
        return yamlRoot;
    }
    
    /**
     * Process a complexType element and return its mappings array.
     * Uses list-based processing to preserve XSD element order.
     * 
     * @param complexType The complexType element to process
     * @param parentTypeName The parent type name for context
     * @return ArrayNode containing the mappings for this complexType
     */
    private ArrayNode processComplexType(Element complexType, String parentTypeName, String pathContext, MappingPrefix mappingPrefix) {

        logger.debug("processComplexType: entry for name {}", complexType.getAttribute("name"));
        ArrayNode fieldsArray = mapper.createArrayNode();
        Element sequence = MappingConverterUtil.getFirstChildElementWithName(complexType, "xsd:sequence");
        
        if (sequence != null) {
            
            NodeList children = sequence.getChildNodes();
            
            //Use list-based processing to preserve XSD element order
            for (int i = 0; i < children.getLength(); i++) {
                
                Node child = children.item(i);
                
                if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("xsd:element")) {
                    Element element = (Element) child;
                    processXsdElement(element, fieldsArray, parentTypeName, pathContext, mappingPrefix);
                }
            }
            
            if (children.getLength() == 0) {
                logger.debug("processComplexType: this sequence has no children, will be mapped as empty array. parentTypeName: {} wrapperNameToSkip: {}", parentTypeName, wrapperNameToSkip);
            }
        }
        
        logger.debug("processComplexType: exit for name {}", complexType.getAttribute("name"));
        return fieldsArray;
    }
    
    /**
     * Process an individual XSD element. Routes to appropriate handler based on
     * element type: array elements, nested complexTypes or simple elements.
     * 
     * @param element The XSD element to process
     * @param parentArray The array to add mappings to
     * @param parentPath The parent path for context
     * @param pathContext The current path context for constructing mapping paths
     * @param mappingPrefix The prefix to use for input paths ($body. for request, $item. for arrays)
     */
    private void processXsdElement(Element element, ArrayNode parentArray, String parentPath, String pathContext, MappingPrefix mappingPrefix) {

        String elementName = element.getAttribute("name");
        
        if (elementName == null || elementName.isEmpty()) {
            return;
        }
        
        logger.debug("processXsdElement: with name {}", elementName);
        // parentPath starts as the root type name, so a path reads like "Root/parent/id". Request
        // lookups drop the root first, while response lookups keep the full path.
        String elementPath = parentPath + "/" + elementName;
        
        // Check if this field has been removed
        if (isRequestMapping) {
            if (userMappingsUpdatesRegistry.isFieldRemoved(removeRootFromPath(elementPath))) {

                logger.debug("processXsdElement: with name {} is removed", elementName);
                return;
            }
        } else {
            if (userMappingsUpdatesRegistry.isFieldRemoved(elementPath)) {

                logger.debug("processXsdElement: with name {} is removed", elementName);
                return;
            }
        }
        
        String typeAttr = element.getAttribute("type");
        
        if (typeAttr != null && !typeAttr.isEmpty()) {
            
            String referencedTypeName = extractTypeName(typeAttr);
            Element referencedComplexType = complexTypeDefinitions.get(referencedTypeName);
            
            // Arrays are checked before nested types. A complex item type becomes a foreach, and
            // any other type maps the whole array with one expression.
            if (isArrayElement(element)) {
                
                if (referencedComplexType != null) {
                    
                    // Array with complexType - generate foreach structure
                    ObjectNode result = processArrayElement(element, parentPath, pathContext, mappingPrefix);
                    
                    if (result != null) {
                        parentArray.add(result);
                    }
                } else {
                    // Array with primitive type - map the whole array with an expression
                    logger.debug("processXsdElement: Identified primitive array to be mapped: {} (type: {})", elementName, referencedTypeName);
                    
                    ObjectNode result = processPrimitiveArray(element, elementName, parentPath, pathContext, mappingPrefix);
                    
                    if (result != null) {
                        parentArray.add(result);
                    }
                }

                return;
            }
            
            // A non-array element whose type is not among the stored complexTypes falls through
            // and is handled as a simple element.
            if (referencedComplexType != null) {
                
                // Nested complexType reference (not an array)
                logger.debug("processXsdElement: processing nested complexType: {} (type: {})", elementName, referencedTypeName);
                
                ObjectNode fieldEntry = mapper.createObjectNode();
                ObjectNode elementObject = createElementObject();
                
                // Update path context for nested elements using path-based approach
                String nestedPathContext = pathContext + "." + elementName;
                
                // Process nested complexType - the fields will be added as direct children
                // Use the path-based approach for nested elements
                ArrayNode nestedMappings = processComplexType(referencedComplexType, elementPath, nestedPathContext, mappingPrefix);
                
                // A nested type with no fields is written without a "mappings" key at all, rather
                // than with an empty array.
                if (nestedMappings.size() > 0) {
                    elementObject.set("mappings", nestedMappings);
                }
                
                fieldEntry.set(elementName, elementObject);
                parentArray.add(fieldEntry);
                return;
            }
        }
        
        // Handle simple types
        ObjectNode fieldEntry = mapper.createObjectNode();
        ObjectNode elementObject = createElementObject();
        
        // Check for inline simpleType
        Element simpleType = MappingConverterUtil.getFirstChildElementWithName(element, "xsd:simpleType");
        // An element with no inline simpleType, for example one that names a built-in type, is
        // still emitted with only the required and nullable defaults.
        if (simpleType != null) {
            
            // For lookup in registry, use path without root element
            String pathForLookup = isRequestMapping ? removeRootFromPath(elementPath) : elementPath;
            processSimpleType(simpleType, elementObject, elementName, pathForLookup, pathContext, mappingPrefix);
        }

        fieldEntry.set(elementName, elementObject);
        parentArray.add(fieldEntry);
    }
    
    /**
     * Process a simpleType element and populate the field object with template/expression.
     * 
     * @param simpleType The simpleType element
     * @param elementObject The object to populate
     * @param elementName The name of the element
     * @param relativeOutputPath The path used for mapping updates lookup
     * @param pathContext The current path context for constructing mapping paths
     * @param mappingPrefix The prefix to use for input paths ($body. for request, $item. for arrays)
     */
    public void processSimpleType(Element simpleType, ObjectNode elementObject, String elementName, String relativeOutputPath,
    							   String pathContext, MappingPrefix mappingPrefix) {
    	
        logger.debug("processSimpleType: with {}",elementName);
        Element restriction = MappingConverterUtil.getFirstChildElementWithName(simpleType, "xsd:restriction");
        if (restriction == null) {
        	return;
        }

        String baseType = restriction.getAttribute("base");
        if (baseType == null) {
        	return;
        }
        
        String path;
        boolean isLiteralValue = false;
        boolean isRequired = false;
        
        // Inside a foreach the path is relative to the item, so assign and move updates are never
        // applied to fields within array items.
        if (mappingPrefix == MappingPrefix.ITEM) {
            // Within an array, use the path below the array item with $item prefix
            String itemContext = pathContext.contains(".") ? pathContext.substring(pathContext.indexOf('.') + 1) + "." : "";
            path = mappingPrefix.getPrefix() + escapePathSegments(itemContext + elementName);
        } else {
                        
            String assignMapping = userMappingsUpdatesRegistry.getAssignMapping(relativeOutputPath);
            UserMappingsUpdatesRegistry.MoveMapping moveMapping = userMappingsUpdatesRegistry.getMoveMapping(relativeOutputPath);
            
            // Check if there's an assignment mapping for this field FIRST
            if (assignMapping != null) {
                
                path = assignMapping;
                isLiteralValue = true;
                logger.debug("processSimpleType Using assign mapping for {}: {}", relativeOutputPath, path);
            } else if (moveMapping != null) {
                
                path = generatePathFromMove(moveMapping);
                isRequired = moveMapping.isRequired;
                logger.debug("processSimpleType: Using move mapping for {}: {} (required={})", relativeOutputPath, path, isRequired);
            } else {
                // Build default path: prefix + pathContext + elementName
                String defaultPathContext = stripWrapperFromPathContext(pathContext);

                // For example, prefix "$body.", context "Root.a" with wrapper "Root", and element
                // "id" give "$body.a.id".
                if (defaultPathContext.isEmpty()) {
                    path = mappingPrefix.getPrefix() + escapePathSegments(elementName);
                } else {
                    path = mappingPrefix.getPrefix() + escapePathSegments(defaultPathContext + "." + elementName);
                }
            }

        }
        
        // Add required flag if specified
        if (isRequired) {
            elementObject.put("required", true);
        }
        
        // Add template or expression based on data type and use case
        addTemplateOrExpression(elementObject, baseType, path, isLiteralValue);
    }
    
    /**
     * Generate the JSONata path from a move mapping.
     * 
     * @param moveMapping The move mapping
     * @return the appropriate JSONata path, for example, $headers."field-name"
     */
    private String generatePathFromMove(UserMappingsUpdatesRegistry.MoveMapping moveMapping) {

        String inputPath = moveMapping.inputPath;
        String httpIn = moveMapping.httpIn;

        // Use the last path segment as the field name
        String fieldName = inputPath;
        // Only the last segment of the input path is used, so "Root/q/id" maps to the field "id".
        if (inputPath.contains("/")) {
            fieldName = inputPath.substring(inputPath.lastIndexOf("/") + 1);
        }
        
        switch (httpIn) {

            case "query":
                return "$queryParameters." + escapePathSegments(fieldName);
            case "path":
                return "$pathParameters." + escapePathSegments(fieldName);
            case "body":

                // The output path is read three times; a non-null value that does not start with
                // "Body/" drops through to the header case below.
                if (userMappingsUpdatesRegistry.getPassthroughOutputPath() != null && userMappingsUpdatesRegistry.getPassthroughOutputPath().startsWith("Body/")) {

                    String messageStructure = userMappingsUpdatesRegistry.getPassthroughOutputPath().substring("Body/".length());
                    // With "Body/Msg" as the output path and a field "f", this gives
                    // "$zosAssetResponse.message.Msg.f", or the ".body." form for restclient-1.0.
                    String responsePrefix = "restclient-1.0".equals(serviceType) ? "$zosAssetResponse.body." : "$zosAssetResponse.message.";
                    return responsePrefix + escapePathSegments(messageStructure) + "." + escapePathSegments(fieldName);
                }
                // fall through to default if passthrough output path is not compatible
            case "header":
                // Default to $headers for safety
            default:
                return "$headers." + escapePathSegments(fieldName);
        }
    }
    
    /**
     * Escape a dot-separated path for JSONata.
     * Segments containing hyphens, underscores, or spaces are wrapped in double quotes.
     * All segments are joined with dots.
     * Examples:
     *   - "id" -> "id"
     *   - "parent.id" -> "parent.id"
     *   - "join-id-1" -> "\"join-id-1\""
     *   - "parent.join-id-1" -> "parent.\"join-id-1\""
     *   - "id3" -> "id3"
     * 
     * @param path The dot-separated path to escape
     * @return A path with problematic segments wrapped in quotes
     */
    private String escapePathSegments(String path) {

        // Null and empty input are returned as they are, so callers can pass an empty context
        // without first checking it.
        if (path == null || path.isEmpty()) {
            return path; 
        }
        
        // String.split drops trailing empty segments, so "a." yields just "a", while "a..b" keeps
        // an empty middle segment and gives "a..b".
        String[] segments = path.split("\\.");
        StringBuilder escapedPath = new StringBuilder();
       
        for (int i = 0; i < segments.length; i++) {
           
            String segment = segments[i];
            
            // Only hyphens, underscores and spaces trigger quoting; other characters pass through
            // bare, and a segment is quoted whole, for example "a_b.c" becomes "\"a_b\".c".
            if (segment.contains("-") || segment.contains("_") || segment.contains(" ")) {
                escapedPath.append("\"").append(segment).append("\"");
            } else {
                escapedPath.append(segment);
            }
            
            if (i < segments.length - 1) {
                escapedPath.append(".");
            }
        }
        return escapedPath.toString();
    }
    
    /**
     * Determines if an XSD element represents an array based on maxOccurs.
     * An element is considered an array if maxOccurs is "unbounded" or > 1.
     * 
     * @param element The XSD element to check
     * @return true if the element is an array, false otherwise
     */
    private boolean isArrayElement(Element element) {
        
        String maxOccurs = element.getAttribute("maxOccurs");
        
        // Default maxOccurs is 1 if not specified
        if (maxOccurs == null || maxOccurs.isEmpty()) {  
            return false;
        }
        
        if ("unbounded".equals(maxOccurs)) {

            logger.debug("isArrayElement: Detected array element (unbounded): {}", element.getAttribute("name"));
            return true;
        }
        
        try {
            // Values such as "0" or "1", and text that is not a number, are all treated as a
            // single element.
            int maxOccursValue = Integer.parseInt(maxOccurs);
            if (maxOccursValue > 1) {

                logger.debug("isArrayElement: Detected array element (maxOccurs={}): {}", maxOccursValue, element.getAttribute("name"));
                return true;
            }
        } catch (NumberFormatException e) {
        	
            logger.debug("isArrayElement: Invalid maxOccurs value: {}", maxOccurs);
            // Invalid maxOccurs value, treat as single element
        }
        
        return false;
    }
    
    /**
     * Process an array element and generate foreach structure with input and mappings/expression. 
     * Supports field removal for array elements and their nested mappings.
     * 
     * Example output:
     * <pre>
     * {"parent": {"required":false,"nullable":true,"foreach": {"input": "$body.parent","mappings": [{"id": {"required":false,"nullable":true,"expression": "$item.id"}}]}}}
     * OR
     * {"parent": {"required":false,"nullable":true,"foreach": {"input": "$body.parent","expression":"$item"}}}
     * </pre>
     * 
     * @param element The array element to process
     * @param parentTypeName The parent type name for context
     * @param pathContextStr The current path context for constructing input paths
     * @param pathContext The prefix to use for the input path
     * @return ObjectNode with the foreach structure, or null if field is removed
     */
    private ObjectNode processArrayElement(Element element, String parentTypeName, String pathContextStr, MappingPrefix pathContext) {
        
        String elementName = element.getAttribute("name");
        
        if (elementName == null || elementName.isEmpty()) {
            return null;
        }
        
        logger.debug("processArrayElement: for element: {} in parent: {}", elementName, parentTypeName);
        
        // Check if this array field has been removed
        String fullOutputPath = parentTypeName + "/" + elementName;
        String relativeOutputPath = removeRootFromPath(fullOutputPath);
        String pathToCheck = isRequestMapping ? relativeOutputPath : fullOutputPath;
        
        if (userMappingsUpdatesRegistry.isFieldRemoved(pathToCheck)) {
            
            // Field is removed, don't add to mappings
            return null;
        }
        
        String typeAttr = element.getAttribute("type");
        
        if (typeAttr == null || typeAttr.isEmpty()) {
            
            logger.debug("processArrayElement: Array element has no type attribute: {}", elementName);
            return null;
        }
        
        String referencedTypeName = extractTypeName(typeAttr);
        Element referencedComplexType = complexTypeDefinitions.get(referencedTypeName);
        
        if (referencedComplexType == null) {
            
            logger.debug("processArrayElement: Could not find complexType definition for array: {}", referencedTypeName);
            return null;
        }
        
        logger.debug("processArrayElement: Processing array element: {} (type: {})", elementName, referencedTypeName);
        
        ObjectNode fieldEntry = mapper.createObjectNode();
        ObjectNode elementObject = createElementObject();
        ObjectNode foreachObject = mapper.createObjectNode();
        String arrayInputPath;
        
        // Nested arrays read from $item of the enclosing foreach; top-level arrays build their
        // input from the context path with the wrapper stripped.
        if (pathContext == MappingPrefix.ITEM) {
            arrayInputPath = pathContext.getPrefix() + escapePathSegments(elementName);
        } else {
            //strip the top level wrapper name as it's not used in mappings
            arrayInputPath = pathContextStr + "." + elementName;
            if (wrapperNameToSkip != null && arrayInputPath.startsWith(wrapperNameToSkip + ".")) {
                arrayInputPath = arrayInputPath.substring(wrapperNameToSkip.length() + 1);
            }
            arrayInputPath = pathContext.getPrefix() + escapePathSegments(arrayInputPath);
        }
        
        foreachObject.put("input", arrayInputPath);

        // Create mappings within the foreach context using the SAME processComplexType method
        // but with MappingPrefix.ITEM to use $item. prefix instead of $body.
        ArrayNode nestedMappings = processComplexType(referencedComplexType, fullOutputPath, elementName, MappingPrefix.ITEM);
        
        if (nestedMappings.size() > 0) {
            
            //"mappings" if input array items have mappings
            logger.debug("processArrayElement: Array elements have mappings");
            foreachObject.set("mappings", nestedMappings);
        } else {
            // "expression" if input array items are passed through as-is
            logger.debug("processArrayElement: Array elements passthrough");
            // An item type with no fields at all, or with every field removed, passes each item
            // through unchanged.
            foreachObject.put("expression", "$item");
        }
        
        elementObject.set("foreach", foreachObject);
        fieldEntry.set(elementName, elementObject);

        return fieldEntry;
    }
    
    /**
     * Check if a field has been moved to response headers.
     * Used to check if the field is already handled by createResponseHeaderMappings().
     * 
     * @param elementName The name of the element to check
     * @return true if the field is moved to response header, false otherwise
     */
    private boolean isFieldMovedToResponseHeader(String elementName) {

        logger.debug("isFieldMovedToResponseHeader: field {}",elementName);
        if (isRequestMapping) {
            
            return false; // Request mappings don't have response headers, so return false early
        }
        
        for (Map.Entry<String, Object> entry : userMappingsUpdatesRegistry.getResponseHeaderMappings().entrySet()) {
            Object mappingValue = entry.getValue();

            if (mappingValue instanceof UserMappingsUpdatesRegistry.MoveMapping) {
                UserMappingsUpdatesRegistry.MoveMapping headerMove = (UserMappingsUpdatesRegistry.MoveMapping) mappingValue;
                
                // The match is on the bare element name against the move's input path, so a path
                // that still contains slashes never matches.
                if (headerMove.inputPath.equals(elementName)) {

                    logger.debug("Field {} is moved to response header {}, excluding from body", 
                              elementName, entry.getKey());
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Process an array of primitive values, mapping the whole array with a single expression.
     * 
     * @return ObjectNode with the expression, or null if the field is removed or moved to a response header
     */
    private ObjectNode processPrimitiveArray(Element element, String elementName, String parentPath, String pathContextStr, MappingPrefix mappingPrefix) {

        logger.debug("processPrimitiveArray: for element: {}", elementName);
        
        String fullOutputPath = parentPath + "/" + elementName;
        String relativeOutputPath = removeRootFromPath(fullOutputPath);
        String pathToCheck = isRequestMapping ? relativeOutputPath : fullOutputPath;
        
        if (userMappingsUpdatesRegistry.isFieldRemoved(pathToCheck)) {

            logger.debug("processPrimitiveArray: field {} is removed", elementName);
            return null;
        }
        
        // Check if this field has been moved to response header
        if (isFieldMovedToResponseHeader(elementName)) {
            // Field is already handled by createResponseHeaderMappings()
            return null;
        }

        ObjectNode fieldEntry = mapper.createObjectNode();
        ObjectNode elementObject = createElementObject();

        String arrayPath;
        boolean isRequired = false;
        
        if (mappingPrefix == MappingPrefix.ITEM) {
            // Within an array, just use the element name with $item prefix
            arrayPath = mappingPrefix.getPrefix() + escapePathSegments(elementName);
        } else {
            
            UserMappingsUpdatesRegistry.MoveMapping moveMapping = userMappingsUpdatesRegistry.getMoveMapping(pathToCheck);
            
            if (moveMapping != null) {
                
                arrayPath = generatePathFromMove(moveMapping);
                isRequired = moveMapping.isRequired;
                logger.debug("processPrimitiveArray: Using move mapping for {}: {} (required={})", pathToCheck, arrayPath, isRequired);
            } else {
                // Build default path: prefix + pathContext + elementName
                String defaultPathContext = stripWrapperFromPathContext(pathContextStr);

                if (defaultPathContext.isEmpty()) {
                    arrayPath = mappingPrefix.getPrefix() + escapePathSegments(elementName);
                } else {
                    arrayPath = mappingPrefix.getPrefix() + escapePathSegments(defaultPathContext + "." + elementName);
                }
            }

        }

        if (isRequired) {
            elementObject.put("required", true);
        }

        // Add expression for the whole array
        elementObject.put("expression", arrayPath);

        fieldEntry.set(elementName, elementObject);
        return fieldEntry;
    }
    
    /**
     * Creates response header mappings from stored header updates.
     * Generates the header section with mappings in jsonata format with proper path transformations.
     */
    private ObjectNode createResponseHeaderMappings() {
        
        ObjectNode headerWrapper = mapper.createObjectNode();
        ObjectNode headerObject = mapper.createObjectNode();
        ArrayNode headerMappings = mapper.createArrayNode();
        
        for (Map.Entry<String, Object> entry : userMappingsUpdatesRegistry.getResponseHeaderMappings().entrySet()) {
            
            String headerName = entry.getKey();
            Object mappingValue = entry.getValue();
            
            // Each header mapping is a separate object in the mappings array
            ObjectNode headerEntry = mapper.createObjectNode();
            
            ObjectNode headerElementObject = createElementObject();
            
            if (mappingValue instanceof UserMappingsUpdatesRegistry.MoveMapping) {
                // Handle move mapping: use the input path with jsonata path format
                UserMappingsUpdatesRegistry.MoveMapping moveMapping = (UserMappingsUpdatesRegistry.MoveMapping) mappingValue;
                // This overrides the default required=false from createElementObject with the
                // value from the user update.
                headerElementObject.put("required", moveMapping.isRequired);

                // Generate jsonata input path based on httpIn location
                String jsonataPath = generatePathFromMove(moveMapping);
                // Header values are always treated as strings: moves are wrapped in {{ }}, and
                // assigns are written as literals.
                addTemplateOrExpression(headerElementObject, "xsd:string", jsonataPath, false);
                logger.debug("createResponseHeaderMappings: Added header move mapping: {} -> {} (required={})", 
                        headerName, jsonataPath, moveMapping.isRequired);
            } else {
                
                // Any value that is not a MoveMapping is cast to AssignMapping, so another type in
                // the header map would throw ClassCastException here.
                UserMappingsUpdatesRegistry.AssignMapping assignMapping = (UserMappingsUpdatesRegistry.AssignMapping) mappingValue;
                headerElementObject.put("required", assignMapping.isRequired);

                addTemplateOrExpression(headerElementObject, "xsd:string", assignMapping.value, true);
                logger.debug("createResponseHeaderMappings: Added header assign mapping: {} = {} (required={})", headerName, assignMapping.value, assignMapping.isRequired);
            }
            
            // Set the header name as the key
            headerEntry.set(headerName, headerElementObject);
            headerMappings.add(headerEntry);
        }
        
        // An empty header map gives null, and convert skips adding the header block in that case.
        if (headerMappings.size() > 0) {
            headerObject.set("mappings", headerMappings);
            headerWrapper.set("header", headerObject);
            return headerWrapper;
        }

        return null;
    }


   /**
    *  Read the .map file
    *  
    * @param inputPath path to the consumed file
    * @param inputStream input stream of the file
    * @return Document object representing the XML file
    * @throws ConverterException for any XML support errors
    */
    private Document readDocument(String inputPath, InputStream inputStream) throws ConverterException { 
    	
        try {
        	//Get a Document object
            return SecureDocumentFactory.getDocument(inputStream);
        }
        catch(SAXException saxe) {
        	
            ConverterException ce = new ConverterException(message.getMessage("XML_READ_ERROR", inputPath), saxe);
            ce.setFileNameCausingException(inputPath);
            logger.debug("convert: Failed to parse mapping file {}", saxe.getMessage());
            throw ce;
        }
        catch(IOException ioe) {

            ConverterException ce = new ConverterException(message.getMessage("FILE_READ_ERROR", inputPath), ioe);
            ce.setFileNameCausingException(inputPath);
            logger.debug("convert: Failed to read mapping file {}", ioe.getMessage());
            throw ce; 
        } 
    }
    
    /**
     * Set whether this is a request mapping or response mapping.
     * 
     * @param isRequestMapping true for request mapping (input file), false for response mapping (output file)
     */
    public void setIsRequestMapping(boolean isRequestMapping) {
        this.isRequestMapping = isRequestMapping;
    }
    
    /**
     * Set the service type provider string to determine which mapping structure to use.
     * For "restclient-1.0" service type, uses "body" instead of "message" for mappings.
     * 
     * @param serviceType The service type provider string (e.g., "restclient-1.0")
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
