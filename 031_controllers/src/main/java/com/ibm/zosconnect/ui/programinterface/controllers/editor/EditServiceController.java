/*
 * Holds the editing state of one gateway service for a UI editor: a GatewayService model, the tree
 * nodes built from its request and response message interfaces, and flags that record whether
 * anything changed. A service is created either by createNewProfile, which attaches empty
 * interfaces and preference-driven conversion defaults, or by generateBinServiceArtifact, which
 * builds interfaces from named data structures, saves the service and writes JSON schemas. The
 * populate methods walk an unmarshalled message with an InterfaceToUIVisitor, then hang message,
 * segment and field nodes under the two invisible roots in that order. Most setters mark the
 * service edited, and canFinish combines that flag with checks on required values.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.ui.programinterface.controllers.model.GwTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.InterfaceFieldNode;
import com.ibm.zosconnect.ui.programinterface.controllers.model.MessageNode;
import com.ibm.zosconnect.ui.programinterface.controllers.model.SegmentNode;
import com.ibm.zosconnect.ui.programinterface.controllers.model.ServiceNode;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayService;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterface;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONSchemaVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class is used to encapsulate all the business logic required to manage the model of the edit
 * service component.
 */
public class EditServiceController {
    public static final String COPYRIGHT = 
            "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. "
                    + "All Rights Reserved. US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
                    + "with Example Vendor.";
     /**
      * Keys looked up in the IPreferenceStore by initMobileDataConversionOptions; each one
      * supplies a single conversion option on a new service.
      */
     public static final String TRIM_OUTPUT_LEADING_WHITESPACE = "TRIM_OUTPUT_LEADING_WHITESPACE";
     public static final String TRIM_OUTPUT_TRAILING_WHITESPACE = "TRIM_OUTPUT_TRAILING_WHITESPACE";
     public static final String ESCAPE_CONTROL_CHARACTERS = "ESCAPE_CONTROL_CHARACTERS";
     public static final String INITIALIZE_INPUT_FIELDS = "INITIALIZE_INPUT_FIELD";
    public static final String OMIT_FIELDS_BY_VALUE = "OMIT_FIELDS_BY_VALUE";
    public static final String OMIT_FIELDS_BY_VALUE_BYTE = "OMIT_FIELDS_BY_VALUE_BYTE";
    public static final String OMIT_EMPTY_FIELDS = "OMIT_EMPTY_FIELDS";
    public static final String ENFORCE_MIN_ARRAY_OCCURENCE = "ENFORCE_MIN_ARRAY_OCCURENCE";
    
    /**
     * Spellings accepted by setConversionType, matched ignoring case; NONE is never compared
     * directly because any unmatched text already maps to 0.
     */
    public static final String CONVERSION_TYPE_NONE = "NONE";
    public static final String CONVERSION_TYPE_IN = "IN";
    public static final String CONVERSION_TYPE_OUT = "OUT";
    public static final String CONVERSION_TYPE_INOUT = "INOUT";
    
	/**
	 * The model being edited, null until createNewProfile or generateBinServiceArtifact assigns
	 * it, so the accessors that read it need one of those to run first.
	 */
	private GatewayService service;
	/**
	 * Built by populateInputInterface and read by populateDataStructureAndFieldNodes for direction
	 * 0, where it supplies the field nodes of each segment index.
	 */
	private InterfaceToUIVisitor inputUiVisitor;
	/**
	 * Only index 0 is filled and read; populateOutputInterface clears the list before adding, so
	 * it never holds more than one visitor.
	 */
	private List<InterfaceToUIVisitor> outputUiVisitors = new ArrayList<InterfaceToUIVisitor>();
	/**
	 * Reported by editingExisting(); createNewProfile sets it to false.
	 */
	private boolean editingExisting;
	/**
	 * Set to true by the setters and checked first by canFinish; no method here resets it, not
	 * even doSave.
	 */
	private boolean edited = false;
	/**
	 * Set only when an input or output message name is chosen and cleared by resetMessageEdited,
	 * so callers can tell a message change apart from other edits.
	 */
	private boolean messageEdited = false;
	/**
	 * Taken from the constructor argument; used as the project when loading messages and as the
	 * service name in generateBinServiceArtifact.
	 */
	private String projectName;
	/**
	 * Filled by updateMsgListsForSelectedPgmName and null until it runs, so pgmNameExists depends
	 * on that call first.
	 */
	private List<String> allPgmInterfaces = null;
	private List<String> allRequestDataStructures = null;
	private List<String> allResponseDataStructures = null;
	
	/**
	 * Interfaces removed by clearInterface, keyed by resource name, a dot and metadata name, so
	 * choosing the same message again hands back the same interface object instead of building a
	 * new one.
	 */
	private HashMap<String, GatewayMetadataInterface> prevInterfaces = new HashMap<String, GatewayMetadataInterface>();
	
	/**
	 * Parents of the request and response trees; clearInterface replaces each with a fresh empty
	 * ServiceNode, and the populate methods call removeChildren on them, so they must be assigned
	 * before populating.
	 */
	private ServiceNode invisibleRootRequest;
	private ServiceNode invisibleRootResponse;
	
	/**
	 * The argument becomes projectName; no service model exists until createNewProfile or
	 * generateBinServiceArtifact runs.
	 */
	public EditServiceController(String serviceName) {
		projectName = serviceName;	
	}
	
	/**
	 * This method updates the lists that maintain which lists of interfaces and data structures 
	 * to display to the user, based on what has been selected for the Program Interface.
	 * @throws CoreException
	 * @throws JAXBException 
	 */
	public void updateMsgListsForSelectedPgmName() throws CoreException, JAXBException {
		// The service's resource name is the program interface being matched.
		String selectedPgmInterface = service.getResourceName();
		// Only projects carrying this nature are searched.
		List<String> projectNames = ProjectTreeFileHelper.getProjectList(new String[]{"com.ibm.ims.zcee.transaction.nature"});
		for (int i = 0; i < projectNames.size(); i++) {
			String currProjectName = projectNames.get(i);
			// Each project overwrites allPgmInterfaces, so after the loop it holds the names from
			// the last project listed.
			allPgmInterfaces = ProjectTreeFileHelper.getzCEEProgramInterfaceNames(currProjectName);
			for (int j = 0; j < allPgmInterfaces.size(); j++) {
				String currPgmInterface = allPgmInterfaces.get(j);
				// The data structure lists are set only for a matching interface and otherwise
				// keep their previous values; the last argument 0 fills the request list and 1 the
				// response list.
				if (currPgmInterface.equals(selectedPgmInterface)) {
					allRequestDataStructures = ProjectTreeFileHelper.getzCEEDataStructureNames(currProjectName, selectedPgmInterface, 0);
					allResponseDataStructures = ProjectTreeFileHelper.getzCEEDataStructureNames(currProjectName, selectedPgmInterface, 1);
				}
			}
		}	
	}
	
	public GatewayService getGwService() {
		return service;
	}
	
	/**
	 * @return the invisibleRootRequest
	 */
	public ServiceNode getInvisibleRootRequest() {
		return invisibleRootRequest;
	}

	/**
	 * @return the invisibleRootResponse
	 */
	public ServiceNode getInvisibleRootResponse() {
		return invisibleRootResponse;
	}

	/**
	 * Climbs to the enclosing segment and casts its parent to MessageNode; direction 0 returns
	 * true and any other value false.
	 */
	public static boolean isInputField(InterfaceFieldNode fieldNode) {
		boolean retVal = false;
		SegmentNode segmentNode = getSegmentNode(fieldNode);
		MessageNode msgNode = (MessageNode) segmentNode.getParent();
		if (msgNode.getMsgDirection() == 0) {
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Recursively follows parents until a SegmentNode is found, so the node passed in must sit
	 * somewhere below a segment.
	 */
	private static SegmentNode getSegmentNode(GwTreeObject node) {
		GwTreeObject parent = node.getParent();
		if (parent instanceof SegmentNode) {
			return (SegmentNode) parent;
		} else {
			return getSegmentNode(parent);
		}
	}
	
	/**
	 * A field is a leaf unless its application datatype is ARRAY or STRUCT; for example a STRUCT
	 * field returns false and any scalar type returns true.
	 */
	public static boolean isLeafField(InterfaceFieldNode fieldNode) {
		boolean retVal = true;
		DatatypeType dataType = fieldNode.getInterfaceField().getAssociatedFieldType().getApplicationDatatype().getDatatype();
		if (dataType == DatatypeType.ARRAY || dataType == DatatypeType.STRUCT) {
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * This method is used to populate the list of nodes in the management interface model when input 
	 * interface metadata is available.
	 * 
	 * @throws MessageWalkerException
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public void populateInputInterface() throws MessageWalkerException, JAXBException, CoreException {
		// The resource name serves as the transaction code; it and the message name must both be
		// non-empty before the request tree is rebuilt.
		String tranCode = service.getResourceName();
		GatewayMetadataInterface inputInterface = service.getServiceInputInterface();
        // With no input interface, for example right after clearInterface(0), the request tree is
        // left as it is.
        if (inputInterface == null) {
            return;
        }
		String msgName = inputInterface.getMetadataName();
		if (tranCode != null && !tranCode.isEmpty() && msgName != null && !msgName.isEmpty()) {
			// Old nodes are removed first so repeated calls do not stack a second copy of the
			// tree.
			invisibleRootRequest.removeChildren();
			MessageWalker mw = new MessageWalker();
			// The visitor is built over the current input interface and must be walked before
			// populateIoMessageNodes, which reads its field nodes segment by segment.
			inputUiVisitor = new InterfaceToUIVisitor(service.getServiceInputInterface().getServiceInterface().getInterface());
			Message msg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(projectName, msgName);
			mw.accept(inputUiVisitor, msg.getMessage());
			populateIoMessageNodes(invisibleRootRequest, 0);
		}
	}
	
	/**
	 * This method is used to populate the list of nodes in the management interface model when output 
	 * interface metadata is available.
	 * 
	 * @throws MessageWalkerException
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public void populateOutputInterface() throws MessageWalkerException, JAXBException, CoreException {
		String tranCode = service.getResourceName();
		List<GatewayMetadataInterface> interfaces = service.getServiceOutputInterface();
		// Only the first output interface is used; an empty or null list leaves the response tree
		// unchanged.
		if (interfaces != null && interfaces.size() > 0) {
			String msgName = interfaces.get(0).getMetadataName();
			if (tranCode != null && !tranCode.isEmpty() && msgName != null && !msgName.isEmpty()) {
				invisibleRootResponse.removeChildren();
				MessageWalker mw = new MessageWalker();
				// Clearing before adding at index 0 leaves exactly one visitor, the one
				// populateDataStructureAndFieldNodes reads for output.
				outputUiVisitors.clear();
				outputUiVisitors.add(0, new InterfaceToUIVisitor(service.getServiceOutputInterface().get(0).getServiceInterface().getInterface()));
				String outputMsgName = service.getServiceOutputInterface().get(0).getMetadataName();
				Message msg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(projectName, outputMsgName);
				mw.accept(outputUiVisitors.get(0), msg.getMessage());
				populateIoMessageNodes(invisibleRootResponse, 1);
			}
		}
	}
	
	/**
	 * This method is used to save changes to a default value. The model is then edited to make the 
	 * value persistent in the model (and to be saved).
	 * @param interfaceField
	 * @param defaultValue
	 */
	public void setDefaultValue(InterfaceFieldNode interfaceField, String defaultValue) {
		// The value is written straight into the interface field model held by the node; it
		// reaches storage only when doSave runs.
		edited = true;
		interfaceField.getInterfaceField().setDefaultValue(defaultValue);
	}
	
	/**
	 * This method is used to save changes to a 'included' value. The model is then edited to make the 
	 * value persistent in the model (and to be saved).
	 * @param interfaceField
	 * @param included
	 */
	public void setIncluded(InterfaceFieldNode interfaceField, YesnoType included) {
		// Like setDefaultValue, the change lands in the node's interface field model and waits for
		// doSave.
		edited = true;
		interfaceField.getInterfaceField().setIncluded(included);
	}
	
	/**
	 * This method is used to set the input and output message nodes related to the top level 
	 * model object(s).
	 * @param parent
	 * @param msgDirection
	 */
	public void populateIoMessageNodes(ServiceNode parent, int msgDirection) {
		// Direction 0 builds the request message node from the input interface; any other value
		// uses the first output interface. Segments, and through them fields, are filled right
		// after the message node is added.
		if (msgDirection == 0) {
			MessageNode inputMsgNode = new MessageNode(service.getServiceInputInterface().getMetadataName(), parent, service.getServiceInputInterface().getServiceInterface().getInterface(), 0);
			parent.addChild(inputMsgNode);
			populateSegmentNodes(inputMsgNode);
		} else {
			MessageNode outputMsgNode = new MessageNode(service.getServiceOutputInterface().get(0).getMetadataName(), parent, service.getServiceOutputInterface().get(0).getServiceInterface().getInterface(), 1);
			parent.addChild(outputMsgNode);
			populateSegmentNodes(outputMsgNode);
		}		
	}
	
	/**
	 * This method is used to populate the list of nodes (showing segments) in the model.
	 * @param parent
	 */
	public void populateSegmentNodes(MessageNode parent) {
		// Segments are labelled from 1 but indexed from 0, so the third entry is shown as "Segment
		// 3" and asks the visitor for index 2.
		List<ServiceInterfaceSegmentType> segmentList = parent.getMsgInterface().getSegment();
		for (int i = 0; i < segmentList.size(); i++) {
			ServiceInterfaceSegmentType currSegment = segmentList.get(i);
			SegmentNode segmentNode = new SegmentNode("Segment " + (i+1), parent, currSegment);
			parent.addChild(segmentNode);
			populateDataStructureAndFieldNodes(segmentNode, i);
		}
	}
	
	/**
	 * This method is used to populate the list of nodes (showing field) in the model.
	 * @param parent
	 * @param segmentIx
	 * 
	 */
	public void populateDataStructureAndFieldNodes(SegmentNode parent, int segmentIx) {
		List<InterfaceFieldNode> fieldList = null;
		// The segment's parent gives the direction, choosing the input visitor for 0 and the
		// single output visitor otherwise; that visitor must already have walked its message.
		MessageNode msgNode = (MessageNode)parent.getParent();
		if (msgNode.getMsgDirection() == 0) {
			fieldList = inputUiVisitor.getInterfaceFieldNodes(segmentIx);
		} else {
			fieldList = outputUiVisitors.get(0).getInterfaceFieldNodes(segmentIx);
		}
		// The field node objects returned by the visitor are added as they are, so the tree and
		// the visitor share them.
		for (int i = 0; i < fieldList.size(); i++) {
			InterfaceFieldNode currField = fieldList.get(i);
			parent.addChild(currField);
		}		
	}
	
	/**
	 * This method is used to re-initialize the model to start fresh. This will include initializing 
	 * various objects in the model based on the default preferences that have been defined for mobile 
	 * data conversion.
	 * @param store
	 */
	public void createNewProfile(IPreferenceStore store) {
		// Marks the editor as creating rather than editing an existing service.
		editingExisting = false;

		// A fresh service replaces any previous model; the tree roots and prevInterfaces are left
		// untouched.
		service = new GatewayService();
		
		//set the default values for data conversion options
		initMobileDataConversionOptions(service, store);
		// Empty input and output interfaces are attached so later getters and canFinish find
		// interface objects, though they carry no metadata name yet.
		GatewayMetadataInterface inputMdi = new GatewayMetadataInterface();
		
		MessageInterfaceType inputMsgInterface = new MessageInterfaceType();
		ServiceInterface inputServiceInterface = new ServiceInterface();
		
		inputServiceInterface.setInterface(inputMsgInterface);
		inputMdi.setServiceInterface(inputServiceInterface);
		service.setServiceInputInterface(inputMdi);
		
		GatewayMetadataInterface outputMdi = new GatewayMetadataInterface();
		MessageInterfaceType outputMsgInterface = new MessageInterfaceType();
		ServiceInterface outputServiceInterface = new ServiceInterface();
		outputServiceInterface.setInterface(outputMsgInterface);
		outputMdi.setServiceInterface(outputServiceInterface);
		// Output interfaces form a list, so the new one is appended instead of set.
		service.getServiceOutputInterface().add(outputMdi);
	}
	
	/**
	 * This method is used to apply default values for mobile data conversion preferences 
	 * @param store
	 */
	private void initMobileDataConversionOptions(GatewayService gwService, IPreferenceStore store) {
		// Without a store fixed defaults apply: trailing whitespace trimming is on, every other
		// flag is off, and the omit byte is the string "00".
		if(store == null) {
		    gwService.setTrimOutputTrailingWhitespace(true);
		    gwService.setTrimOutputLeadingWhitespace(false);
	        gwService.setInitializeInputFields(false);
	        gwService.setEnforceMinArrayOccurrence(false);
	        gwService.setEscapeOutputControlCharacters(false);
	        gwService.setOmitOutputFieldsByValue(false);
	        gwService.setOmitOutputFieldsByValueByte("00");
	        gwService.setOmitOutputEmptyTags(false);
		}else {
	        // With a store, each option reads its own key; IPreferenceStore.getBoolean returns
	        // false for a key that has neither a value nor a default.
	        gwService.setTrimOutputTrailingWhitespace(store.getBoolean(TRIM_OUTPUT_TRAILING_WHITESPACE));
	        gwService.setTrimOutputLeadingWhitespace(store.getBoolean(TRIM_OUTPUT_LEADING_WHITESPACE));
	        gwService.setInitializeInputFields(store.getBoolean(INITIALIZE_INPUT_FIELDS));
	        gwService.setEnforceMinArrayOccurrence(store.getBoolean(ENFORCE_MIN_ARRAY_OCCURENCE));
	        gwService.setEscapeOutputControlCharacters(store.getBoolean(ESCAPE_CONTROL_CHARACTERS));
	        gwService.setOmitOutputFieldsByValue(store.getBoolean(OMIT_FIELDS_BY_VALUE));
	        gwService.setOmitOutputFieldsByValueByte(store.getString(OMIT_FIELDS_BY_VALUE_BYTE));
	        gwService.setOmitOutputEmptyTags(store.getBoolean(OMIT_EMPTY_FIELDS));
		}
	}

	/**
	 * This is used to determine if the user is editing an existing service, or creating a new service. 
	 * @return true if editing an existing service, false if creating a new service. 
	 */
	public boolean editingExisting() {
		return editingExisting;
	}

	/**
	 * This is used to create a new service artifact. This artifact includes json data for the zosConnectSchemas to reflect 
	 * the input and output schema.
	 * @param requestDS
	 * @param responseDS
	 * @throws JAXBException
	 * @throws CoreException
	 * @throws MessageWalkerException 
	 * @throws IOException
	 */
	public void generateBinServiceArtifact(String requestDS, String responseDS) throws JAXBException, CoreException, MessageWalkerException, IOException {
		// Starts from a new service named after the project, discarding any earlier model.
		service = new GatewayService();
		service.setServiceName(projectName);
		
		// A null or empty name skips building that direction's interface.
		if (requestDS != null && !requestDS.isEmpty()) {
			createInitialInterface(0, requestDS);
		}
		if (responseDS != null && !responseDS.isEmpty()) {
			createInitialInterface(1, responseDS);
		}
				
		// The service is saved before the schemas are generated, so a failure during schema
		// generation still leaves the service written.
		doSave();
		
		// generate zosConnectSchemas json
		MessageWalker messageWalker = new MessageWalker(); 
		// Each schema visitor is built over the interface just created, and the matching message
		// is unmarshalled again for the walk.
		MessageInterfaceType inputInterface = service.getServiceInputInterface().getServiceInterface().getInterface();
		JSONSchemaVisitor schemaVisitor = new JSONSchemaVisitor(inputInterface);
		Message requestMsg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(projectName, requestDS);
		MessageType inputMessageType = requestMsg.getMessage();
		messageWalker.accept(schemaVisitor, inputMessageType);
		HashMap<String, Object> inputJsonSchemaMap = schemaVisitor.getHashMap();
		// Both schemas are produced pretty printed.
		String inputJsonSchemaStr = convertToJson(inputJsonSchemaMap, true);
		
		MessageInterfaceType outputInterface = service.getServiceOutputInterface().get(0).getServiceInterface().getInterface();
		JSONSchemaVisitor responseSchemaVisitor = new JSONSchemaVisitor(outputInterface);
		Message respMsg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(projectName, responseDS);
		MessageType outputMessageType = respMsg.getMessage();
		messageWalker.accept(responseSchemaVisitor, outputMessageType);
		HashMap<String, Object> responseJsonSchemaMap = responseSchemaVisitor.getHashMap();
		String outputJsonSchemaStr = convertToJson(responseJsonSchemaMap, true);
		
		// The request and response schema strings are handed to ProjectTreeFileHelper together in
		// one call.
		ProjectTreeFileHelper.marshallzCEESchemas(projectName, inputJsonSchemaStr, outputJsonSchemaStr);
	}
	
	public static String convertToJson(HashMap<String, Object> nvMap, boolean pretty) throws IOException {
		
		// The map is first converted into a JsonNode tree with this mapper, then written by a
		// separate generator.
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.enable(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		objectMapper.enable(com.fasterxml.jackson.databind.DeserializationFeature.WRAP_EXCEPTIONS);
		objectMapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
		objectMapper.enable(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

		JsonNode resultNode = objectMapper.convertValue(nvMap, JsonNode.class);
		MappingJsonFactory factory = new MappingJsonFactory();
		// The factory carries JSONCharacterEscapes, so character escaping in the output follows
		// that class.
		factory.setCharacterEscapes(new JSONCharacterEscapes());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Bytes are written as UTF-8 and decoded with the same charset below, so the returned
		// string matches what was generated.
		JsonGenerator generator = factory.createGenerator(bytes, JsonEncoding.UTF8);
		// When pretty is true Jackson's default pretty printer adds line breaks and indentation;
		// otherwise the JSON is written compactly.
		if (pretty) {
			generator.useDefaultPrettyPrinter().writeTree(resultNode);
		} else {
			generator.writeTree(resultNode);
		}
		return new String(bytes.toByteArray(), Charset.forName("UTF-8"));
	}
	
	public void createInitialInterface(int msgDirection, String msgName) throws MessageWalkerException, JAXBException, CoreException {
		// The program name is read once and used as the fallback transaction code; for example an
		// empty override with resource "PGMA" passes "PGMA" to the visitor.
		String pgmName = service.getResourceName();
		if (msgDirection == 0) {
			Message gwMsg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(projectName, msgName);
			MessageType inputMessageType = gwMsg.getMessage();
			
			// A new interface named after the message replaces whatever input interface the
			// service had.
			GatewayMetadataInterface inputMdi = new GatewayMetadataInterface();
			inputMdi.setMetadataName(msgName);
			MessageInterfaceType inputMsgInterface = new MessageInterfaceType();
			ServiceInterface inputServiceInterface = new ServiceInterface();
			inputServiceInterface.setInterface(inputMsgInterface);
			inputMdi.setServiceInterface(inputServiceInterface);
			service.setServiceInputInterface(inputMdi);
			
			// The walk pairs the unmarshalled message with the new empty interface and the
			// resolved transaction code.
			MessageInterfaceType msgInterfaceType = service.getServiceInputInterface().getServiceInterface().getInterface();
			MessageWalker messageWalker = new MessageWalker(); 
			String tranCode = service.getTrancodeOverride();
			if (tranCode == null || tranCode.isEmpty()) {
				tranCode = pgmName;
			}
			ModelToInterfaceVisitor visitor = new ModelToInterfaceVisitor(msgInterfaceType, tranCode);
			messageWalker.accept(visitor, inputMessageType);
		} else {
			Message gwMsg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(projectName, msgName);
			
			GatewayMetadataInterface outputMdi = new GatewayMetadataInterface();
			outputMdi.setMetadataName(msgName);
			MessageInterfaceType outputMsgInterface = new MessageInterfaceType();
			ServiceInterface outputServiceInterface = new ServiceInterface();
			outputServiceInterface.setInterface(outputMsgInterface);
			outputMdi.setServiceInterface(outputServiceInterface);
			// The new output interface is appended; the walk below reads the interface at index 0,
			// which is this one when the list was empty, as after clearInterface(1).
			service.getServiceOutputInterface().add(outputMdi);
			
			MessageInterfaceType msgInterfaceType = service.getServiceOutputInterface().get(0).getServiceInterface().getInterface();
			MessageWalker messageWalker = new MessageWalker(); 
			String tranCode = service.getTrancodeOverride();
			if (tranCode == null || tranCode.isEmpty()) {
				tranCode = pgmName;
			}
			ModelToInterfaceVisitor visitor = new ModelToInterfaceVisitor(msgInterfaceType, tranCode);
			messageWalker.accept(visitor, gwMsg.getMessage());
		}	
	}
	
	/**
	 * This method is used to select a message name (reuse a previously cleared interface or create an input 
	 * interface definition).
	 * @param name
	 * @throws MessageWalkerException
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public void setInputMessageName(String name) throws MessageWalkerException, JAXBException, CoreException{
		edited = true;
		messageEdited = true;
		// The key matches clearInterface's, for example resource "PGMA" and name "REQ1" give
		// "PGMA.REQ1", so a cleared interface is found again.
		String interfaceKey = service.getResourceName() + "." + name;
		GatewayMetadataInterface inputMdi = prevInterfaces.get(interfaceKey);
		// With no remembered interface a new one is built from the message; otherwise the
		// remembered object is reused unchanged.
		if (inputMdi == null) {
			createInitialInterface(0, name);
		} else {
			service.setServiceInputInterface(inputMdi);
		}
	}
	
	/**
	 * This method is used to select a message name (reuse a previously cleared interface or create an output 
	 * interface definition).
	 * @param name
	 * @throws MessageWalkerException
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public void setOutputMessageName(String name) throws MessageWalkerException, JAXBException, CoreException{
		edited = true;
		messageEdited = true;
		// Uses the same key form as setInputMessageName.
		String interfaceKey = service.getResourceName() + "." + name;
		GatewayMetadataInterface outputMdi = prevInterfaces.get(interfaceKey);
		if (outputMdi == null) {
			createInitialInterface(1, name);
		} else {
			// The remembered output interface is appended to the output list rather than set at a
			// fixed position.
			service.getServiceOutputInterface().add(outputMdi);
		}
	}
	
	/**
	 * This method is used to remove the tree and clear the interface metadata in the model.
	 * @param msgDirection
	 */
	public void clearInterface(int msgDirection) {
		// The removed interface is remembered in prevInterfaces, and the direction's tree root is
		// replaced with an empty node so the view shows nothing for it.
		GatewayMetadataInterface metadataInterface = null;
		if (msgDirection == 0) {
			metadataInterface = service.getServiceInputInterface();
			service.setServiceInputInterface(null);
			invisibleRootRequest = new ServiceNode("", null);
		} else {
			List<GatewayMetadataInterface> intList = service.getServiceOutputInterface();
			if (intList != null && intList.size() > 0) {
				metadataInterface = intList.get(0);
				// Only the first output interface is removed.
				intList.remove(0);
			}
			invisibleRootResponse = new ServiceNode("", null);
		}
		
		if (metadataInterface != null) {
			// Clearing another interface under the same key replaces the earlier entry.
			String interfaceKey = service.getResourceName() + "." + metadataInterface.getMetadataName();
			prevInterfaces.put(interfaceKey, metadataInterface);
		}
	}
	
	/**
	 * Needs an input interface to exist; getSelectedInputMsgName is the null-checked form.
	 */
	public String getInputMessageName() {
		return service.getServiceInputInterface().getMetadataName();
	}
	
	/**
	 * Needs at least one output interface; getSelectedOutputMsgName is the checked form.
	 */
	public String getOutputMessageName() {
		return service.getServiceOutputInterface().get(0).getMetadataName();
	}
	
	public String getModifiedBy() {
		return service.getModifiedBy();
	}

	public void setModifiedBy(String modifiedBy) {
		edited = true;
		service.setModifiedBy(modifiedBy);
	}

	/**
	 * Timestamp.toString gives the JDBC form yyyy-mm-dd hh:mm:ss.fffffffff, which setModifiedTime
	 * can parse back; null when no time is set.
	 */
	public String getModifiedTime() {
		String retVal = null;
		Timestamp timeStamp = service.getModifiedTime();
		if (timeStamp != null) {
			retVal = timeStamp.toString();
		}
		return retVal;
	}

	public void setModifiedTime(String modifiedTime) {
		edited = true;
		// Timestamp.valueOf throws IllegalArgumentException unless the text is in that JDBC form.
		service.setModifiedTime(Timestamp.valueOf(modifiedTime));
	}
	public String getServiceType() {
		return service.getServiceType();
	}

	public String getResourceType() {
		return service.getResourceType();
	}

	public String getResourceName() {
		return service.getResourceName();
	}
	
	public String getDatastoreOverride() {
		return service.getDatastoreOverride();
	}

	public String getTrancodeOverride() {
		return service.getTrancodeOverride();
	}

	/**
	 * A null version reads as 0.
	 */
	public int getVersion() {
		int retVal = 0;
		if (service.getVersion() != null) {
			retVal = service.getVersion().intValue();
		}
		return retVal;
	}

	public void setVersion(String version) {
		edited = true;
		// Integer.valueOf throws NumberFormatException for non-numeric text, after edited has
		// already been set.
		service.setVersion(Integer.valueOf(version));
	}

	public String getServiceName() {
		return service.getServiceName();
	}

	public String getServicePropertyName() {
		return service.getServicePropertyName();
	}
	
	/**
	 * Returns the first connection, or null when the list is null or empty.
	 */
	public String getServiceConnectionName(){
		String retVal = null;
		List<String> conns = service.getServiceConnections();
		if (conns != null && !conns.isEmpty()) {
			retVal = conns.get(0);
		}
		return retVal;
	}

	public List<String> getServiceConnections() {
		return service.getServiceConnections();
	}

	/**
	 * Moves the name one place toward the head; for [A,B,C] and B, index 1, removing gives [A,C]
	 * and inserting at 0 gives [B,A,C]. A name already first is left in place, though edited is
	 * still set.
	 */
	public void moveConnUp(String connName) {
		edited = true;
		List<String> connNameList = service.getServiceConnections(); 
		if (connNameList != null) {
			int currIdx = connNameList.indexOf(connName);
			if (currIdx != 0) {
				connNameList.remove(connName);
				connNameList.add(currIdx - 1, connName);
				service.setServiceConnections(connNameList);
			}
		}		
	}

	/**
	 * Moves the name one place toward the tail; for [A,B,C] and B, removing gives [A,C] and
	 * inserting at 2 gives [A,C,B]. A name already last stays put.
	 */
	public void moveConnDown(String connName) {
		edited = true;
		List<String> connNameList = service.getServiceConnections(); 
		if (connNameList != null) {
			int size = connNameList.size();
			int currIdx = connNameList.indexOf(connName);
			if (currIdx != size -1) {
				connNameList.remove(connName);
				connNameList.add(currIdx + 1, connName);
				service.setServiceConnections(connNameList);
			}
		}	
	}

	/**
	 * Names are not checked for duplicates, so the same connection can be listed twice.
	 */
	public void addConnection(String connName) {
		edited = true;
		service.getServiceConnections().add(connName);
	}
	
	public void setEditedTrue() {
		edited = true;
	}

	public void clearConnection() {
		edited = true;
		service.getServiceConnections().clear();
	}

	/**
	 * List.remove(Object) drops only the first matching entry.
	 */
	public void deleteConnection(String connName) {
		edited = true;
		service.getServiceConnections().remove(connName);
	}
	
	public void setServiceName(String serviceName) {
		edited = true;
		service.setServiceName(serviceName);
	}

	public void setServicePropertyName(String servicePropertyName) {
		edited = true;
		service.setServicePropertyName(servicePropertyName);
	}

	public void setServiceType(String serviceType) {
		edited = true;
		service.setServiceType(serviceType);
	}

	public void setResourceType(String resourceType) {
		edited = true;
		service.setResourceType(resourceType);
	}

	public void setResourceName(String resourceName) {
		edited = true;
		service.setResourceName(resourceName);
	}

	public void setTrancodeOverride(String tranCodeOverride) {
		edited = true;
		service.setTrancodeOverride(tranCodeOverride);
	}
	
	public void setComments(String comments) {
		edited = true;
		service.setComments(comments);
	}
	
	public String getComments() {
		return service.getComments();
	}

	public Integer getConversionType(){
		return service.getConversionType();
	}
	
	/**
	 * Matching ignores case, so "inout" maps to 3; any other text, "NONE" included, maps to 0.
	 */
	public void setConversionType(String conversionType){
		edited = true;
		Integer type;
		if (conversionType.equalsIgnoreCase(CONVERSION_TYPE_IN)) {
			type = 1;
		} else if (conversionType.equalsIgnoreCase(CONVERSION_TYPE_OUT)) {
			type = 2;
		} else if (conversionType.equalsIgnoreCase(CONVERSION_TYPE_INOUT)) {
			type = 3;
		} else {
			type = 0;
		}
		service.setConversionType(type);
	}
	
	public Integer getDataProtocol(){
		return service.getDataProtocol();
	}
	
	public void setDataProtocol(Integer dataProtocol) {
		edited = true;
		service.setDataProtocol(dataProtocol);
	}
	
	public void setDatastoreOverride(String datastoreOverride){
		edited = true;
		service.setDatastoreOverride(datastoreOverride);
	}

    /**
     * "ENABLED" in any case gives 1; every other value, for example "DISABLED", gives 2.
     */
    public void setStatus(String statusStr) {
        edited = true;
        Integer status;
        if (statusStr.equalsIgnoreCase("ENABLED")) {
            status = 1;
        } else  {
            status = 2;
        }
        service.setStatus(status);
    }
	
	@Override
	public String toString() {
		return service.toString();
	}
	
	/**
	 * An unedited service can never finish. Otherwise every check runs and any miss makes the
	 * result false: service name, properties name, at least one connection, an input interface
	 * with a message name, and a first output interface with a message name.
	 */
	public boolean canFinish() {
		boolean retVal = true;
		if (!edited) {
			retVal = false;

		  } else {
			String serviceName = service.getServiceName();
			if (serviceName == null || serviceName.isEmpty()) {
				retVal = false;
			}
			String propertiesProfName = service.getServicePropertyName();
			if (propertiesProfName == null || propertiesProfName.isEmpty()) {
				retVal = false;
			}
			if (service.getServiceConnections().size() == 0) {
				retVal = false;
			}
			GatewayMetadataInterface inputInterface = service.getServiceInputInterface();
			if (inputInterface == null) {
				retVal = false;
			} else {
				String inputMsgName = inputInterface.getMetadataName();
				if (inputMsgName == null || inputMsgName.isEmpty()) {
					retVal = false;
				}
			}
			// the output list is empty after the output interface has been cleared
			List<GatewayMetadataInterface> outputInterfaces = service.getServiceOutputInterface();
			GatewayMetadataInterface outputInterface = null;
			if (outputInterfaces != null && !outputInterfaces.isEmpty()) {
				outputInterface = outputInterfaces.get(0);
			}
			if (outputInterface == null) {
				retVal = false;
			} else {
				String outputMsgName = outputInterface.getMetadataName();
				if (outputMsgName == null || outputMsgName.isEmpty()) {
					retVal = false;
				}
			}
		}
		return retVal;
	}

	public boolean isMessageEdited() {
		return messageEdited;
	}
	
	/**
	 * Clears only the message flag; the general edited flag stays set.
	 */
	public void resetMessageEdited() {
		messageEdited = false;
	}
	
	public boolean isServiceEdited() {
		return edited;
	}
	
	/**
	 * Writes the current service model through ProjectTreeFileHelper; neither edit flag is reset
	 * afterwards.
	 */
	public void doSave() throws JAXBException, CoreException {
		ProjectTreeFileHelper.marshallzCEEService(service);
	}

	/**
	 * Same value as getResourceName, the resource name doubling as the transaction code.
	 */
	public String getSelectedTrancode() {
		return service.getResourceName();
	}
	
	public String getSelectedInputMsgName() {
		String retVal = null;
		GatewayMetadataInterface inputInterface = service.getServiceInputInterface();
		if (inputInterface != null) {
			retVal = inputInterface.getMetadataName();
		}
		return retVal;
	}
	
	/**
	 * Returns null instead of failing when no output interface exists, for example after
	 * clearInterface(1).
	 */
	public String getSelectedOutputMsgName() {
		String retVal = null;
		List<GatewayMetadataInterface> outputInterface = service.getServiceOutputInterface();
		if (outputInterface != null && outputInterface.size() > 0) {
			retVal = outputInterface.get(0).getMetadataName();
		}
		return retVal;
	}

	/**
	 * These lists stay null until updateMsgListsForSelectedPgmName finds a match.
	 */
	public List<String> getRequestDataStructuresForSelectedPgmInterface() {
		return allRequestDataStructures;
	}
	
	public List<String> getResponseDataStructuresForSelectedPgmInterface() {
		return allResponseDataStructures;
	}
	
	public List<String> getAllPgmInterfaces() {
		return allPgmInterfaces;
	}

	/**
	 * Both sides are trimmed before comparing, so " PGMA " matches "PGMA"; allPgmInterfaces must
	 * already be filled by updateMsgListsForSelectedPgmName.
	 */
	public boolean pgmNameExists(String pgmName) {
		boolean retVal = false;
		for (int i = 0; i < allPgmInterfaces.size(); i++) {
			if (pgmName.trim().equals(allPgmInterfaces.get(i).trim())) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}
}
