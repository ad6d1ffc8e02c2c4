/*
 * Builds a service project's binary artifacts and reads them back. generateBinArtifacts loads
 * service.properties and builds a GatewayService. Its request and response interfaces are filled
 * by walking the service-interface messages with ModelToInterfaceVisitor, and the service is then
 * marshalled as XML under bin. The same messages are then walked with JSONSchemaVisitor to write
 * request and response JSON schemas under bin/schemas. Instances hold the walker option strings
 * set by setWalkerVisitorParameters and hand them out as Properties. Instances also cache one
 * unmarshalled GatewayService that the interface getters read, while the static getters read
 * written files by path.
 */
package com.ibm.zosconnect.wv.sar.generator;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.wv.CCSIDMappingsUtil;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayService;
import com.ibm.zosconnect.wv.gateway.rest.models.ObjectFactory;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterface;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.sar.common.JSONCharacterEscapes;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONSchemaOptions;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONSchemaVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageVisitorRuntimeType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;
import com.ibm.zosconnect.wv.transaction.messages.walkers.ModelToInterfaceVisitor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class WVArtifactGenerator {

	static final String copyright_notice = "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Suffixes appended to the service directory name to form schema file names; a directory named
	 * acct gives acctRequest.json and acctResponse.json in bin/schemas.
	 */
	public static final String ZCEE_SCHEMAS_REQUEST_SUFFIX = "Request.json";
	public static final String ZCEE_SCHEMAS_RESPONSE_SUFFIX = "Response.json";
	/**
	 * Added to interface names only when the name does not already contain it anywhere, as checked
	 * with indexOf.
	 */
	public static final String SI_EXTENSION = ".si";
	public static final String XML_EXTENSION = ".xml";
	public static final String SQL_EXTENSION = ".sql";

	/**
	 * Filled lazily by getGwService from bin/<serviceName>.xml and then kept for the life of the
	 * instance; it stays null, and is read again on the next call, when that file does not exist.
	 */
	private GatewayService gwService=null;
	
	// flag set true to enable field trimming of leading and trailing whitespace
	private String trimOutLeadingWhitespace=null;
	/**
	 * Holds the raw property text, like the other option fields, not a parsed boolean.
	 */
	private String trimOutTrailingWhitespace=null;
	// flag set true to enable escaping of control characters in output string fields
	private String escapeOutCtrlChars=null;
	// flag set true to enable initialization of input fields
	private String initInputFlds=null;
	// string of list of output fields to omit if string value found
	private String omitOutputFieldsByValue=null;
	// byte values checked when omitting output fields by value
	private String omitOutputFieldsByValueByte=null;
	// flag set true to enable omission of empty array tags
	private String omitOutputEmptyTags=null;
	// flag set true to enable or number value to enable array minimum occurrences
	private String enforceMinArrayOccurrence=null;
	// flag set true or number value to enable response array minimum occurrences
	private String enforceMinArrayOccurrenceResponse=null;
	// flag set true to generate input data structure to match LDS
	private String ldsStartsWithLLZZTRANCODE=null;
	// flag set true to generate input data structure to match LDS
	private String ldsStartsWithLLZZ=null;
	
	/**
	 * Optional; null when the key is absent, and then left out by getStringProviderProperties.
	 */
	private String bidiConfigRef=null;
	
	// flag set true to enable truncation of last character of CHAR field
	private String truncateInputLastCharField=null;
	
	/**
	 * Set message walker visitor parameters based on properties file map
	 * @param props map of properties
	 * @throws InvalidPropertyException
	 */
	public void setWalkerVisitorParameters(Map<String,String> props) throws InvalidPropertyException {
		// flag set true to enable field trimming of leading whitespace
		trimOutLeadingWhitespace = props.remove("trimOutputLeadingWhitespace");
		// remove rather than get takes each recognised key out of the caller's map, so the map
		// must be mutable and only unconsumed keys remain afterwards. The eight keys from here
		// through enforceMinArrayOccurrence are required. A missing key or an empty value throws
		// InvalidPropertyException, and any fields assigned before it keep their new values.
		if (trimOutLeadingWhitespace == null || trimOutLeadingWhitespace.isEmpty()){
			throw new InvalidPropertyException("trimOutputLeadingWhitespace", " Property is required");
		}
		// flag set true to enable field trimming of trailing whitespace
		trimOutTrailingWhitespace = props.remove("trimOutputTrailingWhitespace");
		if (trimOutTrailingWhitespace == null || trimOutTrailingWhitespace.isEmpty()){
			throw new InvalidPropertyException("trimOutputTrailingWhitespace", " Property is required");
		}
		// flag set true to enable escaping of control characters in output string fields
		escapeOutCtrlChars = props.remove("escapeOutputControlCharacters");
		if (escapeOutCtrlChars == null || escapeOutCtrlChars.isEmpty()){
			throw new InvalidPropertyException("escapeOutputControlCharacters", " Property is required");
		}
		// flag set true to enable initialization of input fields
		initInputFlds = props.remove("initializeInputFields");
		if (initInputFlds == null || initInputFlds.isEmpty()){
			throw new InvalidPropertyException("initializeInputFields", " Property is required");
		}
		// string of list of output fields to omit if string value found 
		omitOutputFieldsByValue = props.remove("omitOutputFieldsByValue");
		if (omitOutputFieldsByValue == null || omitOutputFieldsByValue.isEmpty()){
			throw new InvalidPropertyException("omitOutputFieldsByValue", " Property is required");
		}
		// byte values checked when omitting output fields by value
		omitOutputFieldsByValueByte = props.remove("omitOutputFieldsByValueByte");
		if (omitOutputFieldsByValueByte == null || omitOutputFieldsByValueByte.isEmpty()){
			throw new InvalidPropertyException("omitOutputFieldsByValueByte", " Property is required");
		}
		// flag set true to enable omission of empty array tags
		omitOutputEmptyTags = props.remove("omitOutputEmptyTags");
		if (omitOutputEmptyTags == null || omitOutputEmptyTags.isEmpty()){
			throw new InvalidPropertyException("omitOutputEmptyTags", " Property is required");
		}
		// enforceMinArrayOccurrence: 
		// flag set true or number value to enable array minimum occurrences
		enforceMinArrayOccurrence = props.remove("enforceMinArrayOccurrence");
		if (enforceMinArrayOccurrence == null || enforceMinArrayOccurrence.isEmpty()){
			throw new InvalidPropertyException("enforceMinArrayOccurrence", " Property is required");
		}
		// enforceMinArrayOccurrenceResponse: 
		// flag set true or number value to enable response array minimum occurrences
		enforceMinArrayOccurrenceResponse = props.remove("enforceMinArrayOccurrenceResponse");


		// flag set true to generate input data structure to match LDS
		ldsStartsWithLLZZTRANCODE = props.remove("ldsStartsWithLLZZTRANCODE");
		// flag set true to generate input data structure to match LDS
		ldsStartsWithLLZZ = props.remove("ldsStartsWithLLZZ");

		// The keys from enforceMinArrayOccurrenceResponse onwards are optional: a missing key
		// leaves the field null, and the provider-property getters skip null fields.
		bidiConfigRef = props.remove("bidiConfigRef");
		// flag set true to enable truncation of last character of CHAR field
		truncateInputLastCharField = props.remove("truncateInputLastCharField");
	}
	
	/**
	 * Reads binSarDir/service.properties and builds all artifacts under binSarDir; a missing
	 * properties file surfaces as FileNotFoundException from loadPropertiesFromFile.
	 */
	public static void generateBinArtifacts(String binSarDir, boolean overwriteExisting) throws JAXBException, MessageWalkerException, IOException{
		generateBinServiceArtifact(new File(binSarDir), 
				loadPropertiesFromFile(new File(binSarDir + File.separator + "service.properties")));
	}

	/**
	 * The order of steps matters: both interfaces are built into gatewayService before it is
	 * marshalled, and the schema steps then read those same interfaces back out of it.
	 */
	private static void generateBinServiceArtifact(File serviceProjectDirectory, Properties properties)
			throws JAXBException, MessageWalkerException, IOException {

		String requestSI = properties.getProperty("requestSIName");
		String responseSI = properties.getProperty("responseSIName");
		// servicetype must be present, because it is compared with equals below and null would
		// throw NullPointerException; ccsid must parse as an int for the CICS and MQ types.
		String serviceType = properties.getProperty("servicetype");
		String serviceCCSID = properties.getProperty("ccsid");
		String executableName = properties.getProperty("executableName");
		String serviceName = properties.getProperty("name");

		GatewayService gatewayService = new GatewayService();
		// The service name comes from the directory name, not from the name property, which is
		// used only as a schema option.
		gatewayService.setServiceName(serviceProjectDirectory.getName());
		// For every type except imsDatabase, executableName becomes the trancode override, which
		// createInitialInterface prefers over the resource name.
		if(!serviceType.equals("imsDatabase")){
			gatewayService.setTrancodeOverride(executableName);
		}
		// The CICS and MQ types turn the numeric CCSID into an encoding name. Any other type,
		// including the IMS types, keeps the ccsid text as given and sets no data structure or
		// visitor runtime type.
		if (serviceType.equals("cicsCommarea")) {
			gatewayService.setApplicationDataStructureType("Block");
			gatewayService.setMessageVisitorRuntimeType("CICS_COMMAREA");
			gatewayService.setCcsid(CCSIDMappingsUtil.getEncodingfromCCSID(Integer.parseInt(serviceCCSID)));
		}else if (serviceType.equals("cicsChannel")) {
			gatewayService.setApplicationDataStructureType("Map");
			gatewayService.setMessageVisitorRuntimeType("CICS_CHANNEL");
			gatewayService.setCcsid(CCSIDMappingsUtil.getEncodingfromCCSID(Integer.parseInt(serviceCCSID)));
		}else if ((serviceType.equals("mq2way")) || 
				 (serviceType.equals("mq1wayput")) ||
				 (serviceType.equals("mq1wayget"))) {
			gatewayService.setApplicationDataStructureType("Block");
			gatewayService.setMessageVisitorRuntimeType("MQ_MESSAGE");
			gatewayService.setCcsid(CCSIDMappingsUtil.getEncodingfromCCSID(Integer.parseInt(serviceCCSID)));
		}else{
			gatewayService.setCcsid(serviceCCSID);
		}

		// If we have a request to sis to add to the service build the interface
		if (requestSI != null && !requestSI.isEmpty()) {
			// 0 selects the request branch of createInitialInterface, and 1 below selects the
			// response branch.
			createInitialInterface(0, requestSI, gatewayService, serviceProjectDirectory);
		}
		
		// If we have response to sis to add to the service build the interface
		if (responseSI != null && !responseSI.isEmpty()) {
			createInitialInterface(1, responseSI, gatewayService, serviceProjectDirectory);
		}
		
		// Generate the service XML
		marshallzCEEService(gatewayService, serviceProjectDirectory);
		
		// Generate schemas for the service
		String requestJsonSchema = null;
		// Each stays null when its interface is absent, and marshallzCEESchemas then writes no
		// file for that side.
		String responseJsonSchema = null;
		// One walker is shared by the input and output schema generation
		MessageWalker walker = new MessageWalker();
		// Input
		GatewayMetadataInterface gatewayMetadataInterface = gatewayService.getServiceInputInterface();		
		// Non-null only when requestSIName was non-empty, because createInitialInterface(0, ...)
		// is the only call here that sets the input interface.
		if (gatewayMetadataInterface != null){
			MessageInterfaceType inputInterface = gatewayMetadataInterface.getServiceInterface().getInterface();
			JSONSchemaVisitor jsonSchemaVisistorInput = new JSONSchemaVisitor(inputInterface);

			// Service types not matched by setMessageVisitorType, such as imsDatabase, leave the
			// visitor type at whatever JSONSchemaOptions starts with.
			setMessageVisitorType(jsonSchemaVisistorInput, serviceType);
			
			//Add in ServiceName option
			jsonSchemaVisistorInput.getOptions().setServiceName(serviceName);
			//Add in request direction option
			jsonSchemaVisistorInput.getOptions().setMsgDirection(0);
			// The check above already guarantees this; the explicit throw states the precondition
			// at the point of use.
			if (requestSI == null){
				throw new NullPointerException("requestSI must not be null.");
			}
			// The .si file is unmarshalled again here, separately from createInitialInterface, to
			// give the schema walk its own Message.
			Message requestMsg = unmarshallzCEEPgmMsg(requestSI, serviceProjectDirectory
					);
			walker.accept(jsonSchemaVisistorInput, requestMsg.getMessage());
			// getHashMap returns the schema tree collected during the walk, which is then rendered
			// with pretty printing on.
			requestJsonSchema = convertToJson(jsonSchemaVisistorInput.getHashMap(), true);
		}

		// Output
		List<GatewayMetadataInterface> outputInterfaceList = gatewayService.getServiceOutputInterface();
		// The list is non-empty only after createInitialInterface(1, ...) ran, so responseSI is
		// set here; only element 0 is used.
		if(outputInterfaceList.size() > 0){
			MessageInterfaceType outputInterface = outputInterfaceList.get(0).getServiceInterface().getInterface();
			JSONSchemaVisitor jsonSchemaVisistorOutput = new JSONSchemaVisitor(outputInterface);
			
			setMessageVisitorType(jsonSchemaVisistorOutput, serviceType);
			
			//Add in ServiceName option
			jsonSchemaVisistorOutput.getOptions().setServiceName(serviceName);
			//Add in response direction option
			jsonSchemaVisistorOutput.getOptions().setMsgDirection(1);
			Message responseMsg = unmarshallzCEEPgmMsg(responseSI, serviceProjectDirectory
					);
			walker.accept(jsonSchemaVisistorOutput, responseMsg.getMessage());
			responseJsonSchema = convertToJson(jsonSchemaVisistorOutput.getHashMap(), true);
		}
		// Generate zceeservice schemas
		marshallzCEESchemas(serviceProjectDirectory.getName(), requestJsonSchema, responseJsonSchema,serviceProjectDirectory);
	}
	
	/**
	 * Reads the named .si message and fills a new, empty MessageInterfaceType by walking that
	 * message with ModelToInterfaceVisitor. requestResponse 0 means request, and any other value
	 * means response.
	 */
	private static void createInitialInterface(int requestResponse, String serviceInterface, GatewayService gatewayService, File serviceProjectDirectory) throws MessageWalkerException, JAXBException, IOException{
		
		// The resource name is used only as the trancode fallback when no override is set, as for
		// imsDatabase services.
		String resourceName = gatewayService.getResourceName(); 
		
		if(requestResponse == 0){
			// Get the populated message
			MessageType requestMsg = unmarshallzCEEPgmMsg(serviceInterface, 
					serviceProjectDirectory).getMessage();
			
			// Setup a new GatewayMetadataInterface
			GatewayMetadataInterface newGatewayMetadataInterface = new GatewayMetadataInterface();
			newGatewayMetadataInterface.setMetadataName(serviceInterface);
			MessageInterfaceType messageInterfaceType = new MessageInterfaceType();
			ServiceInterface serviceInterfaceType =  new ServiceInterface();
			serviceInterfaceType.setInterface(messageInterfaceType);
			newGatewayMetadataInterface.setServiceInterface(serviceInterfaceType);
			// Replaces any existing input interface; the walk below writes into the object
			// attached here.
			gatewayService.setServiceInputInterface(newGatewayMetadataInterface);
			
			// Build the message walker for the interface
			MessageInterfaceType messageInterface =  gatewayService.getServiceInputInterface().getServiceInterface().getInterface();	
			MessageWalker mw = new MessageWalker();
			String trancodeOverride = gatewayService.getTrancodeOverride();
			if(trancodeOverride == null || trancodeOverride.isEmpty()){
				trancodeOverride = resourceName;
			}
			// setDoNotIncludeLLZZ(false) is a double negative: the LLZZ prefix is kept in the
			// generated interface.
			ModelToInterfaceVisitor modelToInterfaceVisitor = new ModelToInterfaceVisitor(messageInterface, trancodeOverride);
			modelToInterfaceVisitor.setDoNotIncludeLLZZ(false);
			mw.accept(modelToInterfaceVisitor, requestMsg);
			
		}else{
			// Get the response message
			Message responseMsg = unmarshallzCEEPgmMsg(serviceInterface, 
					serviceProjectDirectory);
			
			// Setup a new GatewayMetadataInterface
			GatewayMetadataInterface newGatewayMetadataInterface = new GatewayMetadataInterface();
			newGatewayMetadataInterface.setMetadataName(serviceInterface);
			MessageInterfaceType messageInterface = new MessageInterfaceType();
			ServiceInterface serviceInterfaceType =  new ServiceInterface();
			serviceInterfaceType.setInterface(messageInterface);
			newGatewayMetadataInterface.setServiceInterface(serviceInterfaceType);
			// The new interface is appended rather than set, so it is the one read back as element
			// 0 only when the list was empty before.
			gatewayService.getServiceOutputInterface().add(newGatewayMetadataInterface);
			
			// Build the message walker for the interface
			MessageInterfaceType messageInterfaceType =  gatewayService.getServiceOutputInterface().get(0).getServiceInterface().getInterface();	
			// For a freshly created GatewayService, as in generateBinServiceArtifact, the output
			// list starts empty, so the walk fills the interface added just above.
			MessageWalker mw = new MessageWalker();
			String trancodeOverride = gatewayService.getTrancodeOverride();
			if(trancodeOverride == null || trancodeOverride.isEmpty()){
				trancodeOverride = resourceName;
			}
			ModelToInterfaceVisitor modelToInterfaceVisitor = new ModelToInterfaceVisitor(messageInterfaceType, trancodeOverride);
			modelToInterfaceVisitor.setDoNotIncludeLLZZ(false);
			mw.accept(modelToInterfaceVisitor, responseMsg.getMessage());
		}
	}

	
	/**
	 * Returns <dir>/bin/<fileName>.xml and creates bin if needed, but not the file itself; a
	 * directory acct with file name acct gives acct/bin/acct.xml.
	 */
	private static File getzCEEServiceMetadataFile(String fileName, File serviceProjectDirectory) throws IOException{
		// Get the bin directory for the service
		File binPath = new File(serviceProjectDirectory + File.separator + "bin");
		createNewDirectory(binPath);
		return new File(binPath + File.separator + fileName + XML_EXTENSION);
	}
	
	/**
	 * Resolves an interface name to <dir>/service-interfaces/<name>.si and creates the directory
	 * and an empty file when they are missing, so the file always exists when this returns.
	 */
	private static File getzCEEProgramMsgFile(String directoryName, String fileName, File serviceProjectDirectory) throws IOException{
		// Get the services interfaces directory
		String idir = "service-interfaces";
		File interfacesPath = new File(serviceProjectDirectory + File.separator + idir);
		createNewDirectory(interfacesPath);
		
		// Because indexOf finds .si anywhere, a name such as req.si.v2 is kept unchanged, while
		// req becomes req.si.
		if (fileName.indexOf(SI_EXTENSION) < 0) {
			fileName += SI_EXTENSION;
		}
		File pgmMsgFile = new File(interfacesPath+File.separator +fileName);
		// After this call, callers' existence checks always pass, so a missing interface shows up
		// as an unmarshalling error on the empty file rather than as null.
		createNewFile(pgmMsgFile);
		return pgmMsgFile;
	}
	
	private static void marshallzCEEService(GatewayService gwService, File serviceProjectDirectory) 
			throws JAXBException, IOException{
		// Marshal the XML
		JAXBContext jc = JAXBContext.newInstance("com.ibm.zosconnect.wv.gateway.rest.models", ObjectFactory.class.getClassLoader());
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Marshalling into memory first means the existing service file is deleted and rewritten
		// only after marshalling has succeeded.
		m.marshal(gwService, baos);
		
		File serviceMetadataFile = getzCEEServiceMetadataFile(gwService.getServiceName(), serviceProjectDirectory);
		// Write the service metadata file
		writeFile(baos.toByteArray(), serviceMetadataFile);
	}
	
	/**
	 * Writes <title>Request.json and <title>Response.json under bin/schemas, each only when its
	 * string is non-null.
	 */
	private static void marshallzCEESchemas(String zCEEServiceTitle, 
					String requestJsonSchemaStr, String responseJsonSchemaStr, File serviceProjectDirectory) 
							throws IOException{
		// Get the services bin directory
		File binPath = new File(serviceProjectDirectory + File.separator + "bin");
		File schemasPath = new File(binPath + File.separator + "schemas");
		// Only the schemas level is created here, so bin must already exist; marshallzCEEService
		// creates it earlier in generateBinServiceArtifact.
		createNewDirectory(schemasPath);
		
		if (requestJsonSchemaStr != null) {
			writeFile(requestJsonSchemaStr, new File(schemasPath+File.separator+zCEEServiceTitle+ZCEE_SCHEMAS_REQUEST_SUFFIX));
		}
		if(responseJsonSchemaStr != null){
			writeFile(responseJsonSchemaStr, new File(schemasPath+File.separator+zCEEServiceTitle+ZCEE_SCHEMAS_RESPONSE_SUFFIX));
		}
	}

	private static void writeFile(String content, File file) throws IOException, FileNotFoundException {
		// Encodes with the platform default charset.
		byte[] bytes = content.getBytes();
		writeFile(bytes, file);
	}

	/**
	 * Replaces the target: delete, create, then write. A target that is a non-empty directory
	 * fails in deleteFileOrDirectory with IOException, and nothing is written.
	 */
	private static void writeFile(byte[] bytes, File file) throws IOException, FileNotFoundException {
		// Remove the file if it already exists
		deleteFileOrDirectory(file);

		// Create the file
		createNewFile(file);
		
		// Write the file to the location
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(bytes);
		fos.flush();
		fos.close();
	}
	
	/**
	 * Maps an interface name to its file under service-interfaces and parses it. Since
	 * getzCEEProgramMsgFile creates the file, the null branch is not reached, and an empty file
	 * makes the unmarshaller throw JAXBException.
	 */
	private static Message unmarshallzCEEPgmMsg(String metadataName, 
				File serviceProjectDirectory) throws JAXBException, IOException{
		Message pgmMsg = null;
		File pgmMsgFile = getzCEEProgramMsgFile(serviceProjectDirectory.getName(), metadataName,
				serviceProjectDirectory);
		
		// Return the program message if the file exists.
		if (Files.exists(pgmMsgFile.toPath())) {
			pgmMsg = unmarshallzCEETranMsg(pgmMsgFile);
		}
		return pgmMsg;
	}

	
	/**
	 * Builds a new JAXBContext on each call. It returns null when the file is absent, and the cast
	 * throws ClassCastException if the root is not a Message.
	 */
	private static Message unmarshallzCEETranMsg(File serviceMetadataFile) 
			throws JAXBException, IOException {
		Message transaction = null;
		// Unmarshal the metadata
		JAXBContext jc = JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.transaction", 
				com.ibm.zosconnect.wv.metadata.transaction.ObjectFactory.class.getClassLoader());
		Unmarshaller u = jc.createUnmarshaller();
		if (Files.exists(serviceMetadataFile.toPath())) {
			InputStream is = new FileInputStream(serviceMetadataFile);
			transaction = (Message) u.unmarshal(is);
			is.close();
		}
		return transaction;
	}
	
	/**
	 * Same pattern for the service XML; returns null when the file is absent, which getGwService
	 * then keeps as its cached value.
	 */
	private static GatewayService unmarshallService(File serviceMetadataFile) 
			throws JAXBException, IOException {
		GatewayService service = null;
		// Unmarshal the metadata
		JAXBContext jc = JAXBContext.newInstance("com.ibm.zosconnect.wv.gateway.rest.models", ObjectFactory.class.getClassLoader());
		Unmarshaller u = jc.createUnmarshaller();
		if (Files.exists(serviceMetadataFile.toPath())) {
			InputStream is = new FileInputStream(serviceMetadataFile);
			service = (GatewayService) u.unmarshal(is);
			is.close();
		}
		return service;
	}
	
	/**
	 * Turns the visitor's map into a JsonNode tree, writes it as UTF-8 through a generator that
	 * applies JSONCharacterEscapes, and decodes the bytes back into a String.
	 */
	private static String convertToJson(HashMap<String, Object> hashMap, boolean json_pretty) throws IOException{
		
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);		
		mapper.enable(DeserializationFeature.WRAP_EXCEPTIONS);		
		mapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);		
		mapper.enable(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS);		
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// The JAXB module lets JAXB annotations on any bean values in the map control their JSON
		// names when the map is converted.
		mapper.registerModule(new JaxbAnnotationModule());
		
		JsonNode json = mapper.convertValue(hashMap, JsonNode.class);
		
		MappingJsonFactory factory = new MappingJsonFactory();
		// Custom escapes are set on the factory, so the tree is written through a generator built
		// from that factory, not through the mapper's own writer.
		factory.setCharacterEscapes(new JSONCharacterEscapes());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JsonGenerator gt = factory.createGenerator(baos,JsonEncoding.UTF8);
		if (json_pretty){
			gt.useDefaultPrettyPrinter().writeTree(json);
		}
		else {
			gt.writeTree(json);
		}
		// Decodes with UTF-8 to match the encoding the generator was created with.
		return new String(baos.toByteArray(),Charset.forName("UTF-8"));
	}

    private static Properties loadPropertiesFromFile(File propertiesFile) throws IOException{
        Properties properties = new Properties();
    	InputStream inputStream = new FileInputStream(propertiesFile);
    	properties.load(inputStream);
    	inputStream.close();
    	return properties;
    }


   /**
    * Maps servicetype to the runtime type used for schema generation. Unlike
    * generateBinServiceArtifact, it also covers the two IMS types, and any unmatched value sets
    * nothing.
    */
   private static void setMessageVisitorType (JSONSchemaVisitor jsonSchemaVisitor, String serviceType) {

		JSONSchemaOptions jsonSchemaOptions = jsonSchemaVisitor.getOptions();
		
		// Set the Message Visitor Type (json schemas)
		if (serviceType.equals("cicsChannel")) {
			jsonSchemaOptions.setMessageVisitorType(MessageVisitorRuntimeType.CICS_CHANNEL);
		}else if (serviceType.equals("cicsCommarea")) {
			jsonSchemaOptions.setMessageVisitorType(MessageVisitorRuntimeType.CICS_COMMAREA);
		}else if (serviceType.equals("imsMessageSegment")) {
			jsonSchemaOptions.setMessageVisitorType(MessageVisitorRuntimeType.IMS_MESSAGE);
		}else if (serviceType.equals("imsLargeDataStructure")) {
			jsonSchemaOptions.setMessageVisitorType(MessageVisitorRuntimeType.IMS_LDS);
		}else if ((serviceType.equals("mq1wayput")) || 
				 (serviceType.equals("mq1wayget")) ||
				 (serviceType.equals("mq2way"))) {
			jsonSchemaOptions.setMessageVisitorType(MessageVisitorRuntimeType.MQ_MESSAGE);
		}
	}
	
	/**
	 * Reads <dir>/bin/schemas/<serviceName>Request.json as text; readFile rejoins lines with the
	 * platform separator, so the result always ends with one.
	 */
	public static String getRequestSchema(String serviceName, String serviceDirectoryPath) 
			throws FileNotFoundException, IOException{
		String requestSchemaStr = null;
		String requestSchemaPathStr = getSchemasFolderStr(serviceDirectoryPath)+File.separator+serviceName+ZCEE_SCHEMAS_REQUEST_SUFFIX;

		requestSchemaStr = readFile(requestSchemaPathStr);
		return requestSchemaStr;
	}
	
	/**
	 * Response counterpart of getRequestSchema; a missing file throws FileNotFoundException from
	 * readFile.
	 */
	public static String getResponseSchema(String serviceName, String serviceDirectoryPath) 
			throws FileNotFoundException,IOException	{
		String responseSchemaStr = null;
		String responseSchemaPathStr = getSchemasFolderStr(serviceDirectoryPath)+File.separator+serviceName+ZCEE_SCHEMAS_RESPONSE_SUFFIX;

		responseSchemaStr = readFile(responseSchemaPathStr);
		return responseSchemaStr;
	}
	
	/**
	 * Raw bytes of bin/<serviceName>.xml as written by marshallzCEEService; a missing file throws
	 * NoSuchFileException.
	 */
	public static byte[] getServiceXml(String serviceName, String serviceDirectoryPath) 
			throws IOException	{
		String serviceXmlPathStr =getBinFolderStr(serviceDirectoryPath)+File.separator+serviceName+XML_EXTENSION;
		return readFileBytes(serviceXmlPathStr);
	}
	
	public static byte[] getSqlCommand(String serviceName, String serviceDirectoryPath) 
			throws IOException	{
		// Reads hospital.sql directly in the service directory, not in bin.
		String sqlPathStr =serviceDirectoryPath + File.separator + "hospital" + SQL_EXTENSION;
		return readFileBytes(sqlPathStr);
	}

	/**
	 * Collects the string-valued options set by setWalkerVisitorParameters; before that call it
	 * returns an empty Properties.
	 */
	public Properties getStringProviderProperties() {
		Properties properties = new Properties();
		if (omitOutputFieldsByValueByte != null)
			properties.put("omitOutputFieldsByValueByte", omitOutputFieldsByValueByte);
		if (bidiConfigRef != null)
			properties.put("bidiConfigRef", bidiConfigRef);
		return properties;
	}
	
	/**
	 * Keys are the property names, which differ from the field names, e.g.
	 * trimOutputLeadingWhitespace for trimOutLeadingWhitespace. Values stay strings, so
	 * enforceMinArrayOccurrence can pass on either true or a number.
	 */
	public Properties getBooleanProviderProperties() {
		Properties properties = new Properties();
		if (trimOutLeadingWhitespace != null)
			properties.put("trimOutputLeadingWhitespace",trimOutLeadingWhitespace);
		if (trimOutTrailingWhitespace != null)
			properties.put("trimOutputTrailingWhitespace",trimOutTrailingWhitespace);
		if (escapeOutCtrlChars != null)
			properties.put("escapeOutputControlCharacters",escapeOutCtrlChars);
		if (initInputFlds != null)
			properties.put("initializeInputFields",initInputFlds);
		if (omitOutputFieldsByValue != null)
			properties.put("omitOutputFieldsByValue",omitOutputFieldsByValue);
		if (omitOutputEmptyTags != null)
			properties.put("omitOutputEmptyTags",omitOutputEmptyTags);
		if (enforceMinArrayOccurrence != null)
			properties.put("enforceMinArrayOccurrence",enforceMinArrayOccurrence);
		if (enforceMinArrayOccurrenceResponse != null)
			properties.put("enforceMinArrayOccurrenceResponse",enforceMinArrayOccurrenceResponse);
		if (ldsStartsWithLLZZTRANCODE != null)
			properties.put("ldsStartsWithLLZZTRANCODE",ldsStartsWithLLZZTRANCODE);
		if (ldsStartsWithLLZZ != null)
			properties.put("ldsStartsWithLLZZ",ldsStartsWithLLZZ);
		if (truncateInputLastCharField != null)
			properties.put("truncateInputLastCharField",truncateInputLastCharField);
		return properties;
	}

	/**
	 * The first call's serviceName and path decide which file is cached; later calls with other
	 * arguments get the same GatewayService until it is loaded.
	 */
	private GatewayService getGwService(String serviceName, String serviceDirectoryPath) throws JAXBException, IOException	{
		if (gwService == null){
			File serviceFile = new File(getBinFolderStr(serviceDirectoryPath)+File.separator+serviceName+XML_EXTENSION);
			gwService = unmarshallService(serviceFile);
		}
		return gwService;
	}

	public byte[] getRequestInterface(String serviceName, String serviceDirectoryPath) throws IOException, JAXBException	{
		GatewayService gwService = getGwService(serviceName, serviceDirectoryPath);
		// The metadata name is the .si name given to createInitialInterface; a name req resolves
		// to <dir>/service-interfaces/req.si.
		String requestInterfacePath = gwService.getServiceInputInterface().getMetadataName();
		if (requestInterfacePath.indexOf(SI_EXTENSION) < 0) {
			requestInterfacePath += SI_EXTENSION;
		}
		String requestInterfacePathStr = serviceDirectoryPath+File.separator+"service-interfaces"+File.separator+requestInterfacePath;
		return readFileBytes(requestInterfacePathStr);
	}
	
	public byte[] getResponseInterface(String serviceName, String serviceDirectoryPath) throws IOException, JAXBException	{
		GatewayService gwService = getGwService(serviceName, serviceDirectoryPath);
		// Reads only the first output interface, as generateBinServiceArtifact does when building
		// the response schema.
		String responseInterfacePath = gwService.getServiceOutputInterface().get(0).getMetadataName();
		if (responseInterfacePath.indexOf(SI_EXTENSION) < 0) {
			responseInterfacePath += SI_EXTENSION;
		}
		String responseInterfacePathStr = serviceDirectoryPath+File.separator+"service-interfaces"+File.separator+responseInterfacePath;
		return readFileBytes(responseInterfacePathStr);
	}

	public static String getServicePathName(String serviceName) {
		// Relative path service/<serviceName>.xml built with the platform separator, e.g.
		// service/acct.xml.
		return "service" + File.separator + serviceName + XML_EXTENSION;
	}
	
	public static String getSqlPathName(String sqlName) {
		return sqlName + SQL_EXTENSION;
	}
	
	public String getRequestInterfacePathName(String serviceName, String serviceDirectoryPath) throws JAXBException, IOException {
		GatewayService gwService = getGwService(serviceName, serviceDirectoryPath);
		// Uses the metadata name as stored, without adding .si, and under interfaces rather than
		// service-interfaces, unlike getRequestInterface.
		return "interfaces"+File.separator+gwService.getServiceInputInterface().getMetadataName();
	}

	public String getResponseInterfacePathName(String serviceName, String serviceDirectoryPath) throws JAXBException, IOException {
		GatewayService gwService = getGwService(serviceName, serviceDirectoryPath);
		// Response counterpart, also using element 0 of the output interfaces.
		return "interfaces"+File.separator+gwService.getServiceOutputInterface().get(0).getMetadataName();
	}
	
	private static String getSchemasFolderStr(String serviceDirectoryPath) {
		// Mirrors the bin/schemas layout that marshallzCEESchemas writes.
		return getBinFolderStr(serviceDirectoryPath)+File.separator+"schemas";
	}

	private static String getBinFolderStr(String serviceDirectoryPath) {
		return serviceDirectoryPath+File.separator+"bin";
	}

	/**
	 * Reads line by line with the platform default charset, so \n and \r\n endings both come back
	 * as the platform line separator.
	 */
	private static String readFile(String fileName) throws FileNotFoundException, IOException {
	    BufferedReader br = new BufferedReader(new FileReader(fileName));
	    StringBuilder sb = null;
	    try {
	        sb = new StringBuilder();
	        String line = null;
	        String lineSeparator = System.getProperty("line.separator");

    		while ((line = br.readLine()) != null) {
	            sb.append(line);
	            sb.append(lineSeparator);
	        }
	        return sb.toString();
	    } finally {
	        // Closing in finally releases the reader even when readLine throws.
	        br.close();
	    }
	}
	 
	private static byte[] readFileBytes(String fileName) throws IOException {
		// Loads the whole file into memory at once.
		return Files.readAllBytes(Paths.get(fileName));
	}
	
	/**
	 * Creates only the last path element. An entry that already exists counts as success, even if
	 * it is a file, and so does one created concurrently, through the FileAlreadyExistsException
	 * catch. Other failures, such as a missing parent, are rewrapped as IOException naming the
	 * path.
	 */
	private static void createNewDirectory(File newDirectory) throws IOException {
		Path path = newDirectory.toPath();
		try {
			if (Files.notExists(path)) {
				Files.createDirectory(newDirectory.toPath());
			}
		} catch (FileAlreadyExistsException e) {
			// If the file already exists then ignore the exception as that is OK.
		} catch (Exception e) {
			throw new IOException("Could not create directory "+path+": "+e.getMessage()+".", e);
		}
	}

	/**
	 * Same rules as createNewDirectory, for a regular file; an existing file keeps its content,
	 * which writeFile avoids by deleting first.
	 */
	private static void createNewFile(File newFile) throws IOException {
		Path path = newFile.toPath();
		try {
			if (Files.notExists(path)) {
				Files.createFile(path);
			}
		} catch (FileAlreadyExistsException e) {
			// If the file already exists then ignore the exception as that is OK.
		} catch (Exception e) {
			throw new IOException("Could not create file "+path+": "+e.getMessage()+".", e);
		}
	}

	/**
	 * A missing path is accepted without error. A non-empty directory gets its own message, and
	 * any other failure is worded as file or directory according to what the path is when the
	 * exception is caught.
	 */
	private static void deleteFileOrDirectory(File newFileOrDirectory) throws IOException {
		Path path = newFileOrDirectory.toPath();
		try {
			Files.deleteIfExists(path);
		} catch (DirectoryNotEmptyException e) {
			throw new IOException("Could not delete directory "+path+": directory not empty.");
		} catch (Exception e) {
			String errorMessage = null;
			if (Files.isDirectory(path)) {
				errorMessage = "Could not delete directory "+path+": "+e.getMessage()+".";
			} else {
				errorMessage = "Could not delete file "+path+": "+e.getMessage()+".";
			}
			throw new IOException(errorMessage, e);
		}
	}
}
