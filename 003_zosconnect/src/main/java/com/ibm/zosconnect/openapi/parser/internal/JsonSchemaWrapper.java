package com.ibm.zosconnect.openapi.parser.internal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.ibm.zosconnect.openapi.parser.InvalidOpenApiDocumentException;
import com.ibm.zosconnect.openapi.parser.OperationProcessingException;
import com.ibm.zosconnect.openapi.parser.internal.OpenApiParserImpl.OASVersion;
import com.ibm.zosconnect.openapi.parser.internal.util.Message;

import io.swagger.models.properties.ObjectProperty;
import io.swagger.v3.oas.models.media.Schema;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class JsonSchemaWrapper {
	
	static final String copyright_notice =  "\nIBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n";
	
	// Json schama i.e. top level Json document containing required definitions
	private Map<String, Object> jsonSchema;

	// properties of json schema root i.e. path parameter, request body etc.
	// under root "properties" label
	private Map<String, Object> properties;

	// List of required(?) required pieces of data for the resource; path parameter, request body etc.
	private List<String> required;

	// details of path parameters
	//
	// combines type, required, properties and schemas for the path parameters
	// the ObjectType class allows to be output as:
	//         "pFortytwoParam" : {
	//             "type" : "object",
	//             "required" : [ "propA" ],
	//             "properties" : {
	//               "propA" : {...}
	//             }
	//         }
	private ObjectType pathParameters;

	// details of query parameters; see pathParameters
	private ObjectType queryParameters;

	// details of headers; see pathParameters
	private ObjectType headers;

	// details of cookies; see pathParameters
	private ObjectType cookies;

	// request body
	private Schema requestBody;

	// response bodies; one per response code
	private Map<String, Schema> responseBodies;
	
	private Message message;
	
	private OASVersion oasVersion;

	private static final String type = "object";
	private static final String DOUBLE_QUOTE = "\"";
	private static final String COMMA = ",";

	@SuppressWarnings("rawtypes")
	public JsonSchemaWrapper(OASVersion oasVersion, Message message) {
		jsonSchema = new LinkedHashMap<String, Object>();
		properties = new LinkedHashMap<String, Object>();
		required = new LinkedList<String>();
		pathParameters = new ObjectType();
		queryParameters = new ObjectType();
		headers = new ObjectType();
		cookies = new ObjectType();
		requestBody = null;
		responseBodies = new TreeMap<String, Schema>();
		this.oasVersion = oasVersion;
		// OpenAPI 3.0 maps to draft-04. Any other version gets the 2020-12 dialect.
		if (oasVersion == OASVersion.THREEZERO) {
			jsonSchema.put("$schema", "http://json-schema.org/draft-04/schema#");
		} else {
			jsonSchema.put("$schema", "https://json-schema.org/draft/2020-12/schema#");
		}
		jsonSchema.put("description", "json-schema");
		this.message = message;
	}

	// add an individual parameter
	public void addParameters(PrintStream logPrintStream, String name, String in, boolean required, Map<String, Object> value) throws OperationProcessingException {
		// A path parameter is always listed as required. If the document says otherwise, only a
		// message is printed. A name given twice goes into required twice, and an unknown "in"
		// value is ignored.
		if (ParameterType.PathParameters.getType().equals(in)) {
			pathParameters.getProperties().put(name, value);
			pathParameters.getRequired().add(name);
			if (!required)
				message.printMessage(logPrintStream, "PARSER_PARAM_IN_PATH_REQUIRED", name);
		} else if (ParameterType.QueryParameters.getType().equals(in)) {
			queryParameters.getProperties().put(name, value);
			if (required)
				queryParameters.getRequired().add(name);
		} else if (ParameterType.Headers.getType().equals(in)) {
			headers.getProperties().put(name, value);
			if (required)
				headers.getRequired().add(name);
		} else if (ParameterType.Cookies.getType().equals(in)) {
			cookies.getProperties().put(name, value);
			if (required)
				cookies.getRequired().add(name);
		}
	}


	public void addParameters (PrintStream logPrintStream, String name, String in, boolean required, Schema schema) throws OperationProcessingException {
		if(ParameterType.PathParameters.getType().equals(in)) {
			pathParameters.getProperties().put(name, schema);
			pathParameters.getRequired().add(name);
			if(!required)
				message.printMessage(logPrintStream, "PARSER_PARAM_IN_PATH_REQUIRED", name);
		} else if(ParameterType.QueryParameters.getType().equals(in)) {
			queryParameters.getProperties().put(name, schema);	
			if(required)
				queryParameters.getRequired().add(name);
		} else if(ParameterType.Headers.getType().equals(in)) {
			headers.getProperties().put(name, schema);
			if(required)
				headers.getRequired().add(name);
		} else if(ParameterType.Cookies.getType().equals(in)) {
			cookies.getProperties().put(name, schema);
			if(required)
				cookies.getRequired().add(name);
		}		
	}

	// add many query parameters at once
	public void addQuerys(Map values, String name, boolean required) {
		queryParameters.getProperties().putAll(values);
		if(required)
			queryParameters.getRequired().add(name);
	}

	// add many headers at once
	public void addHeaders(Map values, String name, boolean required) {
		headers.getProperties().putAll(values);
		if(required)
			headers.getRequired().add(name);
	}

	public void addHeaders(Map values) {
		headers.getProperties().putAll(values);
	}

	// add many cookies at once
	public void addCookies(Map values, String name, boolean required) {
		cookies.getProperties().putAll(values);
		if(required)
			cookies.getRequired().add(name);
	}

	public void addCookies(Map values) {
		cookies.getProperties().putAll(values);
	}		

	public void setRequestBody(Schema schema) {
		requestBody = schema;
	}

	public Schema getRequestBody() {
		return requestBody;
	}

	public void setResponseBody(String responseCode, Schema schema) {
		// Replace "default" key with "Def" prefix
		if(responseCode.equalsIgnoreCase("default")) {
			responseCode = "Def";
		}
		// Keys become "responseCode200", "responseCodeDef" and so on. The TreeMap sorts them as
		// strings, so numeric codes, which start with digits, come before "responseCodeDef".
		responseBodies.put("responseCode" + responseCode, schema);
	}

	public Map<String, Schema> getResponseBodies() {
		return responseBodies;
	}

	public List<String> getRequired() {
		return required;
	}

	public String toJson(PrintStream logPrintStream, boolean isRequest) throws IOException, InvalidOpenApiDocumentException, OperationProcessingException {
		// dump contents in json format
		String jsonString = null;
		ObjectMapper mapper = new ObjectMapper();
		// Null map values, such as a parameter added with a null schema, are left out of the
		// output.
		mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// This replaces the NON_NULL setting above. NON_EMPTY also drops nulls, so an ObjectType
		// with no required entries is written without "required", and empty schemas maps are not
		// written.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		// The mix-in's annotations are applied to swagger v2 ObjectProperty values when they are
		// serialized.
		mapper.addMixIn(ObjectProperty.class, ObjectPropertyMixin.class);
		
		// These puts go into fields, so the properties and required entries added here stay on the
		// wrapper after the call returns.
		jsonSchema.put("type", type);
		jsonSchema.put("properties", properties);
		
		String dsPath = ParameterType.PathParameters.getNameInJson(isRequest);
		String dsQuery = ParameterType.QueryParameters.getNameInJson(isRequest);
		String dsHeader = ParameterType.Headers.getNameInJson(isRequest);
		String dsCookie = ParameterType.Cookies.getNameInJson(isRequest);

		// A section is written, and marked required, only when it has at least one property.
		if(pathParameters.getProperties().size() != 0) {
			properties.put(dsPath, pathParameters);
			required.add(dsPath);
		}
		if(queryParameters.getProperties().size() != 0) {
			properties.put(dsQuery, queryParameters);
			required.add(dsQuery);
		}
		if(headers.getProperties().size() != 0) {
			properties.put(dsHeader, headers);
			required.add(dsHeader);
		}
		if(cookies.getProperties().size() != 0) {
			properties.put(dsCookie, cookies);
			required.add(dsCookie);
		}
		
		if(isRequest) {
			if (requestBody != null) { 
				properties.put("requestBody", requestBody);
				required.add("requestBody");
			}
		} else {
			// Response bodies are never added to required, and null schemas are skipped.
			for (Map.Entry<String, Schema> entry : responseBodies.entrySet()) {
			    if (entry.getValue() != null) {
			        properties.put(entry.getKey(), entry.getValue());
			    }
			}
			
		}
		
		if(required.size() != 0)
			jsonSchema.put("required", required);

		jsonString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonSchema); 
		// Responses are re-read as plain maps so traverseJSONSchema can add additionalProperties
		// to object schemas that have no properties.
		if(!isRequest) {
			Map<String, Object> map = mapper.readValue(jsonString, new TypeReference<Map<String, Object>>() {});
			traverseJSONSchema(logPrintStream, map);
			jsonString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(map);
		}
		jsonString = removeUnwantedArtifacts(isRequest, jsonString);
		// Only OpenAPI 3.0 output, which uses the draft-04 $schema, gets nullable and exclusive
		// bounds rewritten and date length limits removed.
		if (oasVersion == OASVersion.THREEZERO) {
			jsonString = normaliseExclusiveMaxMinNullable(logPrintStream, jsonString);
		}
		return jsonString;
	}
	
	public boolean isJSONSchemaRequired(boolean isRequest) {
		if(isRequest) {
			return (requestBody != null || headers.getProperties().size() != 0 || cookies.getProperties().size() != 0 
					|| queryParameters.getProperties().size() != 0 || pathParameters.getProperties().size() != 0) ? true : false;
		} else {
			// For responses only bodies and headers count, so path, query and cookie parameters
			// alone produce no schema.
			return (responseBodies.size() != 0 || headers.getProperties().size() != 0) ? true : false;
		}
	}
	
	/**
	 * 
	 * Normalize a JSON Schema generated from an OpenAPI 3.0 document, working on the pretty printed lines.
	 * 
	 * 1. A schema specified with nullable of true has "null" added to its type, which becomes an array,
	 * and the nullable element is removed, for example:
	 * 
	       "type" : "object",
           "oneOf" : [ {
             "type" : "object",
             "nullable" : true,
             "properties" : {
               "PROP-B" : {
                 "type" : "string"
               },
               "PROP-C" : {
                 "type" : "object",
                 "properties" : { }
               }
             }
           }, {
             "type" : "object",
             "properties" : {
               "PROP-D" : {
                 "type" : "string"
               }
             }
           } ]
	 * 
	 * is normalized to 
	 * 
	       "type" : "object",
           "oneOf" : [ {
             "type" : ["object", "null"],
             "properties" : {
               "PROP-B" : {
                 "type" : "string"
               },
               "PROP-C" : {
                 "type" : "object",
                 "properties" : { }
               }
             }
           }, {
             "type" : "object",
             "properties" : {
               "PROP-D" : {
                 "type" : "string"
               }
             }
           } ]
	 * 
	 * 
	 * 2. exclusiveMaximum and exclusiveMinimum of true take the value of the
	 * maximum or minimum in the same object, which is then removed;
	 * exclusiveMaximum and exclusiveMinimum of false are removed.
	 * 
	 * 3. maxLength and minLength of schemas with a date or date-time format
	 * are removed and a warning is printed.
	 * 
	 */

	private String normaliseExclusiveMaxMinNullable(PrintStream logPrintStream, String jsonString) {
		StringBuffer returnString = new StringBuffer();
		int typeLocation = 0;
		int objectTypeLocation = 0;
		int latestObjectTypeIndentation = 0;
		int compositionKeywordDepth = 0;
		// This pass works on the pretty-printed text line by line, so it relies on Jackson's
		// default pretty printer putting one member per line and ending lines with the system line
		// separator used in this split.
		String[] jsonLines = jsonString.split(System.getProperty("line.separator"));
		ArrayList<String> lines = new ArrayList<String>(Arrays.asList(jsonLines));
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.contains("\"type\"")) {
				typeLocation = i;
			}
			if (line.contains("\"type\" : \"object\"")) {
				objectTypeLocation = i;
				latestObjectTypeIndentation = line.indexOf("\"type\" : \"object\"");
			}
			// Counts opening anyOf, oneOf and allOf lines. A line with ']' but no '[' is taken as
			// the end of one.
			if (line.contains("\"anyOf\"") || line.contains("\"oneOf\"") || line.contains("\"allOf\"")) {
				compositionKeywordDepth++;
			}
			if (compositionKeywordDepth > 0) {
				// ignore lines that are part of the properties but not the end of composition keywords
				if (!line.contains("[") && line.contains("]")) {
					compositionKeywordDepth--;
				}
			}
			if (line.contains("\"nullable\"") && line.contains("true")) {
				// A nullable at the same indentation as the latest object type line is a sibling
				// member, so that object type gets "null". Otherwise the most recent "type" line
				// gets it. An indentation of 0 means no object type is pending.
				if (latestObjectTypeIndentation > 0 && (latestObjectTypeIndentation == line.indexOf("\"nullable\""))) {
					// a sibling
					lines.set(objectTypeLocation, mangleTypeToAddNull(lines.get(objectTypeLocation)));
					// don't use the object type location again
					latestObjectTypeIndentation = 0;
				} else {
					lines.set(typeLocation, mangleTypeToAddNull(lines.get(typeLocation)));
				}
				// remove the nullable line and, if it was the last member, the comma before it
				String removedLine = lines.remove(i--);
				if (! removedLine.endsWith(COMMA)) {
					lines.set(i, lines.get(i).substring(0, lines.get(i).lastIndexOf(COMMA)));
				}
				// i is back one
			}
			if (line.contains("\"exclusiveMaximum\"")) {
				mangleObjectProperties(lines, i, line, "maximum");
				if (line.contains("false")) {
					// A line was removed, adjust index
					i--;
				}
			}
			if (line.contains("\"exclusiveMinimum\"")) {
				mangleObjectProperties(lines, i, line, "minimum");
				if (line.contains("false")) {
					// A line was removed, adjust index
					i--;
				}
			}
			if (line.contains("\"maxLength\"") || line.contains("\"minLength\"")) {
				boolean isDateType = removeLengthConstraintsForDateTypes(logPrintStream, lines, i);
				// The constraint line was removed, so the next line now sits at index i.
				if (isDateType) {
					// A line was removed, adjust index
					i--;
				}
			}
		}
		// now need to iterate over lines to creat the returnString
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			returnString.append(line);
			returnString.append(System.lineSeparator());
		}
		return returnString.toString();
	}

	/**
	 * @param type the line holding the type element
	 * @return the line with the type value turned into an array that includes "null"
	 */
	private String mangleTypeToAddNull(String type) {
		// Quote 3 opens the type value and quote 4 closes it. '[' goes before quote 3, shifting
		// the buffer by one, so i + 2 lands just after quote 4. For example, "type" : "object",
		// becomes "type" : ["object", "null"],
		StringBuffer arrayType = new StringBuffer(type);
		int quotes = 0;
		boolean fixed = false;
		for (int i = 0; i < type.length(); i++) {
			if (type.charAt(i) == '"') {
				quotes++;
			}
			if (quotes == 3 && !fixed) {
				arrayType.insert(i, '[');
				fixed = true;
			}
			if (quotes == 4) {
				arrayType.insert(i + 2, ", \"null\"]");
				break;
			}
		}
		return arrayType.toString();
	}

	@SuppressWarnings("unused")
	private void mangleObjectProperties(ArrayList<String> lines, int i, String line, String type) {
		int start = 0, stop = 0;
		// false is just dropped. true takes the sibling value, for example "maximum" : 10, with
		// "exclusiveMaximum" : true gives "exclusiveMaximum" : 10 and the maximum line is removed.
		// Siblings are the lines between the nearest '{' above and the nearest '}' below.
		if (line.contains("false")) {
			if (!lines.remove(i).endsWith(COMMA) && lines.get(i - 1).endsWith(COMMA)) {
				lines.set(i - 1, lines.get(i - 1).substring(0, lines.get(i - 1).lastIndexOf(COMMA)));
			}
		} else if (line.contains("true")) {
			int j = i - 1;
			while (j > 0) {
				String object = lines.get(j);
				if (object.indexOf('{') > -1) {
					start = j + 1;
					break;
				}
				j--;
			}
			j = i + 1;
			while (j < lines.size()) {
				String object = lines.get(j);
				if (object.indexOf('}') > -1) {
					stop = j - 1;
					break;
				}
				j++;
			}
			int remove = 0;
			for (int j1 = start; j1 < stop; j1++) {
				String objectLine = lines.get(j1);
				if (objectLine.contains("\"" + type + "\"")) {
					// move the maximum/minimum value into the exclusive keyword
					remove = j1;
					String value = objectLine.substring(objectLine.indexOf(':') + 1).trim();
					if (value.charAt(value.length()-1) == ',') {
						value = value.substring(0, value.length()-1);
					}
					lines.set(i, line.replaceFirst("true", value));
					break;
				}
			}
			if (remove > 0) {
				lines.remove(remove);
			}
		}

	}
	/**
	 * Remove unwanted artifacts which are internal flags/support variables
	 */
	private String removeUnwantedArtifacts(boolean isRequest, String jsonString) {
		StringBuffer returnString = new StringBuffer();
		String[] jsonLines = jsonString.split(System.getProperty("line.separator"));
		ArrayList<String> lines = new ArrayList<String>(Arrays.asList(jsonLines));

		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			// An exampleSetFlag line is dropped. If the next line does not start with a quote, the
			// flag was the last member, so the comma already written for the previous line is
			// deleted.
			if (line.indexOf("\"exampleSetFlag\"") > -1) {
				// the flag was the last member, so drop the comma left on the previous line
				if (! lines.get(i+1).trim().startsWith(DOUBLE_QUOTE)) {
					returnString.deleteCharAt(returnString.lastIndexOf(COMMA));
				}
			} else {
				returnString.append(line);
				returnString.append(System.lineSeparator());
			}
		}

		return returnString.toString();
	}

	private void traverseJSONSchema(PrintStream logPrintStream, Map<String, Object> map) throws OperationProcessingException {
		try {
			// A type that is not a string, such as an array, fails this cast. Like any other
			// exception here, it is logged and rethrown as PARSER_UNEXPECTED_ERROR.
			String type = (String) map.get("type");
			Object property = map.get("properties");
			if (property == null) {
				// Check if object type but doesn't contain a properties element
				if (type != null && "object".equalsIgnoreCase(type)) {
					// Set additional properties attribute to true
					map.put("additionalProperties", true);
				}
			} else {
				@SuppressWarnings("unchecked")
				Map<String, Object> properties = (Map<String, Object>) property;
				Iterator<Entry<String, Object>> iterator = properties.entrySet().iterator();
				
		        // Recursion follows only "properties". Each property value must be a map, or the
		        // cast fails into the catch below.
		        while (iterator.hasNext()) {
		        	Map.Entry<String, Object> entry = iterator.next();
		        	traverseJSONSchema(logPrintStream, (Map<String, Object>) entry.getValue());
		    	}			
			}
		} catch(Exception e) {
			message.printMessage(logPrintStream, "PARSER_UNEXPECTED_ERROR", e.getMessage());
			throw new OperationProcessingException(message.getMessage("PARSER_UNEXPECTED_ERROR", e.getMessage()), e);
		}
	}
	
	private boolean removeLengthConstraintsForDateTypes(PrintStream logPrintStream, ArrayList<String> lines, int i) {
		String currentLine = lines.get(i);
		if (currentLine.contains("\"minLength\"") || currentLine.contains("\"maxLength\"")) {
			String constraintType = currentLine.contains("\"minLength\"") ? "minLength" : "maxLength";
			String lengthValue = extractLengthValue(currentLine);
			int start = 0, stop = lines.size();
			// Find the start of the schema object
			int j = i - 1;
			// The bounds are the nearest '{' above and the nearest '}' below, inclusive, so only
			// lines in the same flat object are checked for a date format.
			while (j >= 0) {
				String line = lines.get(j);
				if (line.contains("{")) {
					start = j;
					break;
				}
				j--;
			}
			// Find the end of the schema object
			j = i + 1;
			while (j < lines.size()) {
				String line = lines.get(j);
				if (line.contains("}")) {
					stop = j;
					break;
				}
				j++;
			}
			// Check if format is date or date-time
			boolean isDateType = false;
			String formatType = null;
			for (int j1 = start; j1 <= stop; j1++) {
				String line = lines.get(j1);
				if (line.contains("\"format\"")) {
					if (line.contains("\"date-time\"")) {
						isDateType = true;
						formatType = "date-time";
						break;
					} else if (line.contains("\"date\"")) {
						isDateType = true;
						formatType = "date";
						break;
					}
				}
			}
			if (isDateType) {
				printWarningIfDateType(logPrintStream, constraintType, lengthValue, formatType, start, lines, i);
			}

			return isDateType;
		}
		return false;
	}


	private void printWarningIfDateType(PrintStream logPrintStream, String constraintType, String lengthValue,
			String formatType, int start, ArrayList<String> lines, int i) {
		// Extract the field name from the schema definition
		String fieldName = "unknown";
		// The start line is the one holding '{'. For "birthDate" : { the field name is birthDate,
		// and a line with no quoted key leaves "unknown".
		String schemaLine = lines.get(start);
		int firstQuote = schemaLine.indexOf("\"");
		int secondQuote = schemaLine.indexOf("\"", firstQuote + 1);
		if (firstQuote >= 0 && secondQuote > firstQuote) {
			fieldName = schemaLine.substring(firstQuote + 1, secondQuote);
		}
		String removedLine = lines.remove(i);

		// Print the warning message with detail
		message.printMessage(logPrintStream, "PARSER_DATE_LENGTH_CONSTRAINTS_IGNORED_DETAILED", fieldName, constraintType, lengthValue, formatType);
		
		// Fix trailing comma if needed
		if (!removedLine.trim().endsWith(",")) {
			String prevLine = lines.get(i - 1);
			if (prevLine.endsWith(COMMA))
				lines.set(i - 1, prevLine.substring(0, prevLine.lastIndexOf(COMMA)));
		}
	}
	
	private String extractLengthValue(String line) {
	    try {
	        // For "maxLength" : 10, this returns 10.
	        String afterColon = line.substring(line.indexOf(":") + 1).trim();
	        return afterColon.replaceAll("[,\\s]", "");
	    } catch (Exception e) {
	        return "unknown";
	    }
	}
	
	// class for storing data for path parameter(s), query parameter(s), headers or cookies
	public static class ObjectType {
		private String type;
		private List<String> required;
		private Map<String, Object> properties;
		private Map<String, Schema> schemas;

		public ObjectType() {
			this.type = JsonSchemaWrapper.type;
			required = new ArrayList<String>();
			properties = new LinkedHashMap<String, Object>();
			schemas = new LinkedHashMap<String, Schema>();
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public List<String> getRequired() {
			return required;
		}

		public void setRequired(List<String> required) {
			this.required = required;
		}

		public Map<String, Object> getProperties() {
			return properties;
		}

		public void setProperties(Map<String, Object> properties) {
			this.properties = properties;
		}

		public Map<String, Schema> getSchemas() {
			return schemas;
		}

		public void setSchemas(Map<String, Schema> schemas) {
			this.schemas = schemas;
		}      	
	}
}
