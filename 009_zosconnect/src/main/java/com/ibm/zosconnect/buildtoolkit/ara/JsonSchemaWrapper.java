package com.ibm.zosconnect.buildtoolkit.ara;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.ibm.zosconnect.buildtoolkit.InvalidSwaggerException;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;
import com.ibm.zosconnect.buildtoolkit.internal.OperationProcessingException;

import io.swagger.models.Model;
import io.swagger.models.properties.Property;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The JsonSchemaWrapper class represents Swagger parameters as JSON Schema.
 */
public class JsonSchemaWrapper {
  
  static final String copyright_notice = "Licensed Materials - Property of Example Corp. "
      + "5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Example Corp.";
  
	private Map<String, Object> jsonSchema = null;

	private ObjectType pathParameters = null;
	private ObjectType queryParameters = null;
	private ObjectType headers = null;

	private Object body = null;

	private static final String type = "object";
	private Map<String, Object> properties = null;
	private List<String> required = null;
	private Map<String, Model> definitions = null;
	private Set<String> expandingRefs = new HashSet<String>();

	public JsonSchemaWrapper() {
		jsonSchema = new LinkedHashMap<String, Object>();
		jsonSchema.put("$schema", "http://json-schema.org/draft-04/schema#");
		jsonSchema.put("description", "api-requester-json-schema");

		properties = new LinkedHashMap<String, Object>();
		pathParameters = this.new ObjectType();
		queryParameters = this.new ObjectType();
		headers = this.new ObjectType();

		required = new LinkedList<String>();

		definitions = new HashMap<String, Model>();
	}

	/**
	 * Add one parameter defined in Swagger to the described API
	 * 
	 * @param name parameter name
	 * @param location parameter location as named in Swagger
	 * @param required whether the parameter is required
	 * @param schema schema of the parameter
	 * @throws OperationProcessingException 
	 */
	public void addParameters(String name, String location, boolean required,
			Map<String, Object> schema) throws OperationProcessingException {

		// Path parameters always go into the required list, even when Swagger marks them optional;
		// the message only warns about the mismatch.
		if (ParamLocation.PathParameters.getNameInSwagger().equals(location)) {
			pathParameters.getProperties().put(name, schema);
			pathParameters.getRequired().add(name);
			if (!required) {
			  BuildToolkit.printMessage("BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", name);
			}     
		} else if (ParamLocation.QueryParameters.getNameInSwagger().equals(
				location)) {
			// A repeated name replaces the earlier schema, but for query and header locations a
			// repeated required name is added to the required list again.
			queryParameters.getProperties().put(name, schema);
			if (required)
				queryParameters.getRequired().add(name);
		} else if (ParamLocation.Headers.getNameInSwagger().equals(location)) {
			headers.getProperties().put(name, schema);
			if (required)
				headers.getRequired().add(name);
		}

	}

	/**
	 * Add query parameters in Swagger to the described API
	 * 
	 * @param queryProperties query parameter schemas by name
	 * @param name name to mark as required
	 * @param required whether the name is required
	 */
	public void addQuerys(Map queryProperties, String name, boolean required) {
		queryParameters.getProperties().putAll(queryProperties);
		if (required) {
			queryParameters.getRequired().add(name);
		}
	}

	/**
	 * Add header parameters in Swagger to the described API
	 * 
	 * @param headerProperties header parameter schemas by name
	 * @param name name to mark as required
	 * @param required whether the name is required
	 */
	public void addHeaders(Map headerProperties, String name, boolean required) {
		headers.getProperties().putAll(headerProperties);
		if (required) {
			headers.getRequired().add(name);
		}
	}

	/**
	 * Add header parameters in Swagger to the described API without marking any as required
	 * 
	 * @param headerProperties header parameter schemas by name
	 */
	public void addHeaders(Map headerProperties) {
		headers.getProperties().putAll(headerProperties);
	}

	public void setBody(Model body) {
		this.body = body;
	}

	public void setBody(Property body) {
		this.body = body;
	}

	public Map<String, Model> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(Map<String, Model> definitions) {
		this.definitions = definitions;
	}

	public List<String> getRequired() {
		return required;
	}

	/**
	 * Each call appends to the shared properties and required collections, so a second call on the
	 * same instance adds the location names to the required list again.
	 */
	public String toJson(boolean isRequest) throws IOException, InvalidSwaggerException {
    Object returnDefinition = null;
		ObjectMapper mapper = new ObjectMapper();
		
		// NON_EMPTY replaces NON_NULL as the inclusion rule, so null values and empty maps, lists
		// and strings are all left out of the output.
		mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

		jsonSchema.put("type", "object");
		jsonSchema.put("properties", this.properties);
		// For example, with isRequest true the path parameters appear under "ReqPathParameters",
		// and with false under "RespPathParameters".
		String pathParamsName = ParamLocation.PathParameters.getNameInJson(isRequest);
		String queryParamsName = ParamLocation.QueryParameters.getNameInJson(isRequest);
		String headersName = ParamLocation.Headers.getNameInJson(isRequest);
		String bodyName = ParamLocation.Body.getNameInJson(isRequest);
		// Add path, query and header parameters when present
		if ( pathParameters.getProperties().size() != 0 ){
			this.properties.put(pathParamsName, pathParameters);
			this.required.add(pathParamsName);
		}
		if ( queryParameters.getProperties().size() != 0 ) {
			this.properties.put(queryParamsName, queryParameters);
			this.required.add(queryParamsName);
		}
		if ( headers.getProperties().size() != 0 ) {
			this.properties.put(headersName, headers);
			this.required.add(headersName);
		}

		if (body != null) {
			this.properties.put(bodyName, body);
			this.required.add(bodyName);
		}

		// Add required fields
		if (this.required.size() != 0) {
			jsonSchema.put("required", this.required);
		}
		// If definitions not empty add them to the end
		if (definitions != null && definitions.size() != 0) {
			jsonSchema.put("definitions", this.definitions);
		}

		String jsonSchemaStr = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonSchema);

		// traverse the JSON schema to find all the nested structures defined in
		// the Swagger
		if (!isRequest) {
			// The schema is read back as plain maps, so the response schema can be edited by key
			// after Jackson has serialized the nested Swagger models.
			Map<String, Object> jsonSchemaMap = mapper.readValue(jsonSchemaStr, new TypeReference<Map<String, Object>>() {});

			String definitionStr = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(definitions);
			Map<String, Object> definitionsMap = mapper.readValue(definitionStr, new TypeReference<Map<String, Object>>() {});
			// Only the response schema has its references inlined; the request schema keeps its
			// "$ref" entries and its definitions block.
			traverseJSONSchema(jsonSchemaMap, definitionsMap);
			jsonSchemaStr = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonSchemaMap);
		}
		return jsonSchemaStr;
	}

	/**
	 * Inlines referenced definitions and allows additional properties on
	 * object types that declare no properties.
	 */
	private void traverseJSONSchema(Map<String, Object> definitionsMap, Map<String, Object> rootDefMap) {
		String expandedRef = null;
		try {
			
			String ref = (String) definitionsMap.get("$ref");
			
			if(ref != null) {
		      
				// Only the last path segment is used as the key, so "#/definitions/Pet" looks up
				// "Pet".
				String children [] = ref.split("/");
				
				String refName = children[children.length-1];
				// A definition that is already being expanded higher up keeps its "$ref", so it is
				// inlined only once on each path.
				if (!expandingRefs.add(refName)) {
					return;
				}
				expandedRef = refName;
				// A reference to a missing definition makes putAll fail on null; the catch reports
				// that and the node keeps its "$ref".
				definitionsMap.putAll((Map<String, Object>) copyOf(rootDefMap.get(refName)));
				definitionsMap.remove("$ref");
				
			}
			String typeObject = (String) definitionsMap.get("type");
			Object PropertiesObj = definitionsMap.get("properties");
			
      if(PropertiesObj == null) {
        if(typeObject != null) {
          // An object with no properties gets additionalProperties true, so any members are
          // accepted.
          if(type.equalsIgnoreCase(typeObject)) {
            definitionsMap.put("additionalProperties", true);
          }
        }
      } else {
        Map<String, Object> propertiesMap = (Map<String, Object>)PropertiesObj;
        Set<Map.Entry<String, Object>> propertiesSet = propertiesMap.entrySet();
        for (Map.Entry<String, Object> propertiesEntry : propertiesSet) {
          // Nested references are expanded as they are reached; a definition that refers to
          // itself, directly or through others, keeps its "$ref" where it recurs.
          traverseJSONSchema((Map<String, Object>) propertiesEntry.getValue(), rootDefMap);
        }
      }
		} catch (Exception e) {
  		BuildToolkit.printMessage("BLD_TOOLKIT_UNEXPECTED_ERROR", e.getMessage());
		} finally {
			if (expandedRef != null) {
				expandingRefs.remove(expandedRef);
			}
		}
	}

	/**
	 * Returns a copy of the given value in which nested maps and lists are copied as well.
	 */
	@SuppressWarnings("unchecked")
	private static Object copyOf(Object value) {
		if (value instanceof Map) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				copy.put(entry.getKey(), copyOf(entry.getValue()));
			}
			return copy;
		}
		if (value instanceof List) {
			List<Object> copy = new ArrayList<Object>();
			for (Object item : (List<Object>) value) {
				copy.add(copyOf(item));
			}
			return copy;
		}
		return value;
	}

	/**
	 * Inner classes, so an instance can only be created through an enclosing JsonSchemaWrapper, as
	 * with this.new ObjectType().
	 */
	public class BaseType {
		private String type = "object";
		private List<String> required = null;

		public BaseType() {
			if (required == null) {
				required = new ArrayList<String>();
			}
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
	}

	public class ObjectType extends BaseType {
		private Map<String, Object> properties = new LinkedHashMap<String, Object>();

		public ObjectType() {
			super.setType("object");
		}

		public Map<String, Object> getProperties() {
			return properties;
		}

		public void setProperties(Map<String, Object> properties) {
			this.properties = properties;
		}
	}

	public class ArrayType extends BaseType {

		private Object items = null;
		private int minItems = 0;
		/**
		 * The default allows from 0 up to 255 items.
		 */
		private int maxItems = 255;

		public ArrayType() {
			super.setType("array");
		}

		public Object getItems() {
			return items;
		}

		public void setItems(Object items) {
			this.items = items;
		}

		public int getMinItems() {
			return minItems;
		}

		public void setMinItems(int minItems) {
			this.minItems = minItems;
		}

		public int getMaxItems() {
			return maxItems;
		}

		public void setMaxItems(int maxItems) {
			this.maxItems = maxItems;
		}

	}
}
