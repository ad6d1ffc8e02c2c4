package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node.Jsd2XsdArrayNode;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node.Jsd2XsdNode;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node.Jsd2XsdNodeUtil;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node.Jsd2XsdObjectArrayNode;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node.Jsd2XsdObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceFactoryImpl;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDFractionDigitsFacet;
import org.eclipse.xsd.XSDMaxInclusiveFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinInclusiveFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.impl.XSDFactoryImpl;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

// JSON === array(0..1) or array(1) or object(1) or object(0..1)
// XML ===  element(0..1) or element(1) or sequence(1..*) or sequence(0..*)
public class Jsd2XsdConverter {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor Inc. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$

	private static ObjectMapper jsonMapper = new ObjectMapper(new JsonFactory());
	private static final IZosConnectXsdSimpleTypes xsdSimpleTypes;
	private XSDFactory xsdFactory;
	private String qNamePrefix = "xsd";

	private String globalElementName;
	private String targetNamespace;
	private String targetNamespacePrefix;

	
	private XSDSchema xsdSchema;
	private XSDSchema schema;
	
	private JsonNode jsonTreeHead;
	private List<Jsd2XsdNode> jsd2XsdNodes;
	private Resource resource;
	
    private JsonInputFormat inputType;
    private XsdOutputFormat outputType;
	
	private Object jsonInput;
	private Object output;
	private IJsd2XsdConverterVisitor visitor;
	
	private boolean globalElementGenerated = false;

	static {
		//Using JSON mapper to read in the .JSD file
        //Tell the Object Mapper to fail if it comes across any field in the JSON schema which is not in the target POJO
        jsonMapper.enable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        //Wrap exceptions with a JsonMappingException including the source reference
        jsonMapper.enable(DeserializationFeature.WRAP_EXCEPTIONS);
        //Use BigDecimal for floats
        jsonMapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
        //Use BigInteger for integers
        jsonMapper.enable(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS);

        xsdSimpleTypes = ZosConnectXsdSimpleTypes.getInstance();
	}
	
	/**
	 * The JsonInputFormat specifies the format of the source JSON passed to
	 * the converter. Valid internal inputs are: FILE, FILE_PATH, TEXT
	 * URL support not added yet. The format used determines how the converter
	 * reads the input data.
	 *
	 */
	protected enum JsonInputFormat {
		/**
		 * Creates an input stream from a file path passed in as a String.
		 */
		FILE_PATH,

		/**
		 * Creates an input stream from a file passed in via the File object.
		 */
		FILE,

		/**
		 * Reads the JSON from a text String.
		 */
		TEXT,

		/**
		 * Reserved for a URL; no input is read for it.
		 */
		URL,
	}
	
	protected enum XsdOutputFormat {
		/**
		 * Creates an output stream to a file path passed in as a String.
		 */
		FILE_PATH,

		/**
		 * Creates an output stream to a file passed in via the File object.
		 */
		FILE,

		/**
		 * Writes to a ByteArrayOutputStream (a new one if none is passed in).
		 */
		OUTPUT_STREAM,

		/**
		 * Uses a Resource object for output
		 */
		RESOURCE,
	}

	public Jsd2XsdConverter() throws JsonProcessingException, IOException {

		
	}

	protected void setInput (JsonInputFormat inputType, Object inputObject) {
		this.inputType = inputType;
		this.jsonInput = inputObject;
	}
	
	protected void setOutput (XsdOutputFormat outputType, Object outputObject) {
		this.outputType = outputType;
		this.output = outputObject;
	}
	
    /**
     * URL and any unknown input type leave jsonTreeHead unchanged, which is null on a first run,
     * so run fails at the "properties" lookup.
     */
    private JsonNode initInputJsonTree() throws JsonProcessingException, IOException {
   	 
    	switch (this.inputType) {
  	 
    		case FILE_PATH:
    			// The stream opened here is not closed in this method.
    			FileInputStream jsonFile = new FileInputStream(
    														new File((String)jsonInput)
    														);
    			this.jsonTreeHead = jsonMapper.readTree(jsonFile);
    			break;
    	 
    		case FILE:
    			jsonFile = new FileInputStream((File)jsonInput);
    			this.jsonTreeHead = jsonMapper.readTree(jsonFile);
    			break;
    	 
    		case TEXT:
    			this.jsonTreeHead = jsonMapper.readTree((String)jsonInput);
    			break;
    	 
    		case URL:
    				// URL input is not read
    		default:
    			break;
    	}
      	 
        return jsonTreeHead;
    }
    
    /**
     * Each case sets the resource, and file cases also open the output stream that saveResource
     * writes to later. The RESOURCE case falls through to default, which only breaks.
     */
    private Resource initOutputSource() throws IOException {
    	switch ( this.outputType) {
    	case FILE_PATH:
    		File file = new File((String)this.output);
    		this.fileOutputStream = new FileOutputStream(file);
    		this.resource = createXSDResource(new File((String)this.output));
    		break;
    	case FILE:
    		this.fileOutputStream = new FileOutputStream((File)this.output);
    		this.resource = createXSDResource((File)this.output);
    		break;
    	case OUTPUT_STREAM:
    		this.byteOutputStream = (ByteArrayOutputStream) this.output;
    		ResourceSet resourceSet = new ResourceSetImpl();
            resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(
                       "*", new XMLResourceFactoryImpl());
            // An empty URI is enough because this resource is never saved by URI; its schema is
            // serialized into the byte stream instead.
            this.resource = resourceSet.createResource(URI.createURI(""), "");
            // A null output object in OUTPUT_STREAM mode gets a fresh stream, readable afterwards
            // through getByteOutputStream.
            if ( this.byteOutputStream == null ) {
            	this.byteOutputStream = new ByteArrayOutputStream();
            
            }
    		break;
    	case RESOURCE:
    		this.fileOutputStream = null;
    		this.resource = (Resource)this.output;
    	default:
    		break;
    	
    	}    		
    	return this.resource;
    }
    
    private ByteArrayOutputStream byteOutputStream;
    private FileOutputStream fileOutputStream;

    private void init() throws JsonProcessingException, IOException {
    	
    	//Initialize the JSON input stream
        this.jsonTreeHead = initInputJsonTree();

    	//Initialize resource
        this.resource = initOutputSource();

        //Initialize a new XML Schema model Object (an XSDSchema instance)
        this.xsdSchema = XSDFactory.eINSTANCE.createXSDSchema();
        // The schema-for-schema supplies the built-in named types (string, integer, decimal and so
        // on) that getNamedType looks up as base types.
        this.schema = XSDSchemaImpl.getSchemaForSchema("http://www.w3.org/2001/XMLSchema");

        //Define some configuration properties of the XSD Schema
        this.xsdSchema.setSchemaForSchemaQNamePrefix(getQNamePrefix());
        //Get the map of prefixes to namespaces
        Map<String, String> qNamePrefixToNamespaceMap = this.xsdSchema.getQNamePrefixToNamespaceMap();
        //Updating the namespace map with the target namespace prefix and target namespace
        this.xsdSchema.setTargetNamespace(this.getTargetNamespace());
        // The target namespace prefix is mapped before updateElement so the DOM element written
        // out carries the namespace declarations.
        qNamePrefixToNamespaceMap.put(this.getTargetNamespacePrefix(), this.xsdSchema.getTargetNamespace());
        // Add the mapping of xsd prefix to [http://www.w3.org/2001/XMLSchema]
        qNamePrefixToNamespaceMap.put(this.xsdSchema.getSchemaForSchemaQNamePrefix(),
                                      "http://www.w3.org/2001/XMLSchema");
        this.xsdSchema.updateElement();
        
        //Add the schema to the resource
        EList<EObject> contents = this.resource.getContents();
        contents.add(this.xsdSchema);
        // For file outputs the still-empty schema is saved once here, which creates or truncates
        // the target file before conversion starts.
        if ( outputType == XsdOutputFormat.FILE || outputType == XsdOutputFormat.FILE_PATH ) {
        	this.resource.save(Collections.emptyMap());
        }
        //Initialize a new XSD Factory instance
        this.xsdFactory = XSDFactoryImpl.init();
    }

    /**
     * Generate the XSD output.
     */
    public void run() throws ParserConfigurationException, FileNotFoundException, IOException, Jsd2XsdException {
        
        init();

        //Get the map of properties from the JSON input. In JSON, a schema is usually surrounded by an 
        // element which includes a type of object and a properties array. We will get inside of this
        // surrounding element so that we only need to parse the inner part of what the user sent us.
        JsonNode topProperties = jsonTreeHead.get("properties");
        //Set up a Json iterator - if the top level properties exist, we will iterate through them,
        // otherwise we will set up an empty iterator
        Iterator<Map.Entry<String,JsonNode>> topFields = null;
        // An input without "properties" gets an empty iterator, so the counting below sees zero
        // fields instead of failing on null.
        if (topProperties != null) {
        	topFields = topProperties.fields();
        }
        else {
        	Map<String, JsonNode> dummyMap = new HashMap<String, JsonNode>();
        	topFields = dummyMap.entrySet().iterator();
        }
        
        //loop through the input a first time to make sure we aren't dealing with more than one top level element
        Map.Entry<String,JsonNode> firstTopField = null;
        String firstTopFieldName = null;
        JsonNode firstTopFieldNode = null;
        String firstTopFieldType = null;
        int topFieldCount = 0;

        if (topFields.hasNext()) {
            firstTopField = topFields.next();
            firstTopFieldName = firstTopField.getKey();
            firstTopFieldNode = firstTopField.getValue();
            firstTopFieldType = getFirstTypeAsText(firstTopFieldNode);
            topFieldCount++;
        }
        // Only the count is needed past the first field; the remaining entries are skipped, not
        // inspected.
        while (topFields.hasNext()) {
            topFieldCount++;
            topFields.next();
        }
        
        //If the first and only visible top-level field is an array, we need to get it's type to 
        // determine if it's an object.
        if ("array".equals(firstTopFieldType)) {
            // Only an array's items type decides whether it counts as an object here; an array of
            // objects with one top-level field is kept as the root without a wrapper.
            JsonNode firstTopFieldItems = firstTopFieldNode.get("items");
            firstTopFieldType = (firstTopFieldItems != null) ? getFirstTypeAsText(firstTopFieldItems) : null;
        }

        //If there is only one top level field and it is a type:object, we will assume that's our global/root element.
        // We will set this as the global/root element name and process it as such. Otherwise, we will need to add in a wrapper
        // element using the visitor's generated wrapper name and ((re)set the json that will be processed to be an additional
        // top level element.
        globalElementGenerated = false;
        // A wrapper object is built whenever the single top-level field is not an object (after
        // unwrapping an array to its items), or whenever there are zero or several top-level
        // fields. With no top-level properties at all, firstTopFieldType stays null, so a wrapper
        // is still built and the properties set on it are null.
        if (!"object".equals(firstTopFieldType) || topFieldCount > 1) {
        	//Create the wrapper
        	ObjectNode newJsonTreeHead = jsonMapper.createObjectNode();
            newJsonTreeHead.put("type", "object");
            newJsonTreeHead.set("properties", topProperties);
            jsonTreeHead = newJsonTreeHead;
            globalElementGenerated = true;
        }
        
        //  Global element name has three possible initialization values.
        //  1. Set beforehand through setGlobalElementName(globalElementName)
        //  2. Set from the visitor generated wrapper name
        //     This name generated is dependent on the visitor and provided by
        //     visitor.getWrapperObjectName();
        //  3. Set to the first/(only) top-level element (name only)
        if (StringUtils.isBlank(getGlobalElementName())) {
        	//If we generated a global element and have a visitor supplied wrapper name, use it as the global element
            if (globalElementGenerated && visitor != null) {
                setGlobalElementName(visitor.getWrapperObjectName());
            }
            else {
            	//If we generated a global element without a visitor, name it after the original top-level element name
            	//Otherwise, if we are only looping through arrays this will set our global element properly
                setGlobalElementName(firstTopFieldName);
            }
        }

        //If we can't set the global element name, we won't be able to name any of our stuff, so let's get the error out to the user
        if (StringUtils.isBlank(getGlobalElementName())) {
            throw new Jsd2XsdException(Xlat.error("ERROR_JSD2XSD_ROOT_REQUIRED"));
        }

        //Store all of our Jsd2Xsd nodes in a flat list in pre-order
        try {
        	
            // The last argument is true only when no wrapper was built, so the node utility knows
            // the tree head is the user's own single top-level object. The list is in pre-order,
            // so element 0 is always the root node.
            jsd2XsdNodes = Jsd2XsdNodeUtil.getJsd2XsdNodesPreOrder(getGlobalElementName(), jsonTreeHead, !globalElementGenerated);

            //Create complex type definitions; add sequences, create elements, and populate complex types with new elements
            createComplexTypeDefinitions();

            // A root that is neither an object nor an object array gets no global element here;
            // only its named types end up in the schema.
            Jsd2XsdNode rootJsd2XsdNode = jsd2XsdNodes.get(0);
            if (rootJsd2XsdNode instanceof Jsd2XsdObjectNode) {
                createXSDRootElement((Jsd2XsdObjectNode) rootJsd2XsdNode);
            }
            else if (rootJsd2XsdNode instanceof Jsd2XsdObjectArrayNode) {
                createXSDRootElement((Jsd2XsdObjectArrayNode) rootJsd2XsdNode);
            }
            
            populateComplexTypes();
            //Write out the XSD Schema to the resource
            if ( this.outputType == XsdOutputFormat.FILE || this.outputType == XsdOutputFormat.FILE_PATH ) {
                saveResource(this.resource);
            }
            else {
                saveResource(this.resource);
            }
        }
        catch (Exception e) {
            throw new Jsd2XsdException(Xlat.error("ERROR_JSD2XSD_PARSE_ERROR"));
        }
    }

    //Populate all of the complex types in the list - we do this after all the type definitions are created 
    // - this allows the loading Of model group/sequence/nested object elements
    private void populateComplexTypes() throws Jsd2XsdException {
		//For every element in the list, we have to add its content as needed
		//If the current node is a complex node -type is object or array of objects-, it requires a model group sequence to be 
        // added to its contents.
        for (Jsd2XsdNode jsd2XsdNode : jsd2XsdNodes) {
            //Ensure we have a valid type definition to work with
            if (jsd2XsdNode.getXsdTypeDef() instanceof XSDComplexTypeDefinition) {
                XSDComplexTypeDefinition xsdComplexTypeDef = (XSDComplexTypeDefinition) jsd2XsdNode.getXsdTypeDef();
                //If it's an object or an object array we will need our model group and associated elements
                //  Otherwise, we will have an empty complex type or a simple type array.
                // Ex: If base type=string => These don't need a sequence within the Xsd Type Definitions
                if (jsd2XsdNode instanceof Jsd2XsdObjectNode || jsd2XsdNode instanceof Jsd2XsdObjectArrayNode) {
                    //Add a sequence model element to the current complex type
                    XSDModelGroup xsdModelGroup = insertSequence(xsdComplexTypeDef);
                    //Iterate through each of the child nodes and add them all to the model group sequence
                    for (Jsd2XsdNode content : jsd2XsdNode.getContents()) {
                        addObjectToSequence(resource,xsdModelGroup, content);
                    }
                }
            }
        }
    }

    //Define shell of complex type definitions which can be populated later
    private void createComplexTypeDefinitions() throws Jsd2XsdException {
        //For every object, object array or array node in the list, a named type definition is added to the schema
        for (Jsd2XsdNode jsd2XsdNode : jsd2XsdNodes) {
            String typeName = null;
            //Pull out the name of this type so we can name it uniquely, as necessary
            // (this is for collision handling)
            if (jsd2XsdNode.isNameUnique()) {
                typeName = jsd2XsdNode.getName();
            }
            else {
                //Even though it may exceed maxLength, we will use the path
                typeName = jsd2XsdNode.getPath();
            }

            //If this is a complex object or an array of complex objects, we will assume it needs to get its own complex type,
            // named after the node
            if (jsd2XsdNode instanceof Jsd2XsdObjectNode || jsd2XsdNode instanceof Jsd2XsdObjectArrayNode) {
                XSDTypeDefinition xsdTypeDef = xsdFactory.createXSDComplexTypeDefinition();
                xsdTypeDef.setName(typeName);
                xsdTypeDef.setTargetNamespace(xsdSchema.getTargetNamespace());
                ((XSDSchema)resource.getContents().get(0)).getContents().add(xsdTypeDef);
                jsd2XsdNode.setXsdTypeDef(xsdTypeDef);
            }
            else if (jsd2XsdNode instanceof Jsd2XsdArrayNode) {
                //In this case, we want to pull out the first child's type definition and use it as a simple type or empty 
                // complex type of our own
                XSDParticle xsdArrayParticle = createParticleFromJsonNode(jsd2XsdNode.getContents().get(0));
                XSDElementDeclaration xsdElemDec = (XSDElementDeclaration) xsdArrayParticle.getTerm();
                XSDTypeDefinition xsdBaseTypeDef = xsdElemDec.getAnonymousTypeDefinition();
                xsdBaseTypeDef.setName(typeName);
                ((XSDSchema)resource.getContents().get(0)).getContents().add(xsdBaseTypeDef);
                jsd2XsdNode.setXsdTypeDef(xsdBaseTypeDef);
            }
        }
    }

    /**
     * The root element is inserted at index 0 so it comes before all the type definitions in the
     * schema.
     */
    private void createXSDRootElement(Jsd2XsdObjectNode rootJsd2XsdNode) throws Jsd2XsdException {
        //Create the global element typed by the root's complex type
        XSDElementDeclaration rootElement = xsdFactory.createXSDElementDeclaration();
        rootElement.setName(globalElementName);
        XSDComplexTypeDefinition rootType = (XSDComplexTypeDefinition) rootJsd2XsdNode.getXsdTypeDef();
        rootElement.setTypeDefinition(rootType);
        ((XSDSchema)resource.getContents().get(0)).getContents().add(0, rootElement);
    }

    /**
     * An object array at the root cannot be the element's type directly, so a complex type named
     * after the global element wraps it in a sequence holding the repeating array element. Type
     * and element are both inserted at index 0, the element last, so the element ends up first.
     */
    private void createXSDRootElement(Jsd2XsdObjectArrayNode rootJsd2XsdNode) throws Jsd2XsdException {
        XSDElementDeclaration rootElement = xsdFactory.createXSDElementDeclaration();
        rootElement.setName(globalElementName);
        XSDComplexTypeDefinition rootXsdTypeDef = xsdFactory.createXSDComplexTypeDefinition();
        rootXsdTypeDef.setName(globalElementName);
        rootXsdTypeDef.setTargetNamespace(xsdSchema.getTargetNamespace());
        XSDModelGroup rootXsdSequence = insertSequence(rootXsdTypeDef);
        addObjectToSequence(resource,rootXsdSequence, rootJsd2XsdNode);
        rootElement.setTypeDefinition(rootXsdTypeDef);
        ((XSDSchema)resource.getContents().get(0)).getContents().add(0, rootXsdTypeDef);
        ((XSDSchema)resource.getContents().get(0)).getContents().add(0, rootElement);
    }
    
    private Resource createXSDResource(File file) throws IOException {
        ResourceSet resourceSet = new ResourceSetImpl();
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(
                "*", new XMLResourceFactoryImpl());
        return resourceSet.createResource(URI.createFileURI(file.getAbsolutePath()));
	}
	
	public String getTargetNamespacePrefix() {
        return this.targetNamespacePrefix;
    }

    protected void setTargetNamespacePrefix(String targetNamespacePrefix) {
        this.targetNamespacePrefix = targetNamespacePrefix;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    protected void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public String getQNamePrefix() {
        return this.qNamePrefix;
    }
    
    protected void setQNamePrefix (String qNamePrefix) {
    	this.qNamePrefix = qNamePrefix;
    }
    
    public String getGlobalElementName() {
        return this.globalElementName;
    }
    
    public ByteArrayOutputStream getByteOutputStream() {
    	return this.byteOutputStream;
    }
    
    public FileOutputStream getFileOutputStream() {
    	return this.fileOutputStream;
    }

    protected void setGlobalElementName(String generatedRootName) {
        this.globalElementName = generatedRootName;
    }

    private void saveResource(Resource resource) throws IOException {
    	if ( this.outputType == XsdOutputFormat.FILE || this.outputType == XsdOutputFormat.FILE_PATH ) {
            XSDResourceImpl.serialize(this.fileOutputStream, ((XSDSchema)resource.getContents().get(0)).getElement());
    	}
    	else if ( this.outputType == XsdOutputFormat.OUTPUT_STREAM ) {
    		XSDResourceImpl.serialize(this.byteOutputStream, ((XSDSchema)resource.getContents().get(0)).getElement());
    	}
    	else if ( this.outputType == XsdOutputFormat.RESOURCE ) {
    		// Nothing to serialize; the schema stays in the resource
    	}
    }

    //Get and return a sequence object (model group element)
    private XSDModelGroup insertSequence(XSDComplexTypeDefinition arrayTypeDefinition) {
    	//Instantiate a new XSD Particle object
    	XSDParticle xsdParticle = xsdFactory.createXSDParticle();
    	//Instantiate a new XSD Model Group object (codified in a model group definition)
    	XSDModelGroup modelGroup = xsdFactory.createXSDModelGroup();
    	
    	//Set the model group as a sequence
    	modelGroup.setCompositor(XSDCompositor.SEQUENCE_LITERAL);
    	
    	//Set the new particle containing the model group as the content of the array object
    	xsdParticle.setContent(modelGroup);
    	arrayTypeDefinition.setContent(xsdParticle);
    	
    	return modelGroup;
	}

    /**
     * The particle is added to the sequence before annotation, so the element is already in the
     * schema tree when app info is set on it.
     */
    private void addObjectToSequence(Resource resource, XSDModelGroup sequence, Jsd2XsdNode jsd2XsdNode) throws Jsd2XsdException {
        XSDParticle xsdParticle = createParticleFromJsonNode(jsd2XsdNode);
        EList<XSDParticle> sequenceContents = sequence.getContents();
        sequenceContents.add(xsdParticle);
        annotateXSDParticle(xsdParticle, jsd2XsdNode);
    }

    /**
     * An array particle keeps the min and max occurrences set from minItems and maxItems, so the
     * not-required rule is applied only to the other types. A "null" type stops the conversion;
     * any other unrecognized type returns an empty particle.
     */
    private XSDParticle createParticleFromJsonNode(Jsd2XsdNode jsd2XsdNode) throws Jsd2XsdException {
        XSDParticle xsdParticle = xsdFactory.createXSDParticle();
        boolean required = jsd2XsdNode.isRequired();
        String type = jsd2XsdNode.getFirstTypeAsText();

        if (type.equals("object")) {
            XSDElementDeclaration element = createXSDElementFromJsonObject(jsd2XsdNode);
            xsdParticle.setContent(element);
            if (!required) {
                xsdParticle.setMinOccurs(0);
            }
        }
        else if (type.equals("array")) {
            XSDElementDeclaration element = createXSDSequenceFromJsonArray(xsdParticle, jsd2XsdNode);
            xsdParticle.setContent(element);
        }
        else if (type.equals("string")) {
            XSDElementDeclaration element = createXSDStringFromJsonString(jsd2XsdNode);
            xsdParticle.setContent(element);
            if (!required) {
                xsdParticle.setMinOccurs(0);
            }
        }
        else if (type.equals("integer")) {
        	XSDElementDeclaration element = createXSDIntegerFromJsonInteger(jsd2XsdNode);
        	xsdParticle.setContent(element);
        	if (!required) {
        		xsdParticle.setMinOccurs(0);
        	}
        }
        else if (type.equals("number")){
        	XSDElementDeclaration element = createXSDNumberFromJsonNumber(jsd2XsdNode);
        	xsdParticle.setContent(element);
        	if (!required) {
        		xsdParticle.setMinOccurs(0);
        	}
        }        
        else if (type.equals("boolean")){
        	XSDElementDeclaration element = createXSDBooleanFromJsonBoolean(jsd2XsdNode);
        	xsdParticle.setContent(element);
        	if (!required) {
        		xsdParticle.setMinOccurs(0);
        	}
        }
        else if (type.equals("null")) {
            throw new Jsd2XsdException(Xlat.error("ERROR_JSD2XSD_MISSING_TYPE"));
        }
        
        return xsdParticle;
	}

	private XSDElementDeclaration createXSDIntegerFromJsonInteger(Jsd2XsdNode jsd2XsdNode) {
		XSDElementDeclaration element = xsdFactory.createXSDElementDeclaration();
		element.setName(jsd2XsdNode.getName());
		
		//Creating anonymous simple type definition
	    //Avoid creating a named type because it might cause conflict when there are similar property names in different parts of the JSD
	    //e.g. resident and Drivers_foo_resident1_2
	    XSDSimpleTypeDefinition simpleTypeDefinition = xsdFactory.createXSDSimpleTypeDefinition();
	    
	    XSDSimpleTypeDefinition integerTypeDefinition = (XSDSimpleTypeDefinition) getNamedType(this.schema, "integer");

	    //Inheriting from integer type
	    simpleTypeDefinition.setBaseTypeDefinition(integerTypeDefinition);
	    
	    //Getting ranges and defaults
	    JsonNode minValue = jsd2XsdNode.get("minimum");
	    JsonNode maxValue = jsd2XsdNode.get("maximum");
	    JsonNode defaultValue = jsd2XsdNode.get("default");

	    if (minValue != null) {
	        String minVal = minValue.asText();
		    XSDMinInclusiveFacet minInclusiveFacet = XSDFactory.eINSTANCE.createXSDMinInclusiveFacet();
		    minInclusiveFacet.setLexicalValue(minVal);
		    simpleTypeDefinition.getFacetContents().add(minInclusiveFacet);
	    }

	    if (maxValue != null) {
	        String maxVal = maxValue.asText();
		    XSDMaxInclusiveFacet maxInclusiveFacet = XSDFactory.eINSTANCE.createXSDMaxInclusiveFacet();
		    maxInclusiveFacet.setLexicalValue(maxVal);
		    simpleTypeDefinition.getFacetContents().add(maxInclusiveFacet);
	    }

	    if (defaultValue != null) {
	        String defaultVal = defaultValue.asText();
	        element.setConstraint(XSDConstraint.DEFAULT_LITERAL);
	        element.setLexicalValue(defaultVal);
	    }
		
		//Setting nillable
	    //In a schema, a nillable value is specified by the XSI:nil="true" instance attribute
	    if (jsd2XsdNode.isNullableType()) {
	        element.setNillable(true);
	    }
   
	    element.setAnonymousTypeDefinition(simpleTypeDefinition);

		return element;
	}

	/**
     * Returns a named type from the schema
     * 
     * @param schema the schema to search
     * @param typeName the name of the type to get
     * @return the named type, or null if empty or not found
     */
    public static XSDTypeDefinition getNamedType(XSDSchema schema, String typeName)
    {
      // Only top-level type definitions of the given schema are searched, by local name; a null
      // schema or name gives null.
      if (schema != null && typeName != null)
      {
        List<XSDTypeDefinition> contents = schema.getTypeDefinitions();
        for (Object item : contents)
        {
          if (typeName.equals(((XSDTypeDefinition)item).getName()))
          {
            return (XSDTypeDefinition)item;
          }
        }
      }
      return null;
    }

	private XSDElementDeclaration createXSDBooleanFromJsonBoolean(Jsd2XsdNode jsd2XsdNode) {
		XSDElementDeclaration element = xsdFactory.createXSDElementDeclaration();
		element.setName(jsd2XsdNode.getName());
	    XSDSimpleTypeDefinition simpleTypeDefinition = xsdFactory.createXSDSimpleTypeDefinition();

	    XSDSimpleTypeDefinition booleanTypeDefinition = (XSDSimpleTypeDefinition) getNamedType(this.schema, "boolean");
	    simpleTypeDefinition.setBaseTypeDefinition(booleanTypeDefinition);
	    element.setAnonymousTypeDefinition(simpleTypeDefinition);
	    
	    JsonNode defaultValue = jsd2XsdNode.get("default");
	    if (defaultValue != null) {
	        String defaultVal = defaultValue.asText();
	        element.setConstraint(XSDConstraint.DEFAULT_LITERAL);
	        element.setLexicalValue(defaultVal);
	    }
	    
	    //Setting nillable
	    //In a schema, a nillable value is specified by the XSI:nil="true" instance attribute
	    if (jsd2XsdNode.isNullableType()) {
	        element.setNillable(true);
	    }
		return element;
	}

	private XSDElementDeclaration createXSDNumberFromJsonNumber(Jsd2XsdNode jsd2XsdNode) {
		XSDElementDeclaration element = xsdFactory.createXSDElementDeclaration();;
	    element.setName(jsd2XsdNode.getName());
	  
	    //Creating anonymous simple type definition
	    //Avoid creating a named type because it might cause conflict when there are similar property names in different parts of the JSD
	    //e.g. resident and Drivers_foo_resident1_2
	    XSDSimpleTypeDefinition simpleTypeDefinition = xsdFactory.createXSDSimpleTypeDefinition();
	    
	    //Getting ranges and defaults
	    JsonNode minValueNode = jsd2XsdNode.get("minimum");
	    JsonNode maxValueNode = jsd2XsdNode.get("maximum");
	    JsonNode mulValueNode = jsd2XsdNode.get("multipleOf");
	    //multipleOf without fraction digits is integer
	    //otherwise float, double or decimal depending on format
	    JsonNode fmtValueNode = jsd2XsdNode.get("format");
	    JsonNode defaultValue = jsd2XsdNode.get("default");

	    //Since all JSD properties are optional - value defaults must be explicitly defined
	    BigDecimal minValue = (minValueNode != null) ? minValueNode.decimalValue() : BigDecimal.ZERO;
	    BigDecimal maxValue = (maxValueNode != null) ? maxValueNode.decimalValue() : BigDecimal.ZERO;
	    BigDecimal mulValue = (mulValueNode != null) ? mulValueNode.decimalValue() : BigDecimal.ZERO;
	    String fmtValue = (fmtValueNode != null) ? fmtValueNode.asText() : "";

	    // A multipleOf with no fractional part makes the value an XSD integer, whatever the format
	    // says; for example 5 gives integer, while 0.01 gives a decimal with fractionDigits 2.
	    boolean isInteger = ((mulValueNode != null) && (mulValue.scale() == 0));
	    boolean isFloat = ((!isInteger) && ("float".equals(fmtValue)));
	    boolean isDouble =((!isInteger) && ("double".equals(fmtValue)));;
	    
	    //Inheriting from number type
	    XSDSimpleTypeDefinition numberTypeDefiniton = null;
	    if (isInteger) {
	    	 numberTypeDefiniton = (XSDSimpleTypeDefinition) getNamedType(this.schema, "integer");
	    }
	    else if (isFloat) {
	    	numberTypeDefiniton = (XSDSimpleTypeDefinition) getNamedType(this.schema, "float");
	    }
	    else if (isDouble) {
	    	numberTypeDefiniton = (XSDSimpleTypeDefinition) getNamedType(this.schema, "double");
	    }
	    else {  // we will treat anything else as decimal		
	    	numberTypeDefiniton = (XSDSimpleTypeDefinition) getNamedType(this.schema, "decimal");
	    }
	    
	    simpleTypeDefinition.setBaseTypeDefinition(numberTypeDefiniton);
	    
	    //Value must be within the range [minVal, maxVal]
	    if (minValueNode != null) {
		    XSDMinInclusiveFacet minInclusiveFacet = XSDFactory.eINSTANCE.createXSDMinInclusiveFacet();
		    // toPlainString keeps the facet free of exponent notation; for example 1E+3 is written
		    // as 1000.
		    minInclusiveFacet.setLexicalValue(minValue.toPlainString());
		    simpleTypeDefinition.getFacetContents().add(minInclusiveFacet);
	    }

	    if (maxValueNode != null) {
		    XSDMaxInclusiveFacet maxInclusiveFacet = XSDFactory.eINSTANCE.createXSDMaxInclusiveFacet();
		    maxInclusiveFacet.setLexicalValue(maxValue.toPlainString());
		    simpleTypeDefinition.getFacetContents().add(maxInclusiveFacet);	    	
	    }
	    
	    //Value must have no more than scale of mulValue decimals
	    if ((mulValueNode != null) && !isInteger) {
	    	Integer fractionDigits = mulValue.scale();
	    	XSDFractionDigitsFacet fractionalFacet = XSDFactory.eINSTANCE.createXSDFractionDigitsFacet();
	    	fractionalFacet.setLexicalValue(fractionDigits.toString());
	    	simpleTypeDefinition.getFacetContents().add(fractionalFacet);    	
	    }
	    
	    if (defaultValue != null) {
	        String defaultVal = defaultValue.asText();
	        element.setConstraint(XSDConstraint.DEFAULT_LITERAL);
	        element.setLexicalValue(defaultVal);
	    }
	    //Setting nillable
	    //In a schema, a nillable value is specified by the XSI:nil="true" instance attribute
	    if (jsd2XsdNode.isNullableType()) {
	        element.setNillable(true);
	    }
	    
	    element.setAnonymousTypeDefinition(simpleTypeDefinition);
		return element;
	}

    //Sets up and returns an XSDElementDeclaration object to define a string element in the model group 
    private XSDElementDeclaration createXSDStringFromJsonString(Jsd2XsdNode jsd2XsdNode) {
    	
	    //Instantiate a new XSDElementDeclaration object to create an element in our schema
	    XSDElementDeclaration element = xsdFactory.createXSDElementDeclaration();
	    
	    //Set the name of the element
	    element.setName(jsd2XsdNode.getName());

	    //Creating anonymous simple type definition
	    //Avoid creating a named type because it might cause conflict when there are similar property names in different parts of the JSD
	    //e.g. resident and Drivers_foo_resident1_2
	    XSDSimpleTypeDefinition simpleTypeDefinition = xsdFactory.createXSDSimpleTypeDefinition();
	    
	    XSDSimpleTypeDefinition stringTypeDefinition = (XSDSimpleTypeDefinition) getNamedType(this.schema, "string");

	    //Set the schema-for-schema namespace on the base string type
	    setNamespace(stringTypeDefinition);
	    	    
	    //Inheriting from string type
	    simpleTypeDefinition.setBaseTypeDefinition(stringTypeDefinition);
	    
	    //Getting length and manageable ranges of values and default string
	    JsonNode minLength = jsd2XsdNode.get("minLength");
	    JsonNode maxLength = jsd2XsdNode.get("maxLength");
	    JsonNode defaultValue = jsd2XsdNode.get("default");

	    if (minLength != null) {
	        String minValue = minLength.asText();
		    XSDMinLengthFacet minLengthFacet = XSDFactory.eINSTANCE.createXSDMinLengthFacet();
		    minLengthFacet.setLexicalValue(minValue);
		    simpleTypeDefinition.getFacetContents().add(minLengthFacet);
	    }

	    if (maxLength != null) {
	        String maxValue = maxLength.asText();
		    XSDMaxLengthFacet maxLengthFacet = XSDFactory.eINSTANCE.createXSDMaxLengthFacet();
		    maxLengthFacet.setLexicalValue(maxValue);
		    simpleTypeDefinition.getFacetContents().add(maxLengthFacet);
	    }
	    
	    if (defaultValue != null) {
	        String defaultVal = defaultValue.asText();
	        element.setConstraint(XSDConstraint.DEFAULT_LITERAL);
	        element.setLexicalValue(defaultVal);
	    }

	    //Setting nillable
	    //In a schema, a nillable value is specified by the XSI:nil="true" instance attribute
	    if (jsd2XsdNode.isNullableType()) {
	        element.setNillable(true);
	    }
	    
	    element.setAnonymousTypeDefinition(simpleTypeDefinition);

	    return element;
	}

	private void setNamespace(	XSDSimpleTypeDefinition simpleTypeDefinition) {
		String namespace = xsdSchema.getQNamePrefixToNamespaceMap().get(xsdSchema.getSchemaForSchemaQNamePrefix());
		simpleTypeDefinition.setTargetNamespace(namespace);
	}

    private XSDElementDeclaration createXSDSequenceFromJsonArray(XSDParticle arrayParticle, Jsd2XsdNode jsd2XsdNode) {
        XSDElementDeclaration element = xsdFactory.createXSDElementDeclaration();
        //The temp XSD particle's content is set as the element we just created 
        arrayParticle.setContent(element);
        element.setName(jsd2XsdNode.getName());
        XSDTypeDefinition typeDef = jsd2XsdNode.getXsdTypeDef();
        //The type definition of the element is set to the type definition created for this array node
        element.setTypeDefinition(typeDef);
        JsonNode maxOccurs = jsd2XsdNode.get("maxItems");
        JsonNode minOccurs = jsd2XsdNode.get("minItems");
        //The array particle (array node) maxOccurs is set from maxItems; without it the
        // particle is unbounded (-1).
        if (maxOccurs != null) {
            arrayParticle.setMaxOccurs(maxOccurs.asInt());
        }
        else {
            arrayParticle.setMaxOccurs(-1);
        }
        //The array particle (array node) minOccurs is set from minItems; without it the
        // particle's default is kept.
        if (minOccurs != null) {
            arrayParticle.setMinOccurs(minOccurs.asInt());
        }
        //Set the value of the nillable property
        if (jsd2XsdNode.isNullableType()) {
            element.setNillable(true);
        }
        
        return element;
    }

    private XSDElementDeclaration createXSDElementFromJsonObject(Jsd2XsdNode jsd2XsdNode) {
        XSDElementDeclaration element = xsdFactory.createXSDElementDeclaration();
        element.setName(jsd2XsdNode.getName());
        XSDComplexTypeDefinition typeDefinition = (XSDComplexTypeDefinition)jsd2XsdNode.getXsdTypeDef();
        element.setTypeDefinition(typeDefinition);
        
        if (jsd2XsdNode.isNullableType()) {
            element.setNillable(true);
        }
        
        return element;
    }

    public void annotateXSDParticle(XSDParticle xsdParticle, Jsd2XsdNode jsd2XsdNode) {
    	
	    XSDTerm xsdTerm = xsdParticle.getTerm();
	    if (xsdTerm instanceof XSDElementDeclaration){
	    	annotateXSDElement((XSDElementDeclaration)xsdTerm, jsd2XsdNode);
	    }
    }

    public void annotateXSDElement(XSDElementDeclaration element, Jsd2XsdNode jsd2XsdNode) {
    	// Only simple-typed elements are annotated; object and array elements are skipped.
    	if(ZosConnectXsdUtil.isSimpleElement(element)){
    		annotateXSDElement(element, jsd2XsdNode, (XSDSimpleTypeDefinition) element.getTypeDefinition());
    	}
    }

    public void annotateXSDElement(XSDElementDeclaration element, Jsd2XsdNode jsd2XsdNode, XSDSimpleTypeDefinition simpleType) {
    	// A string element whose JSON format is "date" records the JSON primitive type and format
    	// as app info, so the date meaning survives in the XSD.
    	if(xsdSimpleTypes.isStringType(simpleType)&&fieldHasValue(jsd2XsdNode, "format", "date")){
    		ZosConnectXsdUtil.setJsonSchemaPrimitiveTypeAppInfo(element, JsonSchemaPrimitiveType.STRING);
    		ZosConnectXsdUtil.setJsonSchemaPrimitiveTypeFormatAppInfo(element, JsonSchemaPrimitiveTypeFormat.DATE);
    	}
    } 
    
    /**
     * A missing field counts as no match; the value is compared as text, so a non-string node
     * matches through its text form.
     */
    public static boolean fieldHasValue(Jsd2XsdNode jsd2XsdNode, String fieldName, String fieldValue){
		boolean retVal = false;
		JsonNode valueNode = jsd2XsdNode.get(fieldName);
		String value = valueNode != null ? valueNode.asText() : null;
		if(value != null && value.equals(fieldValue)){
    		retVal = true;
    	}
		return retVal;
	}
    
    /**
     * With a type array the first entry that is not "null" wins, for example ["null","string"]
     * gives "string". It returns null when there is no type or every entry is "null". The node
     * itself must not be null.
     */
    public static String getFirstTypeAsText(JsonNode node) {
        String typeAsText = null;
        JsonNode typeValueNode = node.get("type");
        
        //The type may be a single value or an array of types
        if (typeValueNode instanceof ArrayNode) {
            //This is how we pick up the first specified type. Whatever type is seen first and is not null is designated as the object's type!
            ArrayNode typeArrayNode = (ArrayNode) typeValueNode;
            for (int i = 0; i < typeArrayNode.size() && typeAsText == null; i++) {
                JsonNode typeNode = typeArrayNode.get(i);
                if (!"null".equals(typeNode.asText())) {
                    typeAsText = typeNode.asText();
                }
            }
        }
        else if (typeValueNode != null) {
            typeAsText = typeValueNode.asText();
        }
        
        return typeAsText;
    }

    public void setVisitor(IJsd2XsdConverterVisitor visitor) {
        this.visitor = visitor;
    }
    
    public boolean isGlobalElementGenerated() {
        return globalElementGenerated;
    }

}
