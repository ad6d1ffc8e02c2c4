package com.ibm.zosconnect.converter.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.SecureDocumentFactory;
import com.ibm.zosconnect.converter.util.SecureYamlFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Converts a mapping.xml document into a YAML map with one entry per response code. Each entry
 * holds a JSONata condition and an HTTP status code. State is kept in static fields, so each call
 * to convert resets the prefix and the path used in error messages.
 */
public class MappingXmlToResponseMappingConverter {

    static final String copyright_notice = "\n" + 
			"Exampleco Confidential. PID 5655-CE5. Copyright Exampleco 2026" + 
			"\n";

    private static final Map<String, BiFunction<String, String, String>> OPERATOR_CONVERTERS = setupOperatorMap();
    /**
     * Holds the operator names in insertion order. It is used only to check whether an op is a
     * comparison operator.
     */
    private static final List<String> COMPARISON_OPERATORS = new ArrayList<>(OPERATOR_CONVERTERS.keySet());
    private static final String LOGICAL_AND = "AND";
    private static final String LOGICAL_OR = "OR";
    private static final String BOOLEAN_EXPRESSION = "booleanExpression";
    private static String zosAssetResponsePrefix;
    private static final String ATTRIBUTE_OP = "op";
    private static final String ELEMENT_MAPPING_CTX = "mappingContext";
    private static final Pattern CONTAINS_WHITESPACE = Pattern.compile(".*\\s.*");
	private static final Pattern CONTAINS_SPECIAL_CHARS = Pattern.compile(".*[^a-zA-Z0-9_\\s].*");


    private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";
	private static Logger logger = LoggerFactory.getLogger(MappingXmlToResponseMappingConverter.class);
	private static Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);
    private static String errInputPath; // for error messages only

    /**
     * Converts mapping.xml to YAML and writes the converted XML contents to a YAML file
     * @param inputPath input filename for logging and for error messages
     * @param inputStream input stream for reading mapping.xml file
     * @param outputPath output filename for writing YAML file
     * @return a Set containing the http status codes found in the mapping.xml file
     * @throws ConverterException 
     */
    public static Set<Integer> convert(final String inputPath, final InputStream inputStream, final String outputPath, final String mappingPrefix) throws ConverterException {
        logger.debug("convert: converting mapping.xml file {}", inputPath);
        
        // This is set before parsing because processLeftHandSide reads it for every left operand.
        // For a mappingPrefix of "resp", paths start with "$zosAssetResponse.resp".
        zosAssetResponsePrefix = "$zosAssetResponse." + mappingPrefix;
        errInputPath = inputPath;

        // Read and parse XML file        
		Document document = null;
		try {
			document = SecureDocumentFactory.getDocument(inputStream);
		} catch (SAXException saxe) {
			// XML Not Well Formed
			ConverterException ce = new ConverterException(message.getMessage("XML_READ_ERROR", inputPath), saxe);
			ce.setFileNameCausingException(inputPath);
			logger.debug(String.format("convert: Failed to parse XML file with error: %s", ce.getMessage()));
			throw ce;
		} catch (final IOException ioe) {
            ConverterException ce = new ConverterException(message.getMessage("FILE_READ_ERROR", inputPath), ioe);
			ce.setFileNameCausingException(inputPath);
			logger.debug(String.format("convert: Failed to read file with error: %s", ce.getMessage()));
			throw ce;
		}
        
        // Convert the XML to a Map structure for YAML
        Set<Integer> statusCodes = new HashSet<>();
        // Any ConverterException from validation stops the call here, so no YAML file is written
        // for invalid content.
        Map<String, Object> yamlStructure = convertMappingXmlToYaml(document.getDocumentElement(), statusCodes);
        
        // Write the Map to YAML file
        try {
            final ObjectMapper yamlMapper = SecureYamlFactory.createSecureYamlMapper();
            // Writes the whole map to outputPath in one pass. Key order follows the LinkedHashMap
            // built below.
            yamlMapper.writerWithDefaultPrettyPrinter().writeValue(new File(outputPath), yamlStructure);
        } catch (final IOException ioe) {
            ConverterException ce = new ConverterException(message.getMessage("FILE_WRITE_ERROR", outputPath, inputPath), ioe);
            ce.setFileNameCausingException(inputPath);
            logger.debug(String.format("convert: Failed to write YAML file with error: %s", ce.getMessage()));
            throw ce;
        }
        
        return statusCodes;
    }
    
    /**
     * Converts Element to Map structure for YAML output
     */
    private static Map<String, Object> convertMappingXmlToYaml(final Element element, Set<Integer> statusCodes) throws ConverterException {
        // Insertion order puts "version" first, followed by the responses in document order.
        Map<String, Object> result = new LinkedHashMap<>();
        
        // Add version
        result.put("version", "1.0");
        
        // Extract default response code (required)
        String defaultResponseCode = extractDefaultResponseCode(element);
        
        // Process each response message
        NodeList responseMessagesList = element.getElementsByTagName("responseMessages");
        // getElementsByTagName matches descendants at any depth, in document order. A repeated
        // code replaces the earlier entry's value but keeps its original position.
        for (int i = 0; i < responseMessagesList.getLength(); i++) {
            Element responseMsg = (Element) responseMessagesList.item(i);
            
            String code = responseMsg.getAttribute("code");
            // Use response_*.yaml naming convention
            String responseKey = "response_" + code + ".yaml";
            
            // Track status code
            try {
                // Codes that are not numeric are left out of the returned set.
                statusCodes.add(Integer.parseInt(code));
            } catch (NumberFormatException e) {
                // Ignore invalid status codes
                logger.debug("convertMappingXmlToYaml: Could not parse status code: {}", code);
            }
            
            // Build response data structure
            Map<String, Object> responseData = buildResponseData(responseMsg, defaultResponseCode);
            result.put(responseKey, responseData);
        }
        
        return result;
    }
    
    /**
     * Extracts and validates default response code from mapping context
     */
    private static String extractDefaultResponseCode(Element element) throws ConverterException {
        // Only the first mappingContext element is used. A missing element is an error, but an
        // empty defaultResponseCode is accepted and returns null.
        NodeList mappingContextList = element.getElementsByTagName(ELEMENT_MAPPING_CTX);
        if (mappingContextList.getLength() > 0) {
            Element mappingContext = (Element) mappingContextList.item(0);
            String defaultCode = mappingContext.getAttribute("defaultResponseCode");
            if (defaultCode.isEmpty()){
                // Legal: this API doesn't have Response Mappings.
                logger.debug("extractDefaultResponseCode: mapping.xml does not contain defaultResponseCode so this API does not have response mappings.");
                return null;
            }
            logger.debug("extractDefaultResponseCode: mapping.xml has defaultResponseCode {}.", defaultCode);
            return defaultCode;
        }
        ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
        ce.setFileNameCausingException(errInputPath);
        logger.debug(String.format("extractDefaultResponseCode: The file %s contains invalid content. Missing required mappingContext element. Failed with %s", errInputPath, ce.getMessage()));
        throw ce;
    }
    
    /**
     * Extracts condition from boolean expressions
     */
    private static String extractBooleanExpressionCondition(Element responseMsg) throws ConverterException {
        // Descendants come in document order, so item 0 is the outermost expression. Nested
        // expressions are reached through recursion.
        NodeList booleanExpressions = responseMsg.getElementsByTagName(BOOLEAN_EXPRESSION);
        if (booleanExpressions.getLength() > 0) {
            Element booleanExpr = (Element) booleanExpressions.item(0);
            String jsonataExpr = handleBooleanExpression(booleanExpr);
            if (jsonataExpr != null && !jsonataExpr.isEmpty()) {
                return jsonataExpr;
            }
        }
        return null;
    }
    
    /**
     * Handles boolean expressions at any level
     * @throws ConverterException 
     */
    private static String handleBooleanExpression(Element element) throws ConverterException {
        // getAttribute returns an empty string for a missing attribute, so the empty check catches
        // it. Uppercasing lets "and", "equal" and similar spellings match.
        String operation = element.getAttribute(ATTRIBUTE_OP).toUpperCase();
        if (operation == null || operation.isEmpty()) {
            ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
            ce.setFileNameCausingException(errInputPath);
            logger.debug(String.format("processBooleanExpression: The file %s contains invalid content. Boolean expression is missing required 'op' attribute. Failed with %s", errInputPath, ce.getMessage()));
            throw ce;
        }
        
        String jsonataExpr;
        // AND and OR recurse into child expressions. Every other known op is treated as a leaf
        // comparison with left and right elements.
        if (operation.equals(LOGICAL_AND) || operation.equals(LOGICAL_OR)) {
            jsonataExpr = processLogicalExpression(element, operation);
        } else if (COMPARISON_OPERATORS.contains(operation)) {
            jsonataExpr = processComparisonExpression(element, operation);
        } else {
            ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
            ce.setFileNameCausingException(errInputPath);
            logger.debug(String.format("processBooleanExpression: The file %s contains invalid content. Boolean expression has unknown operation '%s'. Failed with %s", errInputPath, operation, ce.getMessage()));
            throw ce;
        }
        
        if (jsonataExpr != null && !jsonataExpr.isEmpty()) {
            return jsonataExpr;
        }
        ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
        ce.setFileNameCausingException(errInputPath);
        logger.debug(String.format("processBooleanExpression: The file %s contains invalid content. Boolean expression produced empty or null JSONata result. Failed with %s", errInputPath, ce.getMessage()));
        throw ce;
    }
    
    /**
     * Builds response data structure for a single response message
     * @throws ConverterException 
     */
    private static Map<String, Object> buildResponseData(Element responseMsg, String defaultResponseCode) throws ConverterException {
        String code = responseMsg.getAttribute("code");
        
        // Check if this is the default response
        boolean isDefaultResponse = defaultResponseCode == null ? true : code.equals(defaultResponseCode);
                
        // Get condition from boolean expressions
        String condition;
        if (isDefaultResponse) {
            condition = "true";
        } else {
            // A response that is not the default must have a boolean expression. Without one, no
            // condition can tell it apart from the others.
            condition = extractBooleanExpressionCondition(responseMsg);
            if (condition == null) {
                // No boolean expressions found for non-default response - XML is invalid
                ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
                ce.setFileNameCausingException(errInputPath);
                logger.debug(String.format("convertMappingXmlToYaml: The file %s contains invalid content. Non-default response code %s is missing required boolean expression. Failed with %s", errInputPath, code, ce.getMessage()));
                throw ce;
            }
        }
        
        // Build response structure
        Map<String, Object> responseData = new LinkedHashMap<>();
        // The literal "true" is stored as a YAML boolean. Every other condition is stored as a
        // JSONata string.
        responseData.put("condition", condition.equals("true") ? true : condition);
        // The code is parsed again here, so a non-numeric code that was skipped above throws
        // NumberFormatException at this point.
        responseData.put("httpStatusCode", Integer.parseInt(code));

        return responseData;
    }
            
    /**
     * Processes logical expressions (AND/OR)
     */
    private static String processLogicalExpression(Element element, String operation) throws ConverterException {
        List<String> childExpressions = new ArrayList<>();
        NodeList children = element.getChildNodes();
        
        for (int i = 0; i < children.getLength(); i++) {
            // getLength counts text nodes as well as elements. A single child expression
            // surrounded by whitespace gives 3 nodes, so it is still wrapped in parentheses.
            boolean isComplex = children.getLength() > 2;
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(BOOLEAN_EXPRESSION)) {
                // Recursion handles any nesting depth. A child that fails validation throws rather
                // than being skipped.
                String childExpr = handleBooleanExpression((Element) child);
                if (childExpr != null && !childExpr.isEmpty()) {
                    if (isComplex) {
                        // Only wrap in parentheses if there are multiple children
                        childExpressions.add("(" + childExpr + ")");
                    } else {
                        childExpressions.add(childExpr);
                    }
                }
            }
        }
        
        // Non-expression children are ignored, so an AND or OR with no booleanExpression children
        // is rejected here.
        if (childExpressions.isEmpty()) {
            ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
            ce.setFileNameCausingException(errInputPath);
            logger.debug(String.format("processLogicalExpression: The file %s contains invalid content. Logical expression '%s' has no valid child expressions. Failed with %s", errInputPath, operation, ce.getMessage()));
            throw ce;
        }
        
        // Example: children a = 1 and b = 2 under OR, with whitespace nodes, give "(a = 1) or (b =
        // 2)".
        String jsonataOp = LOGICAL_AND.equalsIgnoreCase(operation) ? " and " : " or ";            

        return String.join(jsonataOp, childExpressions);
    }
        

    /**
     * Processes comparison expressions
     * @throws ConverterException 
     */
    private static String processComparisonExpression(Element element, String op) throws ConverterException {
        // Extract and process operands
        Operands operands = extractOperands(element);
        // A missing left or right element leaves that side null. An empty left element yields ""
        // and still counts as present.
        if (!operands.isValid()) {
            ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
            ce.setFileNameCausingException(errInputPath);
            logger.debug(String.format("processComparisonExpression: The file %s contains invalid content. Comparison expression is missing required left or right operand. Failed with %s", errInputPath, ce.getMessage()));
            throw ce;
        }
        
        // For EQUAL and NOT_EQUAL operators, if right side is boolean,
        // cast the left side as $string() to get lowercase "true"/"false" for comparison
        if ((op.equalsIgnoreCase("EQUAL") || op.equalsIgnoreCase("NOT_EQUAL")) &&
            isBooleanValue(operands.right)) {
            // Example: left flag with right true gives $string($zosAssetResponse.resp.flag) =
            // "true". The right side is already quoted, because "true" does not parse as a number.
            operands.wrapLeftInString();
        }

        // Apply the appropriate operator
        BiFunction<String, String, String> converter = OPERATOR_CONVERTERS.get(op.toUpperCase());
        if (converter != null) {
            return converter.apply(operands.left, operands.right);
        }
        else {
            ConverterException ce = new ConverterException(message.getMessage("FILE_BAD_CONTENT", errInputPath));
            ce.setFileNameCausingException(errInputPath);
            logger.debug(String.format("processComparisonExpression: The file %s contains invalid content. No converter found for operator '%s'. Failed with %s", errInputPath, op, ce.getMessage()));
            throw ce;
        }
    }
    
    /**
     * Checks if a processed right operand represents a boolean value (true or false)
     * Handles both quoted and unquoted boolean literals
     *
     * @param processedRight the processed right operand
     * @return true if the right operand is a boolean literal
     */
    private static boolean isBooleanValue(String processedRight) {
        if (processedRight == null) {
            return false;
        }
        // Remove quotes if present
        String unquoted = processedRight.replaceAll("^\"|\"$", "");
        return unquoted.equalsIgnoreCase("true") || unquoted.equalsIgnoreCase("false");
    }

    /**
     * Processes the left-hand side (field path) of an expression
     * Converts XPath-style paths to JSONata paths
     *
     * @param path the XPath-style path
     * @return the processed JSONata path
     */
    private static String processLeftHandSide(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        
        // Example: "body/first name" with prefix "$zosAssetResponse.resp" gives
        // $zosAssetResponse.resp.body."first name".
        String[] parts = path.split("/");
        StringBuilder jsonataPath = new StringBuilder();
        
        // $zosAssetResponse prefix is the first part of the response mapping path
        jsonataPath.append(zosAssetResponsePrefix);

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();

            // Every part, including the first, is preceded by a dot, because the prefix never ends
            // with one.
            jsonataPath.append(".");

            // Parts with whitespace or any character other than letters, digits and underscore are
            // double-quoted. For example, "a-b" becomes ."a-b", while "abc_1" stays bare.
            if (CONTAINS_WHITESPACE.matcher(part).matches() || CONTAINS_SPECIAL_CHARS.matcher(part).matches()) {
                jsonataPath.append("\"").append(part).append("\"");
            } else { 
                jsonataPath.append(part);
            }            
        }
        
        return jsonataPath.toString();
    }
    
    /**
     * Processes the right-hand side (value) of an expression
     * Handles numeric and string values appropriately
     *
     * @param value the raw value string
     * @return the processed value for JSONata
     */
    private static String processRightHandSide(String value) {
        if (value == null) {
            return "null";
        }
        
        // This optimization allows numeric values to be unquoted so they
        // can be compared against numerics instead of strings.
        // Check if it looks like a number by trying to parse it
        try {
            // Anything Double.parseDouble accepts is left bare, so "200" stays 200 and "1e3" stays
            // 1e3. "NaN" and "Infinity" are also returned bare.
            Double.parseDouble(value);
            // It's a number - return unquoted
            return value;
        } catch (NumberFormatException e) {
            // Not a number - treat as string.
            // If the string itself contains a quote, escape it.
            String processedValue = value.replace("\"", "\\\"");
            return "\"" + processedValue + "\"";
        }
    }
    
    /**
     * Sets up operator conversion functions
     */
    private static Map<String, BiFunction<String, String, String>> setupOperatorMap() {
        Map<String, BiFunction<String, String, String>> map = new LinkedHashMap<>();
        // Keys must be uppercase, because callers look them up after uppercasing the op attribute.
        map.put("EQUAL", (BiFunction<String, String, String>) (left, right) -> left + " = " + right);
        map.put("NOT_EQUAL", (BiFunction<String, String, String>) (left, right) -> left + " != " + right);
        map.put("CONTAINS", (BiFunction<String, String, String>) (left, right) -> "$contains(" + left + ", " + right + ")");
        map.put("NOT_CONTAINS", (BiFunction<String, String, String>) (left, right) -> "$not($contains(" + left + ", " + right + "))");
        map.put("GREATER_THAN", (BiFunction<String, String, String>) (left, right) -> left + " > " + right);
        map.put("LESS_THAN", (BiFunction<String, String, String>) (left, right) -> left + " < " + right);
        map.put("GREATER_THAN_OR_EQUAL", (BiFunction<String, String, String>) (left, right) -> left + " >= " + right);
        map.put("LESS_THAN_OR_EQUAL", (BiFunction<String, String, String>) (left, right) -> left + " <= " + right);
        // In JSONata, $substringBefore returns "" only when the search text is found at index 0.
        // For example, "abcd" and "ab" give "", which is true. Without a match the whole string is
        // returned.
        map.put("STARTS_WITH", (BiFunction<String, String, String>) (left, right) -> "$substringBefore(" + left + ", " + right + ") = \"\"");
        // $substringAfter returns "" when the first occurrence of the search text ends the string.
        // For example, "abcd" and "cd" give "", which is true.
        map.put("ENDS_WITH", (BiFunction<String, String, String>) (left, right) -> "$substringAfter(" + left + ", " + right + ") = \"\"");
        return map;
    }

    /**
     * Extracts operands from XML element
     */
    private static Operands extractOperands(Element element) {
        String left = null;
        String right = null;
        NodeList children = element.getChildNodes();
        
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = child.getNodeName();
                // Text content is trimmed, so surrounding whitespace in the XML never reaches the
                // expression.
                String textContent = child.getTextContent().trim();
                
                // If left or right appears more than once, the last occurrence wins.
                if (nodeName.equals("left")) {
                    left = processLeftHandSide(textContent);
                } else if (nodeName.equals("right")) {
                    right = processRightHandSide(textContent);
                }
            }
        }
        
        return new Operands(left, right);
    }
    
    /**
     * Helper class for operands
     */
    private static class Operands {
        String left;
        String right;
        
        Operands(String left, String right) {
            this.left = left;
            this.right = right;
        }
        
        boolean isValid() {
            return left != null && right != null;
        }

        /**
         * Must be applied only once per operand, and only after the left path has been built.
         */
        void wrapLeftInString() {
            this.left = "$string(" + this.left + ")";
        }
    }
}
