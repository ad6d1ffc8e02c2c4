package com.ibm.zosconnect.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class takes a JSON schema from an input stream and wraps it using
 * the appropriate wrapper schema for each of the supported IMS, CICS and
 * DB2 service provider types, then writes the result to the output path.
 */
public class JSONSchemaConverter {
	
    static final String copyright_notice = "\nIBM Confidential. " +
            "PID 5655-CE5. Copyright IBM Corp. 2026\n";
	
	private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";
	private static Logger logger = LoggerFactory.getLogger(JSONSchemaConverter.class);
	private static Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);
	private String schemaFilePath;
	
    private static final String[] SUPPORTED_TYPES = {"IMS", "IMS_LDS", "CICS_CHANNEL", 
        "CICS_COMM_AREA", "restclient-1.0"};
	
    private static final String IMS_TRANSACTION_REQ_SCHEMA_WRAPPER = "schemaWrappers/imsTransactionRequestWrapperSchema.json";
    private static final String IMS_TRANSACTION_RESP_SCHEMA_WRAPPER = "schemaWrappers/imsTransactionResponseWrapperSchema.json";
    private static final String IMS_LDS_REQ_SCHEMA_WRAPPER = "schemaWrappers/imsLargeDataStructureRequestWrapperSchema.json";
    private static final String IMS_LDS_RESP_SCHEMA_WRAPPER = "schemaWrappers/imsLargeDataStructureResponseWrapperSchema.json";
    private static final String CICS_CHANNEL_REQ_SCHEMA_WRAPPER = "schemaWrappers/cicsChannelRequestWrapperSchema.json";
    private static final String CICS_CHANNEL_RESP_SCHEMA_WRAPPER = "schemaWrappers/cicsChannelResponseWrapperSchema.json";
    private static final String CICS_COMMAREA_REQ_SCHEMA_WRAPPER = "schemaWrappers/cicsCommareaRequestWrapperSchema.json";
    private static final String CICS_COMMAREA_RESP_SCHEMA_WRAPPER = "schemaWrappers/cicsCommareaResponseWrapperSchema.json";
    private static final String DB2_REQ_SCHEMA_WRAPPER = "schemaWrappers/db2RequestWrapperSchema.json";
    private static final String DB2_RESP_SCHEMA_WRAPPER = "schemaWrappers/db2ResponseWrapperSchema.json";
	
    private static final String[] SCHEMA_WRAPPERS = {
        IMS_TRANSACTION_REQ_SCHEMA_WRAPPER,
        IMS_TRANSACTION_RESP_SCHEMA_WRAPPER,
        IMS_LDS_REQ_SCHEMA_WRAPPER,
        IMS_LDS_RESP_SCHEMA_WRAPPER,
        CICS_CHANNEL_REQ_SCHEMA_WRAPPER,
        CICS_CHANNEL_RESP_SCHEMA_WRAPPER,
        CICS_COMMAREA_REQ_SCHEMA_WRAPPER,
        CICS_COMMAREA_RESP_SCHEMA_WRAPPER,
        DB2_REQ_SCHEMA_WRAPPER,
        DB2_RESP_SCHEMA_WRAPPER
    };	

    private static final String TYPE_IMS = "IMS";
    private static final String TYPE_IMS_LDS = "IMS_LDS";
    private static final String TYPE_CICS_CHANNEL = "CICS_CHANNEL";
    private static final String TYPE_CICS_COMM_AREA = "CICS_COMM_AREA";
    private static final String TYPE_REST_CLIENT_DB2 = "restclient-1.0";    

    private static final String PROPERTIES_KEY = "properties";
    private static final String DOLLAR_SCHEMA_KEY = "$schema";
    private static final String BODY_KEY = "body";
    private static final String EMPTY_OBJECT = "{}";

    /*
     * For CICS_Commarea we will use the commarea key to wrap
     */
    private static final String COMMAREA_KEY = "commarea";
	
    /*
     * For CICS_Channel we will use the channel key to wrap
     */
    private static final String CHANNEL_KEY = "channel";
	
    private static final String CICS_CHANNEL_OPERATION_KEY = "cicsChannelOperation";
    private static final String CICS_CHANNEL_OPERATION_RESPONSE_KEY = "cicsChannelOperationResponse";

    /*
    * For IMS we will use the message key to wrap
    */    
    private static final String MESSAGE_KEY = "message";
    
    /*
     * Object Mapper is thread-safe
     */
    private ObjectMapper jsonMapper = new ObjectMapper();
    
    /*
     * map of wrapper files to their json node objects
     */
    private Map<String,JsonNode> jsonSchemaWrappers = new HashMap<String,JsonNode>();
        
    /**
     * All ten wrappers are parsed once at construction, so a single missing or malformed resource
     * makes the converter unusable for every type. The map is keyed by resource path, and convert
     * later looks wrappers up by those same constants.
     */
    public JSONSchemaConverter() throws ConverterException {
        
        // Read each of the wrapper schemas found in the SCHEMA_WRAPPERS
        // array and store those objects in a Map keyed by their location
        for (String wrapperLocation : Arrays.asList(SCHEMA_WRAPPERS)) {
            JsonNode jn = null;
            // getResourceAsStream returns null when the resource is absent from the classpath, and
            // that null is then passed to readTree.
            try (InputStream fis = this.getClass().getClassLoader().getResourceAsStream(wrapperLocation)) {
                jn = jsonMapper.readTree(fis);
            } catch (IOException ioe) {
                ConverterException ce = new ConverterException(message.getMessage("JSON_WRAPPER_READ_ERROR", 
                    wrapperLocation), ioe);
                ce.setFileNameCausingException(wrapperLocation);
                throw ce;
            }
            jsonSchemaWrappers.put(wrapperLocation, jn);
        }
        logger.debug(String.format("JSONSchemaConverter: Loaded all wrapper JSON schemas. Supported types are %s", 
            Arrays.asList(SUPPORTED_TYPES)).toString());        
    }
    
    public void convert(InputStream inputStream, String outputPath, String type) 
        throws ConverterException {
        
        // A null or empty type fails with an unchecked RuntimeException that carries no message,
        // whereas an unknown non-empty type reaches the default branch and raises a
        // ConverterException.
        if (type == null || type.isEmpty()) {
            throw new RuntimeException();
        }

        // Request vs. response is decided only by the output file name: any path containing
        // "requestSchema.json" selects the request wrapper, and every other path selects the
        // response wrapper.
        boolean isRequest = outputPath.contains("requestSchema.json");
        
                
        // schemaFilePath is only used for log and error text, so it is null here unless
        // setSchemaFilePath was called first.
        logger.debug(String.format("convert: Converting file %s for type %s", schemaFilePath, type));
                    
        switch (type) {
            case TYPE_IMS:
                convertIms(inputStream, outputPath, isRequest);
                break;
            case TYPE_IMS_LDS:
                convertImsLds(inputStream, outputPath, isRequest);
                break;
            case TYPE_CICS_CHANNEL:
                convertCicsChannel(inputStream, outputPath, isRequest);
                break;
            case TYPE_CICS_COMM_AREA:
                convertCicsCommarea(inputStream, outputPath, isRequest);
                break;
            case TYPE_REST_CLIENT_DB2:
                convertDb2(inputStream, outputPath, isRequest);
                break;
            default:
                throw new ConverterException(message.getMessage("INVALID_SERVICE_TYPE", type));
        }        
    }
    
    private void convertIms(InputStream inputStream, String outputPath, boolean isRequest) 
        throws ConverterException {
        
 		JsonNode schema = readSchema(inputStream);
        
        // Retrieve a copy of the appropriate wrapper schema in order to manipulate the 
        // various objects contained in the schema.
        JsonNode wrapper = jsonSchemaWrappers.get(
            isRequest ? IMS_TRANSACTION_REQ_SCHEMA_WRAPPER : IMS_TRANSACTION_RESP_SCHEMA_WRAPPER).deepCopy();

        ObjectNode wrapperSchemaProperties = (ObjectNode) wrapper.get(PROPERTIES_KEY);
        ObjectNode wrapperMessageObject = (ObjectNode) wrapperSchemaProperties.get(MESSAGE_KEY);
        // For IMS only the input's "properties" node is moved across, under message.properties, so
        // the input's top-level keywords such as $schema or required are dropped. If the input has
        // no "properties", get returns null and set stores a JSON null.
        wrapperMessageObject.set(PROPERTIES_KEY, schema.get(PROPERTIES_KEY));
        
        writeSchema(wrapper, outputPath);
    }

    private void convertImsLds(InputStream inputStream, String outputPath, boolean isRequest) 
            throws ConverterException {
            
			JsonNode schema = readSchema(inputStream);
            
            // Retrieve a copy of the appropriate wrapper schema in order to manipulate the 
            // various objects contained in the schema.
            JsonNode wrapper = jsonSchemaWrappers.get(
                isRequest ? IMS_LDS_REQ_SCHEMA_WRAPPER : IMS_LDS_RESP_SCHEMA_WRAPPER).deepCopy();

            ObjectNode wrapperSchemaProperties = (ObjectNode) wrapper.get(PROPERTIES_KEY);
            // For IMS_LDS the input's properties object becomes the "message" property itself,
            // rather than the properties of an existing message object as in convertIms.
            wrapperSchemaProperties.set(MESSAGE_KEY, schema.get(PROPERTIES_KEY));
            
            writeSchema(wrapper, outputPath);
        }
    
    private void convertCicsChannel(InputStream inputStream, String outputPath, boolean isRequest) 
            throws ConverterException {
           
			JsonNode schema = readSchema(inputStream);
            
            // Retrieve a copy of the appropriate wrapper schema in order to manipulate the 
            // various objects contained in the schema.
            JsonNode wrapper = jsonSchemaWrappers.get(
                isRequest ? CICS_CHANNEL_REQ_SCHEMA_WRAPPER : CICS_CHANNEL_RESP_SCHEMA_WRAPPER).deepCopy();
            
            // The JSON schema for CICS contains the channel operation object, which
            // itself contains the properties of that operation. We retrieve those
            // properties and add them into the channel object in the wrapper schema.
            ObjectNode originalSchemaProperties = (ObjectNode) schema.get(PROPERTIES_KEY);
            // The CICS channel input must have properties.cicsChannelOperation for a request, or
            // properties.cicsChannelOperationResponse for a response. If either level is absent,
            // get returns null and the next dereference throws a NullPointerException. A
            // non-object value fails the cast with ClassCastException.
            ObjectNode originalSchemaChannelOperation = 
                (ObjectNode)originalSchemaProperties.get(isRequest ? CICS_CHANNEL_OPERATION_KEY : CICS_CHANNEL_OPERATION_RESPONSE_KEY);
            ObjectNode originalSchemaChannelOperationProperties = (ObjectNode)originalSchemaChannelOperation.get(PROPERTIES_KEY);
            
            ObjectNode wrapperSchemaProperties = (ObjectNode) wrapper.get(PROPERTIES_KEY);
            ObjectNode wrapperChannelObject = (ObjectNode)wrapperSchemaProperties.get(CHANNEL_KEY);
            // The wrapper's channel.properties is replaced by the operation's own properties, so
            // the operation object's other keywords are not carried over.
            wrapperChannelObject.set(PROPERTIES_KEY, originalSchemaChannelOperationProperties);

            writeSchema(wrapper, outputPath);
        }    

    private void convertCicsCommarea(InputStream inputStream, String outputPath, boolean isRequest) 
            throws ConverterException {
                
			JsonNode schema = readSchema(inputStream);
            
            // Retrieve a copy of the appropriate wrapper schema in order to manipulate the 
            // various objects contained in the schema.
            JsonNode wrapper = jsonSchemaWrappers.get(
                isRequest ? CICS_COMMAREA_REQ_SCHEMA_WRAPPER : CICS_COMMAREA_RESP_SCHEMA_WRAPPER).deepCopy(); 

            // copy the commarea into the wrapper object within the wrapper schema       
            ObjectNode properties = (ObjectNode) wrapper.get(PROPERTIES_KEY);
			
            ((ObjectNode) schema).remove(DOLLAR_SCHEMA_KEY);
            properties.set(COMMAREA_KEY, schema);

            writeSchema(wrapper, outputPath);
        }
    
    private void convertDb2(InputStream inputStream, String outputPath, boolean isRequest) 
			throws ConverterException {

		JsonNode schema = readSchema(inputStream);
		
		// If this 'schema' is a request and its value is the string '{}'
		// then it is written out as it is, without a wrapper.
		if (isRequest && EMPTY_OBJECT.equals(schema.toString())) {
			writeSchema(schema, outputPath);
			return;
		}

		// Retrieve a copy of the appropriate wrapper schema in order to manipulate the
		// various objects contained in the schema.
		JsonNode wrapper = jsonSchemaWrappers.get(
				isRequest ? DB2_REQ_SCHEMA_WRAPPER : DB2_RESP_SCHEMA_WRAPPER).deepCopy();

		// wrap db2 schema
		wrapDb2(wrapper, schema);

		// write out the wrapped schema
		writeSchema(wrapper, outputPath);

	}

	/**
	 * This mutates the caller's schema node by removing $schema, then nests the entire remaining
	 * schema under the wrapper's "body" property.
	 */
	private void wrapDb2(JsonNode wrapper, JsonNode schema) {

		ObjectNode properties = (ObjectNode) wrapper.get(PROPERTIES_KEY);

		// remove the $schema property before nesting the schema as the body
		((ObjectNode) schema).remove(DOLLAR_SCHEMA_KEY);

		properties.set(BODY_KEY, schema);
	}
    
    private JsonNode readSchema(InputStream inputStream) throws ConverterException {
        
		JsonNode schema = null;
        
        try {
			// readTree consumes the stream but does not close it, so the caller keeps ownership.
			// For empty input readTree may return a missing or null node rather than throw, which
			// later steps do not handle.
			schema = jsonMapper.readTree(inputStream);
        } catch (IOException ioe) {
            ConverterException ce = new ConverterException(message.getMessage("JSON_READ_ERROR", 
                schemaFilePath), ioe);
            ce.setFileNameCausingException(schemaFilePath);
            throw ce;
        }

		return schema;
	}    

    private void writeSchema(JsonNode schemaToWrite, String outputPath) throws ConverterException {
        // The schema is serialised before the file is opened, so a serialisation failure does not
        // leave an empty output file behind.
        String schemaString = schemaToWrite.toPrettyString();

        // FileOutputStream creates or truncates outputPath. The writer is declared last in the
        // try-with-resources, so it closes and flushes before the stream closes.
        try (FileOutputStream fos = new FileOutputStream(outputPath);
				OutputStreamWriter requestWriter = new OutputStreamWriter(fos, StandardCharsets.UTF_8)) {
			requestWriter.write(schemaString);
		} catch (IOException ioe) {
			// The exception records outputPath as the failing file, while the message text names
			// both the output path and the source schema path.
			ConverterException ce = new ConverterException(message.getMessage("JSON_WRITE_ERROR",
					outputPath, schemaFilePath), ioe);
			ce.setFileNameCausingException(outputPath);
			throw ce;
		}
    }
    
    /**
     * Set this before convert so that log and error messages can name the input file.
     */
    public void setSchemaFilePath(String path) {
		this.schemaFilePath = path;
	}
}
