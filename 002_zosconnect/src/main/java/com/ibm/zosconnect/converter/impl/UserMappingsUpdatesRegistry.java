package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.util.MappingConverterUtil;
import com.ibm.zosconnect.converter.util.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Collects the user edits from one mapping document so later conversion can look up, per output
 * field, a move, an assign or a removal. One instance serves either a request or a response
 * mapping, fixed at construction.
 */
public class UserMappingsUpdatesRegistry {
    static final String copyright_notice = "\nAcme Confidential. PID 5655-CE5. Copyright Acme Inc. 2026\n";
    private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";
    private static Logger logger = LoggerFactory.getLogger(UserMappingsUpdatesRegistry.class);
    private static Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);

    /**
     * move mapping contains such data as the SSS mapping file:
     * - key: the output path
     * - inputPath value: the input path from the SSS mapping file
     * - httpIn value: the httpIn location from the SSS mapping file
     * - isRequired value: indicates if the field is required
     */
    private Map<String, MoveMapping> moveMappings;
    
    /**
     * assign mapping contains such data as the SSS mapping file:
     * - key: the output path
     * - assignValue value: the assign value for the output path
     */
    private Map<String, String> assignMappings;

    /**
     * Set of field paths that should be removed from the output
     */
    private Set<String> removedFields;

    /**
     * response header mappings
     * - key: the header name
     * - value: MoveMapping or AssignMapping object containing the mapping information
     */
    private Map<String, Object> responseHeaderMappings;

    /**
     * passthrough output path captured from SSS mapping file
     * - for requests this will be null
     * - for responses this will be the passthrough output path
     */
    private String passthroughOutputPath;

    /**
     * Is this a request mapping or response mapping
     */
    private boolean isRequestMapping = true;


    public UserMappingsUpdatesRegistry(boolean isRequestMapping) {

        moveMappings = new HashMap<>();
        assignMappings = new HashMap<>();
        removedFields = new HashSet<>();
        // Insertion order is kept so response headers come back in the order they appear in the
        // document.
        responseHeaderMappings = new LinkedHashMap<>();
        this.isRequestMapping = isRequestMapping;
    }

    /**
     * Reads the document in a fixed order: response headers first, then the passthrough output
     * path, then the updates. Any missing element ends processing early, so header updates are
     * still stored when there is no passthrough declaration.
     */
    public void storeUserMappingUpdates(Document document) {

        Element declarationElement = MappingConverterUtil.getFirstChildElementWithName(document.getDocumentElement(), "mappingDeclaration");
        if (declarationElement == null) {
            return;
        }

        // process direct header updates for the response mapping
        if (!isRequestMapping) {
            processResponseHeaderUpdates(declarationElement);
        }

        Element passthroughElement = MappingConverterUtil.getFirstChildElementWithName(declarationElement, "passthrough");
        if (passthroughElement == null) {
            return;
        }

        // extract output path from SSS mapping file for responses
        if (!isRequestMapping) {
            Element outputElement = MappingConverterUtil.getFirstChildElementWithName(passthroughElement, "output");
            if (outputElement != null) {
                passthroughOutputPath = outputElement.getAttribute("path");
                logger.debug("storeUserMappingUpdates: Captured passthrough output path: {}", passthroughOutputPath);
            }
        }

        // Only the first updates element under passthrough is read; further updates elements are
        // ignored.
        Element updates = MappingConverterUtil.getFirstChildElementWithName(passthroughElement, "updates");
        
        // Handle empty or missing updates section
        if (updates == null || !updates.hasChildNodes()) {
            return; // No updates section or empty updates section (<updates />)
        }

        {
            // Get all move elements
            NodeList moveList = updates.getElementsByTagName("move");
            logger.debug("storeUserMappingUpdates: {} move to store", moveList.getLength());

            // Process each move element
            for (int i = 0; i < moveList.getLength(); i++) {
                Element moveElement = (Element) moveList.item(i);
                // When two moves target the same normalized output path, the later one in document
                // order replaces the earlier one.
                processMoveElement(moveElement);
            }

            // Get all remove elements
            NodeList removeList = updates.getElementsByTagName("remove");
            logger.debug("storeUserMappingUpdates: {} remove to store", removeList.getLength());

            // Process each remove element
            for (int i = 0; i < removeList.getLength(); i++) {
                Element removeElement = (Element) removeList.item(i);
                processRemoveElement(removeElement);
            }

            // Get all assign elements
            NodeList assignList = updates.getElementsByTagName("assign");
            logger.debug("storeUserMappingUpdates: {} assign to store", assignList.getLength());

            // Process each assign element 
            for (int i = 0; i < assignList.getLength(); i++) {
                Element assignElement = (Element) assignList.item(i);
                processAssignElement(assignElement);
            }
        }
    }

    /**
     * A move without both an input and an output child is skipped without a log entry. A missing
     * attribute comes back from getAttribute as an empty string, so the stored paths are never
     * null here.
     */
    public void processMoveElement(Element moveElement) {

        Element source = MappingConverterUtil.getFirstChildElementWithName(moveElement, "input");
        Element target = MappingConverterUtil.getFirstChildElementWithName(moveElement, "output");

        if (source != null && target != null) {
            String sourcePath = source.getAttribute("path");
            String httpIn = source.getAttribute("httpIn");
            String path = target.getAttribute("path");

            // normalize output path by removing "Body/" prefix for response mappings
            String normalizedPath = path;
            // Request paths are stored unchanged. For responses, "Body/Customer/name" is stored as
            // "Customer/name".
            if (!isRequestMapping) {
                normalizedPath = normalizeRemovePath(path);
            }

            String isRequiredAttr = source.getAttribute("required");
            // Any value other than exactly "false", including an absent attribute, counts as
            // required.
            boolean isRequired = !isRequiredAttr.equals("false");
            moveMappings.put(normalizedPath, new MoveMapping(sourcePath, httpIn, isRequired));
            logger.debug("processMoveElement: Stored move mapping: {} as {}:{} (required={}) (normalized from: {})", 
                    normalizedPath, httpIn, sourcePath, isRequired, path);
        }
    }

    /**
     * Unlike moves, assign paths are normalized for both request and response mappings. The
     * required flag is computed and logged but not stored, because only the value is kept.
     */
    public void processAssignElement(Element assignElement) {
        String assignValue = assignElement.getAttribute("value");
        Element target = MappingConverterUtil.getFirstChildElementWithName(assignElement, "output");
       
        if (target != null) {
            String path = target.getAttribute("path");
            
            if (assignValue != null) {
                String normalizedPath = normalizeRemovePath(path);
                // Track required attribute
                String isRequiredAttr = target.getAttribute("required");
                boolean isRequired = !isRequiredAttr.equals("false");
                assignMappings.put(normalizedPath, assignValue);
                logger.debug("processAssignElement: Stored assign mapping: {} as {} (required={}) (normalized from: {})", 
                    normalizedPath, assignValue, isRequired, path);
            }
        }
    }

    /**
     * Process direct header updates from the response mapping
     * - these are move and assign elements that are not nested in a passthrough declaration
     * @param declarationElement The mapping declaration element
     */
    private void processResponseHeaderUpdates(Element declarationElement) {
        logger.debug("processResponseHeaderUpdates entry");
        NodeList childNodes = declarationElement.getChildNodes();
        int directHeaderUpdateCount = 0;
        
        // Iterate through direct children of mappingDeclaration
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element element = (Element) node;
            String tagName = element.getTagName();
            // Process any move or assign elements that are direct children of mappingDeclaration
            // These are for the response header updates
            if ("move".equals(tagName) || "assign".equals(tagName)) {
                directHeaderUpdateCount++;

                if ("move".equals(tagName)) {
                    processHeaderMoveElement(element);
                } else {
                    processHeaderAssignElement(element);
                }
            }
        }
        
        logger.debug("processResponseHeaderUpdates: {} direct move/assign elements processed", directHeaderUpdateCount);
        logger.debug("processResponseHeaderUpdates exit");
    }

    /**
     * Process a move element that is a direct child of mappingDeclaration (not nested in passthrough declaration)
     * - this is for the response header updates
     * @param moveElement The move element to process
     */
    private void processHeaderMoveElement(Element moveElement) {
        Element source = MappingConverterUtil.getFirstChildElementWithName(moveElement, "input");
        Element target = MappingConverterUtil.getFirstChildElementWithName(moveElement, "output");

        if (source != null && target != null) {
            String outputPath = target.getAttribute("path");
            
            // Only process if output path starts with "Headers/"
            if (outputPath != null && outputPath.startsWith("Headers/")) {
                String sourcePath = source.getAttribute("path");
                String httpIn = source.getAttribute("httpIn");
                String isRequiredAttr = target.getAttribute("required");
                boolean isRequired = !isRequiredAttr.equals("false");
                
                // Extract header name by removing "Headers/" prefix
                String headerName = outputPath.substring("Headers/".length());
                
                responseHeaderMappings.put(headerName, new MoveMapping(sourcePath, httpIn, isRequired));
                logger.debug("processHeaderMoveElement: Stored header move mapping: {} as {}:{} (required={})", 
                        headerName, httpIn, sourcePath, isRequired);
            }
        }
    }

    /**
     * Process an assign element that is a direct child of mappingDeclaration (not nested in passthrough declaration)
     * - this is for the response header updates
     * @param assignElement The assign element to process
     */
    private void processHeaderAssignElement(Element assignElement) {
        String assignValue = assignElement.getAttribute("value");
        Element target = MappingConverterUtil.getFirstChildElementWithName(assignElement, "output");
       
        if (target != null && assignValue != null) {
            String outputPath = target.getAttribute("path");
            
            // Only process if output path starts with "Headers/"
            if (outputPath != null && outputPath.startsWith("Headers/")) {
                String isRequiredAttr = target.getAttribute("required");
                boolean isRequired = !isRequiredAttr.equals("false");
                
                // Extract header name by removing "Headers/" prefix
                String headerName = outputPath.substring("Headers/".length());
                
                responseHeaderMappings.put(headerName, new AssignMapping(assignValue, isRequired));
                logger.debug("processHeaderAssignElement: Stored header assign mapping: {} as {} (required={})", 
                        headerName, assignValue, isRequired);
            }
        }
    }
    
    /**
     * Normalize path by removing "Body/" prefix for response mappings
     * Field names in the channel.yaml are without "Body/" prefix
     * Response mappings with paths starting with "Body/" need to be normalized
     * @param path the mapping path
     * @return the path without a leading "Body/" prefix
     */
    public String normalizeRemovePath(String path) {
        
        if (path == null || path.isEmpty()) {
            return path;
        }
       
        logger.debug("normalizeRemovePath: {}", path);
        // Check if it's a response mapping (has "Body/" prefix)
        if (path.startsWith("Body/")) {

            // remove "Body/" prefix
            String withoutBody = path.substring("Body/".length());
            logger.debug("normalizeRemovePath: Normalized response remove path from {} to {}", path, withoutBody);
            return withoutBody;
        }
        
        return path;
    }

    /**
     * Get move mapping for a specific field path
     * @param fieldPath The field path to look up
     * @return MoveMapping object or null if not found
     */
    public MoveMapping getMoveMapping(String fieldPath) {
        return moveMappings.get(fieldPath);
    }

    /**
     * Get assign mapping for a specific field path
     * @param fieldPath The field path to look up
     * @return Assign value or null if not found
     */
    public String getAssignMapping(String fieldPath) {
        return assignMappings.get(fieldPath);
    }

    /**
     * Get response header mappings
     * @return Map of header names to MoveMapping or AssignMapping objects
     */
    public Map<String, Object> getResponseHeaderMappings() {
        return responseHeaderMappings;
    }

    /**
     * Get passthrough output path from SSS mapping file
     * @return The passthrough output path or null if not captured
     */
    public String getPassthroughOutputPath() {
        return passthroughOutputPath;
    }

    /**
     * Removal paths are normalized for requests as well, so a request path starting with "Body/"
     * is stored without that prefix.
     */
    public void processRemoveElement(Element removeElement) {
        Element output = MappingConverterUtil.getFirstChildElementWithName(removeElement, "output");
       
        if (output != null) {
            String path = output.getAttribute("path");
            String normalizedPath = normalizeRemovePath(path);
          
            removedFields.add(normalizedPath);
            logger.debug("processRemoveElement: Stored remove mapping: {} (normalized from: {})", 
                            normalizedPath, path);
        }
    }
    
    /**
     * Check if a field should be removed from the output
     */
    public boolean isFieldRemoved(String yamlPath) {
        logger.debug("isFieldRemoved: checking removed fields {} for field {}", removedFields, yamlPath);
        // Check if field is directly in removedFields set
        if (removedFields.contains(yamlPath)) {
            logger.debug("isFieldRemoved: Skipping removed field: {}", yamlPath);
            return true;
        }
        return false;
    }

    /**
     * inputPath and httpIn are empty strings when the source attributes are absent.
     */
    public static class MoveMapping {
        public final String inputPath;
        public final String httpIn;
        public final boolean isRequired;
        
        public MoveMapping(String inputPath, String httpIn, boolean isRequired) {
            this.inputPath = inputPath;
            this.httpIn = httpIn;
            this.isRequired = isRequired;
        }
    }

    public static class AssignMapping {
        public final String value;
        public final boolean isRequired;
        
        public AssignMapping(String value, boolean isRequired) {
            this.value = value;
            this.isRequired = isRequired;
        }
    }

}
