package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.util.EclipseResourceUtils;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.annotations.HttpIn;
import com.ibm.zosconnect.api.mapping.annotations.ZosConnectMappingAnnotations;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectMappingException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectNature;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.MapUtilz;
import com.ibm.zosconnect.ui.common.util.MappingFileUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBModelUtil;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.controllers.visitors.OpenApi2xVisitor;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;
import com.ibm.zosconnect.ui.mapping.util.msl.model.ZCeeInputMappingModel;
import com.ibm.zosconnect.ui.mapping.util.msl.model.ZCeeMappingModel;
import com.ibm.zosconnect.ui.mapping.util.msl.model.ZCeeOutputMappingModel;
import com.ibm.zosconnect.ui.mapping.util.msl.walker.MappingRootWalker;

import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.ObjectProperty;
import io.swagger.models.properties.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDParticleContent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Controller class for a specific mapping root model element. Responsible for
 * updating the API Editor and Service Editor to reflect the changes described
 * in a mapping root file.
 *
 */
public class MappingRootController extends OpenApi2xVisitor {

	
	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. "   
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp."; 
	public static final String TAG = MappingRootController.class.getName();
	
	/**
	 * Temporary Object property name. Used for convenience when manipulating
	 * swagger models. It should not be applicable to mapping file artifact types. 
	 */
	private static final String TEMP_OBJECT_PROPERTY_NAME = "$TEMP$";
	
	/** The API project controller for the parent API project. */
	private ApiProjectController apiProjectController;	
	/** The primary API model (package.xml) controller for the parent API project. */
	private ApiModelController apiModelController;
	/** The Open API Document (swagger.json) controller for the parent API project. */
	private OpenApi2xController apiDocsController;
	/** The API Service Archive controller for the parent API project. */
	private ServiceArchiveController serviceArchiveController;
	
	/** The Service Mapping (mapping.xml). */
	private ZosConnectServiceMapping serviceMapping;
	/** The root of the mapping file/model. Top level element. */
	private MappingRoot mappingRoot;
	/** Boolean indicating if the mapping is for input (true) or output (false). */
	private boolean isInputMapping;
	/** The API project. */
	private IProject apiProject;
	/** The mapping file (*.map) associated with the mapping root document. */
	private IFile mappingFile;
	/** The service archive mapping file (mapping.xml). */
	private IFile serviceMappingFile;
	/** The service archive mapping folder location. */
	private IFolder serviceMappingFolder;
	
	/** The representation of a JSON schema within a mapping root document. */
	private InlinedXMLSchema jsonInlinedXmlSchema;
	/** The representation of an HTTP schema within a mapping root document. */
	private InlinedXMLSchema httpInlinedXmlSchema;
	/** The JSON XML Schema resource model element within a mapping root. */
	private XSDSchema jsonXmlSchema;
	/** The HTTP XML Schema resource model element within a mapping root. */
	private XSDSchema httpXmlSchema;
	
	/** The HTTP method of the mapping, taken from the HTTP inline schema. */
	private MethodValues mappingMethod;
	/** The mapping relative path in the API. */
	private String mappingRelativePath;
	
	/** The sub-class specific mapping model utility class. */
	private ZCeeMappingModel mappingModel;
	
	/**
	 * The initialization steps depend on each other in order: the resources supply the project and
	 * files, the schemas need the mapping file for their error messages, and each controller needs
	 * the one created before it.
	 */
	public MappingRootController(MappingRoot mappingRoot) throws Exception {
		
		// Initialize the mapping root
		this.mappingRoot = mappingRoot;
		
		// Initialize the Eclipse resources
		initEclipseResources();
		
		// Initialize the mapping inline XML schemas (JSON and HTTP)
		initSchemas();
		
		// Initialize the API Project Controller
		initApiProjectController();
		
		// Initialize the API Model (package.xml) Controller
		initApiModelController();
		
		// Initialize the API Docs (swagger.json) Controller
		initApiDocsController();
		
		// Initialize the API Service Archive Controller
		initServiceArchiveController();
		
	}
	
	/**
	 * Perform all required save operations to update the API Editor and Service Editor
	 * to reflect any changes made in the mapping root document. This includes synchronizing
	 * the body parameter schema with move/remove/map mappings, synchronizing parameters with
	 * headers, path, and query string assigned mappings, omitting removed properties from the
	 * request/response body, etc.
	 * 
	 * @throws Exception
	 */
	public void doSave() throws Exception {
		
		ZCeeUILogger.entering(TAG, "doSave()");
		
		// Visit all the mapping objects
		if (isInputMapping) {
			// Create new input mapping model
			mappingModel = new ZCeeInputMappingModel();
			// Create mapping walker and visit mapping root
			MappingRootWalker walker = new MappingRootWalker(mappingRoot);
			// The walker fills the mapping model, which holds the move, remove and assign mappings
			// and the designators, before the parameter elements are added from the HTTP schema.
			walker.accept(mappingModel);
			
			// Initialize all the parameter model elements
			initInputHeaderParameters();
			// Header parameters are collected first, then path and query parameters, each in the
			// element order of its XSD type. The update methods later rebuild the Swagger
			// parameters in that order.
			initInputPathParameters();
			initInputQueryParameters();
			
		} else {
			// Create new output mapping model
			mappingModel = new ZCeeOutputMappingModel();
			// Create mapping walker and visit mapping root
			MappingRootWalker walker = new MappingRootWalker(mappingRoot);
			walker.accept(mappingModel);
			
			// Initialize all the property model elements
			initOutputHeaderParameters();
			
		}
		
		// Mapping files ending in "_New.map" are treated as temporary, so the parameter models are
		// still built but the Swagger document is not regenerated.
		String mappingFileName = mappingFile.getName();
		if (!StringUtils.endsWith(mappingFileName, "_New.map")) {
			// Update the API Docs
			ZCeeUILogger.info("Generating Swagger as mapping file {0} is not temporary", mappingFileName);
			// Swagger generation visits this controller through the OpenApi2xVisitor callbacks.
			// The mapping model built above must already be filled in, because those callbacks
			// read it.
			apiDocsController.generateSwagger(this);
		} else {
			ZCeeUILogger.info("Skipped Swagger generation as mapping file {0} is temporary", mappingFileName);
		}
		
		ZCeeUILogger.exiting(TAG, "doSave()");
		
	}
	
	/**
	 * Utility method for loading a mapping root document/file from a mapping file (*.map).
	 * This is useful for refreshing the related API documents (Swagger) for a single
	 * mapping file.
	 * 
	 * Calling this method will NOT update the mapping file. 
	 * 
	 * @param mappingFile
	 *            the mapping file
	 * 
	 * @throws Exception
	 */
	public static void reloadMappingFile(IFile mappingFile) throws Exception {
		
		ZCeeUILogger.entering(TAG, "reloadMappingFile(mappingFile={0})", mappingFile);
		
		// Load and get the mapping root and resource
		MappingResourceImpl mappingResource = ZCeeMappingUtil.loadMappingFile(mappingFile);
		MappingRoot mappingRoot = ZCeeMappingUtil.findMappingRoot(mappingResource);
		// Create an instance of the controller (which will then refresh the root's API docs)
		MappingRootController mappingRootCtrl = new MappingRootController(mappingRoot);
		mappingRootCtrl.doSave();
		
		ZCeeUILogger.exiting(TAG, "reloadMappingFile(IFile)");
		
	}
	
	/**
	 * Initialize the Eclipse resources associated with the mapping root
	 * passed to this controller.
	 *  
	 * @throws Exception
	 */
	private void initEclipseResources() throws Exception {
		
		// Get the API project and map file
		apiProject = EclipseResourceUtils.getProject(mappingRoot);
		mappingFile = EclipseResourceUtils.getIFile(mappingRoot);
		
		// If the API project is not configured as a valid nature,
		// then we should not be saving mapping files to it with the editor...
		if (!ZosConnectApiProjectNature.hasNature(apiProject)) {
			throw new ZosConnectMappingException(Xlat.error("API_PROJECT_INVALID_MAPPING_SAVE_ERROR", apiProject.getName(), mappingFile.getFullPath().toPortableString()));
		}
		
		// Get the service mapping folder
		serviceMappingFolder = (IFolder)mappingFile.getParent();
		// Get the service mapping file
		serviceMappingFile = serviceMappingFolder.getFile("mapping.xml");
		
		// Get the service mapping folder project relative path
		IPath mappingFolderPath = serviceMappingFolder.getProjectRelativePath();
		// The first segment and the last folder are both dropped from the folder path. For
		// example, a project-relative folder of "x/items/{id}/get" gives "/items/{id}", and a
		// folder path of one or two segments gives "/".
		if (mappingFolderPath.segmentCount() > 1) {
			// Remove the first and last segments of the folder path
			mappingFolderPath = mappingFolderPath.removeFirstSegments(1);
			mappingFolderPath = mappingFolderPath.removeLastSegments(1);
		}
		if (mappingFolderPath.segmentCount() > 0) {
			mappingRelativePath = '/' + mappingFolderPath.toPortableString();
		} else {
			mappingRelativePath = "/";
		}
		
	}
	
	/**
	 * Initialize the inlined XML schemas associated with this mapping root.
	 * 
	 * This method will determine which schema (JSON or HTTP) is which, as the order
	 * of the schemas within the mapping root is not known when this controller is
	 * instantiated.
	 * 
	 * This method will also set flags on this controller used by other methods (i.e.,
	 * isInputMapping).
	 * 
	 * @throws Exception
	 */
	private void initSchemas() throws Exception {
    	
    	EList<InlinedXMLSchema> inlineSchemas = mappingRoot.getInlinedXMLSchemas();
    	
    	// Initialize schema variables
    	if (inlineSchemas == null || inlineSchemas.size() < 2) {
    		throw new ZosConnectMappingException(Xlat.error("MSL_MISSING_INLINE_SCHEMA_ERROR", mappingFile.getFullPath().toOSString()));
    	}
    	
    	// Only the first two schemas are examined, in either order. If both have the same
    	// namespace kind, one schema field stays null and later steps fail.
    	InlinedXMLSchema firstSchema = inlineSchemas.get(0);
    	InlinedXMLSchema secondSchema = inlineSchemas.get(1);
    	if (StringUtils.startsWith(firstSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/JSON")) {
    		this.jsonInlinedXmlSchema = firstSchema;
			this.jsonXmlSchema = firstSchema.getInlinedSchema();
    	} else if (StringUtils.startsWith(firstSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/HTTP")) {
    		this.httpInlinedXmlSchema = firstSchema;
			this.httpXmlSchema = firstSchema.getInlinedSchema();
			this.mappingMethod = ZCeeMappingUtil.getHttpMethodNameFromInlineSchema(firstSchema);
    	} else {
    		throw new ZosConnectMappingException(Xlat.error("MSL_INLINE_SCHEMA_BAD_TNS_ERROR", mappingFile.getFullPath().toOSString(), firstSchema.getTargetNamespace()));
    	}
    	
    	if (StringUtils.startsWith(secondSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/JSON")) {
    		this.jsonInlinedXmlSchema = secondSchema;
			this.jsonXmlSchema = secondSchema.getInlinedSchema();
    	} else if (StringUtils.startsWith(secondSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/HTTP")) {
    		this.httpInlinedXmlSchema = secondSchema;
			this.httpXmlSchema = secondSchema.getInlinedSchema();
			this.mappingMethod = ZCeeMappingUtil.getHttpMethodNameFromInlineSchema(secondSchema);
    	} else {
    		throw new ZosConnectMappingException(Xlat.error("MSL_INLINE_SCHEMA_BAD_TNS_ERROR", mappingFile.getFullPath().toOSString(), secondSchema.getTargetNamespace()));
    	}
    	
    	// Determine if input or output mapping
    	if (ZosConnectXsdUtil.isHttpInputTns(httpXmlSchema.getTargetNamespace())) {
    		this.isInputMapping = true;
    	}
    	
	}

	/**
	 * Initialize the in-memory input header parameter model elements for which to
	 * update the Service's operation (method) parameters.
	 */
	private void initInputHeaderParameters() {
		
		ZCeeInputMappingModel inputMappingModel = (ZCeeInputMappingModel)mappingModel;
		
		XSDTypeDefinition headerParamsType = XSDUtils.getTypeDef(this.httpXmlSchema, "HeadersType");
		if (headerParamsType == null) {
			// No header parameters defined in the associated Swagger
			return;
		}
		
		List<XSDParticleContent> headerParamEles = XSDUtils.getAllElements(headerParamsType);
		if (ListUtilz.isEmpty(headerParamEles)) {
			// No header parameters defined in the associated Swagger
			return;
		}
		
		for (XSDParticleContent particleContent : headerParamEles) {
			if (particleContent instanceof XSDElementDeclaration) {
				XSDElementDeclaration headerParamElement = (XSDElementDeclaration)particleContent;
				// The element is resolved so that element references give the declaration's real
				// name and type.
				headerParamElement = headerParamElement.getResolvedElementDeclaration();
				
				// Create the swagger header parameter object
				HeaderParameter headerParameter = new HeaderParameter();
				
				// Basic properties
				headerParameter.setName(headerParamElement.getName());
				headerParameter.setIn(HttpIn.HEADER.value());
				headerParameter.setRequired(ZosConnectXsdUtil.isRequired(headerParamElement));
				
				// Scalar/Array/Binary types and formats
				if (ZosConnectXsdUtil.isArray(headerParamElement)) {
					headerParameter.setType(JsonSchemaPrimitiveType.ARRAY.value());
					ArrayProperty arrayProperty = new ArrayProperty();
					arrayProperty.items(OpenApi2xUtil.getSwaggerPropertyFromXsdSimpleType(headerParamElement));
					headerParameter.setProperty(arrayProperty);
				} else {
					JsonSchemaPrimitiveType jsonType = OpenApi2xUtil.getJsonPrimitiveTypeFromXsdSimpleType(headerParamElement);
					headerParameter.setType(jsonType.value());
				}
				
				// Preserve the parameter appInfo
				OpenApi2xUtil.setParameterAppInfo(headerParameter, headerParamElement);
				
				// Update the input mapping model
				inputMappingModel.setHeaderParameter(headerParameter);
			
			}
		}
		
	}

	/**
	 * Initialize the in-memory input path parameter model elements for which to
	 * update the Service's operation (method) parameters.
	 */
	private void initInputPathParameters() {
		
		ZCeeInputMappingModel inputMappingModel = (ZCeeInputMappingModel)mappingModel;
		
		XSDTypeDefinition pathParamsType = XSDUtils.getTypeDef(this.httpXmlSchema, "PathParametersType");
		if (pathParamsType == null) {
			// No path parameters defined in the associated Swagger
			return;
		}
		
		List<XSDParticleContent> pathParamElements = XSDUtils.getAllElements(pathParamsType);
		if (ListUtilz.isEmpty(pathParamElements)) {
			// No path parameters defined in the associated Swagger
			return;
		}
		
		for (XSDParticleContent particleContent : pathParamElements) {
			if (particleContent instanceof XSDElementDeclaration) {
				XSDElementDeclaration pathParamElement = (XSDElementDeclaration)particleContent;
				pathParamElement = pathParamElement.getResolvedElementDeclaration();
				
				// Create the swagger path parameter object
				PathParameter pathParameter = new PathParameter();
				
				// Basic properties
				pathParameter.setName(pathParamElement.getName());
				pathParameter.setIn(HttpIn.PATH.value());
				pathParameter.setRequired(ZosConnectXsdUtil.isRequired(pathParamElement));
				
				// Scalar/Array/Binary types and formats
				if (ZosConnectXsdUtil.isArray(pathParamElement)) {
					pathParameter.setType(JsonSchemaPrimitiveType.ARRAY.value());
					ArrayProperty arrayProperty = new ArrayProperty();
					arrayProperty.items(OpenApi2xUtil.getSwaggerPropertyFromXsdSimpleType(pathParamElement));
					pathParameter.setProperty(arrayProperty);
				} else {
					JsonSchemaPrimitiveType jsonType = OpenApi2xUtil.getJsonPrimitiveTypeFromXsdSimpleType(pathParamElement);
					pathParameter.setType(jsonType.value());
				}
				
				// Preserve the parameter appInfo
				OpenApi2xUtil.setParameterAppInfo(pathParameter, pathParamElement);
				
				// Update the input mapping model
				inputMappingModel.setPathParameter(pathParameter);
			
			}
		}
		
	}

	/**
	 * Initialize the in-memory input query parameter model elements for which to
	 * update the Service's operation (method) parameters.
	 */
	private void initInputQueryParameters() {
		
		ZCeeInputMappingModel inputMappingModel = (ZCeeInputMappingModel)mappingModel;
		
		XSDTypeDefinition queryParamsType = XSDUtils.getTypeDef(this.httpXmlSchema, "QueryParametersType");
		if (queryParamsType == null) {
			// No query parameters defined in the associated Swagger
			return;
		}
		
		List<XSDParticleContent> queryParamElements = XSDUtils.getAllElements(queryParamsType);
		if (ListUtilz.isEmpty(queryParamElements)) {
			// No query parameters defined in the associated Swagger
			return;
		}
		
		for (XSDParticleContent particleContent : queryParamElements) {
			if (particleContent instanceof XSDElementDeclaration) {
				XSDElementDeclaration queryParamElement = (XSDElementDeclaration)particleContent;
				queryParamElement = queryParamElement.getResolvedElementDeclaration();
				
				// Create the swagger query parameter object
				QueryParameter queryParameter = new QueryParameter();
				
				// Basic properties
				queryParameter.setName(queryParamElement.getName());
				queryParameter.setIn(HttpIn.QUERY.value());
				queryParameter.setRequired(ZosConnectXsdUtil.isRequired(queryParamElement));
				
				// Scalar/Array/Binary types and formats
				if (ZosConnectXsdUtil.isArray(queryParamElement)) {
					queryParameter.setType(JsonSchemaPrimitiveType.ARRAY.value());
					ArrayProperty arrayProperty = new ArrayProperty();
					arrayProperty.items(OpenApi2xUtil.getSwaggerPropertyFromXsdSimpleType(queryParamElement));
					queryParameter.setProperty(arrayProperty);
				} else {
					JsonSchemaPrimitiveType jsonType = OpenApi2xUtil.getJsonPrimitiveTypeFromXsdSimpleType(queryParamElement);
					queryParameter.setType(jsonType.value());
				}
				
				// Preserve the parameter appInfo
				OpenApi2xUtil.setParameterAppInfo(queryParameter, queryParamElement);
				
				// Update the input mapping model
				inputMappingModel.setQueryParameter(queryParameter);
			
			}
		}
		
	}

	/**
	 * Initialize the in-memory output header parameter model elements for which to
	 * update the Service's operation (method) properties.
	 */
	private void initOutputHeaderParameters() {
		
		ZCeeOutputMappingModel outputMappingModel = (ZCeeOutputMappingModel)mappingModel;
		
		XSDTypeDefinition headerParamsType = XSDUtils.getTypeDef(this.httpXmlSchema, "HeadersType");
		if (headerParamsType == null) {
			// No header parameters defined in the associated Swagger
			return;
		}
		
		List<XSDParticleContent> headerParamEles = XSDUtils.getAllElements(headerParamsType);
		if (ListUtilz.isEmpty(headerParamEles)) {
			// No header parameters defined in the associated Swagger
			return;
		}
		
		for (XSDParticleContent particleContent : headerParamEles) {
			if (particleContent instanceof XSDElementDeclaration) {
				XSDElementDeclaration headerParamElement = (XSDElementDeclaration)particleContent;
				headerParamElement = headerParamElement.getResolvedElementDeclaration();
				
				// Create the swagger header property object (array or scalar)
				Property headerProperty = null;
				if (ZosConnectXsdUtil.isArray(headerParamElement)) {
					ArrayProperty arrayProperty = new ArrayProperty();
					arrayProperty.setName(headerParamElement.getName());
					arrayProperty.items(OpenApi2xUtil.getSwaggerPropertyFromXsdSimpleType(headerParamElement));
					arrayProperty.setRequired(ZosConnectXsdUtil.isRequired(headerParamElement));
					headerProperty = arrayProperty;
				} else {
					// The scalar property comes from the helper and is then changed, so its name
					// and required flag are set after it is created.
					headerProperty = OpenApi2xUtil.getSwaggerPropertyFromXsdSimpleType(headerParamElement);
					headerProperty.setName(headerParamElement.getName());
					headerProperty.setRequired(ZosConnectXsdUtil.isRequired(headerParamElement));
				}
				
				// Preserve the property appInfo
				OpenApi2xUtil.setPropertyAppInfo(headerProperty, headerParamElement);
				
				// Update the output mapping model
				outputMappingModel.setHeaderProperty(headerProperty);
			
			}
		}
		
	}
	
	/**
	 * Initialize the API Project controller for an existing API Project.
	 * 
	 * @throws Exception
	 */
	private void initApiProjectController() throws Exception {
		
		// Initialize the API project controller for an existing API Project
		apiProjectController = new ApiProjectController(apiProject);
		
	}

	/**
	 * Initialize the API Model (package.xml) controller for the parent API Project
	 * 
	 * @throws Exception
	 */
	private void initApiModelController() throws Exception {
		
		// Intialize the API model (package.xml) controller
		IFile packageXmlFile = apiProjectController.getProject().getFile("package.xml");
		// Note that getFile returns a handle whether or not the file exists, so this check does
		// not test for a missing file on disk.
		if (packageXmlFile == null) {
			throw new ZosConnectMappingException(Xlat.error("PROJECT_FILE_MISSING_ERROR", "package.xml", apiProject.getName()));
		}
		apiModelController = new ApiModelController(packageXmlFile, apiProjectController);
		// Add the controller to the API project controller
		apiProjectController.setApiModelController(apiModelController);
		
	}

	/**
	 * Initialize the API Docs (swagger.json) controller for the parent
	 * API Project.
	 * 
	 * @throws Exception
	 */
	private void initApiDocsController() throws Exception {
		IFolder apiDocsFolder = apiProjectController.getApiDocsFolder();
		IFile swaggerFile = apiDocsFolder.getFile("swagger.json");
		if (swaggerFile == null) {
			throw new ZosConnectMappingException(Xlat.error("PROJECT_FILE_MISSING_ERROR", "swagger.json", apiProject.getName()));
		}
		apiDocsController = new OpenApi2xController(apiProjectController, apiModelController);
		
	}

	/**
	 * Initialize the API Service Archive controller for an existing API Project
	 * 
	 * @throws Exception
	 */
	private void initServiceArchiveController() throws Exception {

		// The service mapping must exist next to the .map file. Its service name selects the
		// service archive controller.
		if (!serviceMappingFile.exists()) {
			throw new ZosConnectMappingException(Xlat.error("PROJECT_FILE_MISSING_ERROR", "mapping.xml", apiProject.getName()));
		}
		serviceMapping = ZosConnectJAXBModelUtil.unmarshall_ZosConnectServiceMapping(serviceMappingFile);
		
		String serviceName = serviceMapping.getMappingContext().getServiceName();
		// Initialize the API service archive controller
		serviceArchiveController = apiProjectController.getServiceArchiveController(serviceName);
		
	}
	
	/**
	 * @return the associated ApiProjectController associate with this mapping root
	 *
	 */
	public ApiProjectController getApiProjectController() {
		return this.apiProjectController;
	}
	
	/**
	 * @return the associated ApiModelController (package.xml) associated with this mapping root
	 *
	 */
	public ApiModelController getApiModelController() {
		return this.apiModelController;
	}
	
	/**
	 * @return the OpenApi2xController associated with this mapping root
	 *
	 */
	public OpenApi2xController getApiDocsController() {
		return this.apiDocsController;
	}
	
	/**
	 * @return the MappingRoot instance associated with this mapping root
	 *
	 */
	public MappingRoot getMappingRoot() {
		return this.mappingRoot;
	}
	
	/**
	 * @return the IProject instance associated with this mapping root
	 *
	 */
	public IProject getApiProject() {
		return this.apiProject;
	}
	
	/**
	 * @return the IFile mappingFile instance associated with this mapping root
	 *
	 */
	public IFile getMapFile() {
		return this.mappingFile;
	}
	
	/**
	 * @return the inlined JSON schema
	 *
	 */
	public XSDSchema getBodySchema() {
		return this.jsonXmlSchema;
	}
	
	/**
	 * @return the inlined HTTP schema
	 *
	 */
	public XSDSchema getHttpSchema() {
		return this.httpXmlSchema;
	}
	
	/**
	 * @return the ServiceArchiveController instance
	 *
	 */
	public ServiceArchiveController getServiceArchiveController() {
		return this.serviceArchiveController;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.OpenApi2xVisitor#isMappingVisitor()
	 */
	@Override
	public boolean isMappingVisitor() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.OpenApi2xVisitor#isInputMappingVisitorFor(io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public boolean isInputMappingVisitorFor(Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeUILogger.entering(TAG, "isInputMappingVisitorFor(operation={0},methodType={1},path={2},pathType={3})", 
				operation, methodType, path, pathType);
		
		boolean retVal = false;
		// Remove query parameters from API path value
		String apiPathVal = OpenApi2xUtil.stripQueryParameters(pathType.getRelativePath());
		// Remove trailing forward slash ('/')
		if (apiPathVal.length() > 1 && apiPathVal.endsWith("/")) {
			apiPathVal = apiPathVal.substring(0, apiPathVal.length() - 1);
		}
		
		// If this mapping is an input mapping and the API/Mapping paths/methods match
		if (isInputMapping &&
			StringUtils.equals(mappingRelativePath, apiPathVal) && 
			StringUtils.equals(mappingMethod.value(), methodType.getType().value())
        	) {
			retVal = true;
		}
		
		ZCeeUILogger.exiting(TAG, "isInputMappingVisitorFor(Operation,MethodType,Path,PathType):{0}", retVal);
		
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.OpenApi2xVisitor#isOutputMappingVisitorFor(io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public boolean isOutputMappingVisitorFor(Operation operation, MethodType methodType, Path path, PathType pathType, ResponseMessageType responseMessageType) {
		
		ZCeeUILogger.entering(TAG, "isOutputMappingVisitorFor(operation={0},methodType={1},path={2},pathType={3})", 
				operation, methodType, path, pathType);
		
		boolean retVal = false;
		// Remove query parameters from API path value
		String apiPathVal = OpenApi2xUtil.stripQueryParameters(pathType.getRelativePath());
		// Remove trailing forward slash ('/')
		if (apiPathVal.length() > 1 && apiPathVal.endsWith("/")) {
			apiPathVal = apiPathVal.substring(0, apiPathVal.length() - 1);
		}
		// Output mappings also match on the response code, which is taken from the mapping file
		// name, so each response code has its own mapping file.
		int visitorResponseCode = MappingFileUtilz.getResponseCodeFromMappingFileName(mappingFile);
		
		// If this mapping is an output mapping and the API/Mapping paths/methods match and any specific response code
		if (!isInputMapping &&
			StringUtils.equals(mappingRelativePath, apiPathVal) && 
			StringUtils.equals(mappingMethod.value(), methodType.getType().value()) &&
			visitorResponseCode == responseMessageType.getCode().intValue()
        	) {
			retVal = true;
		}
		
		ZCeeUILogger.exiting(TAG, "isOutputMappingVisitorFor(Operation,MethodType,Path,PathType):{0}", retVal);
		
		return retVal;
	}

	@Override
	public void updateMethodScopeInputParameters(List<Parameter> parameters, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeUILogger.entering(TAG, "updateMethodScopeInputParameters(parameters={0},operation={1},methodType={2},path={3},pathType={4})", 
				parameters, operation, methodType, path, pathType);
		
		// This call site follows the order of the update methods, so path parameters come after
		// headers and query parameters come after path parameters at the end of the list.
		if (!isInputMappingVisitorFor(operation, methodType, path, pathType)) {
			return;
		}
		
		// Update all the method scoped parameters from the associated mapping
		updateMethodScopeInputHeaderParameters(parameters, operation, methodType, path, pathType);
		updateMethodScopePathParameters(parameters, operation, methodType, path, pathType);
		updateMethodScopeQueryParameters(parameters, operation, methodType, path, pathType);
		
		ZCeeUILogger.exiting(TAG, "updateMethodScopeInputParameters(List<Parameter>,Operation,MethodType,Path,PathType)");
		
	}
	
	@Override
	public void updateMethodScopeOutputHeaders(Map<String, Property> headers, Operation operation, MethodType methodType, Path path, PathType pathType, ResponseMessageType responseMessageType) {
		
		ZCeeUILogger.entering(TAG, "updateMethodScopeOutputHeaders(headers={0},operation={1},methodType={2},path={3},pathType={4})", 
				headers, operation, methodType, path, pathType);
		
		if (!isOutputMappingVisitorFor(operation, methodType, path, pathType, responseMessageType)) {
			return;
		}
		
		// Update all the method scoped output headers from the associated mappings
		// Update from the mapping mapped headers e.g. MappingDesignator TO MappingDesignator
		updateMethodScopeOutputHeadersMap(headers, operation, methodType, path, pathType);
		// Update from the mapping assigned headers e.g. Assignment TO MappingDesignator
		updateMethodScopeOutputHeadersFromAssignMappings(headers, operation, methodType, path, pathType);
		
		ZCeeUILogger.exiting(TAG, "updateMethodScopeOutputHeaders(Map<String, Property>,Operation,MethodType,Path,PathType)");
		
	}
	
	@Override
	public Model updateInputBodyParameterSchema(Model origModel, Model currModel, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeUILogger.entering(TAG, "updateInputBodyParameterSchema(origModel={0},currModel={1},operation={2},methodType={3},path={4},pathType={5})", 
				origModel, currModel, operation, methodType, path, pathType);
		
		if (!isInputMappingVisitorFor(operation, methodType, path, pathType)) {
			// Return the current model unchanged
			return currModel;
		}
		
		// Update all the input body parameter schema properties
		updateBodyParameterSchemaFromAssignMappings(origModel, operation, methodType, path, pathType);
		// Assign runs first, so an omit removal and its pruning happen before remove and move run.
		// Remove and move skip paths that no longer exist, because removing a missing key does
		// nothing.
		updateBodyParameterSchemaFromRemoveMappings(origModel, operation, methodType, path, pathType);
		updateBodyParameterSchemaFromMoveMappings(origModel, operation, methodType, path, pathType);
		
		ZCeeUILogger.exiting(TAG, "updateInputBodyParameterSchema(Model,Model,Operation,MethodType,Path,PathType)");
		
		// Return original model with updated properties
		return origModel;
	}

	@Override
	public Model updateOutputBodyParameterSchema(Model origModel, Model currModel, Operation operation, MethodType methodType, Path path, PathType pathType, ResponseMessageType responseMessageType) {
		
		ZCeeUILogger.entering(TAG, "updateOutputBodyParameterSchema(origModel={0},currModel={1},operation={2},methodType={3},path={4},pathType={5})", 
				origModel, currModel, operation, methodType, path, pathType);
		
		if (!isOutputMappingVisitorFor(operation, methodType, path, pathType, responseMessageType)) {
			// Return the current model unchanged
			return currModel;
		}
		
		// Update all the output body parameter schema properties
		updateBodyParameterSchemaFromAssignMappings(origModel, operation, methodType, path, pathType);
		updateBodyParameterSchemaFromRemoveMappings(origModel, operation, methodType, path, pathType);
		updateBodyParameterSchemaFromMoveMappings(origModel, operation, methodType, path, pathType);
		
		ZCeeUILogger.exiting(TAG, "updateOutputBodyParameterSchema(Model,Model,Operation,MethodType,Path,PathType)");
		
		// Return original model with updated properties
		return origModel;
	}
	
	/**
	 * Update a list of Swagger header parameters based on the associated input mapping and 
	 * zosConnect request header parameters.
	 * 
	 * This method uses the mapping's header parameters as the 'source of truth' for what
	 * parameters are displayed in the API Editor. Any Swagger header parameters not associated
	 * with the zosConnect request header parameters will be removed.
	 *    
	 * @param parameters
	 *            the current Swagger method parameters
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateMethodScopeInputHeaderParameters(List<Parameter> parameters, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeInputMappingModel inputMappingModel = (ZCeeInputMappingModel)mappingModel;
		
		// Remove any existing header parameters that are not in the current mapping
		List<Parameter> removeParams = new ArrayList<>();
		for (Parameter parameter : parameters) {
			if (parameter instanceof HeaderParameter) {
				HeaderParameter mappingHeaderParam = inputMappingModel.getHeaderParameter(parameter.getName());
				if (mappingHeaderParam == null) {
					removeParams.add(parameter);
				}
			}
		}
		// Header parameters that the mapping no longer defines are removed. Parameters of other
		// kinds (path, query, body) are left in place for the other update methods to handle.
		parameters.removeAll(removeParams);
		
		// Update all the existing header parameters or add as necessary
		List<HeaderParameter> orderedSwaggerHeaderParams = new ArrayList<>();
		for (HeaderParameter mappingHeaderParam : inputMappingModel.getHeaderParameters()) {
			HeaderParameter swaggerHeaderParam = OpenApi2xUtil.getHeaderParameter(parameters, mappingHeaderParam.getName());
			if (swaggerHeaderParam == null) {
				swaggerHeaderParam = mappingHeaderParam;
			} else {
				// An existing Swagger parameter is taken out and re-added at the end in mapping
				// order. It keeps its editor-owned fields, such as description, while the
				// mapping-owned fields are overwritten below.
				parameters.remove(swaggerHeaderParam);
			}
			orderedSwaggerHeaderParams.add(swaggerHeaderParam);

			// Update the managed attributes with data from the header parameter
			// NOTE collectionFormat is only allowed if the type is array, but we don't want to clear it
			//      before we know what the type is so save it for now
			swaggerHeaderParam.setIn(mappingHeaderParam.getIn());
			swaggerHeaderParam.setRequired(mappingHeaderParam.getRequired());
			// The collection format is read before the type is set, because it should only survive
			// when the parameter has items. When there are no items, both the items and the format
			// are cleared.
			String collectionFormat = mappingHeaderParam.getCollectionFormat();
			swaggerHeaderParam.setType(mappingHeaderParam.getType());
			if (mappingHeaderParam.getItems() != null) {
				swaggerHeaderParam.items(mappingHeaderParam.getItems());
				swaggerHeaderParam.setCollectionFormat(collectionFormat);
			} else {
				swaggerHeaderParam.items(null);
				swaggerHeaderParam.setCollectionFormat(null);
			}
			
			// Preserve structural constraints from associated XSD
			MappingDesignator headerParamTargetDesignator = inputMappingModel.getHeaderParameterTargetDesignator(swaggerHeaderParam.getName());
			// A target designator exists only when the header is mapped to a field. Its XSD facets
			// are then copied onto the parameter; otherwise any facets left over from an earlier
			// mapping are cleared.
			if (headerParamTargetDesignator != null) {
				XSDElementDeclaration headerParamTargetElement = inputMappingModel.getHeaderParamTargetXsdElement(swaggerHeaderParam.getName());
				XSDSimpleTypeDefinition headerParamTargetType = inputMappingModel.getHeaderParamTargetXsdType(swaggerHeaderParam.getName());
				ZCeeMappingUtil.setParameterArrayFacets(swaggerHeaderParam, headerParamTargetDesignator);
				OpenApi2xUtil.setSimpleTypeFacets(swaggerHeaderParam, headerParamTargetElement, headerParamTargetType);
			} else {
				ZCeeMappingUtil.clearParameterArrayFacets(swaggerHeaderParam);
				OpenApi2xUtil.clearSimpleTypeFacets(swaggerHeaderParam);
			}
			
		}
		// All matching header parameters are appended after the other parameters, so header
		// parameters always come last in the list, in mapping order.
		parameters.addAll(orderedSwaggerHeaderParams);
		
	}

	/**
	 * Update a list of Swagger path parameters based on the associated input mapping and 
	 * zosConnect request path parameters.
	 * 
	 * This method uses the mapping's path parameters as the 'source of truth' for what
	 * parameters are displayed in the API Editor. Any Swagger path parameters not associated
	 * with the zosConnect request path parameters will be removed.
	 *    
	 * @param parameters
	 *            the current Swagger method parameters
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateMethodScopePathParameters(List<Parameter> parameters, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeInputMappingModel inputMappingModel = (ZCeeInputMappingModel)mappingModel;
		
		// Remove any existing path parameters that are not in the current mapping
		List<Parameter> removeParams = new ArrayList<>();
		for (Parameter parameter : parameters) {
			if (parameter instanceof PathParameter) {
				PathParameter mappingPathParam = inputMappingModel.getPathParameter(parameter.getName());
				if (mappingPathParam == null) {
					removeParams.add(parameter);
				}
			}
		}
		// The same rules apply as for headers: only path parameters missing from the mapping are
		// dropped, and the rest are rebuilt in mapping order at the end of the list.
		parameters.removeAll(removeParams);
		
		// Update all the existing path parameters or add as necessary
		List<PathParameter> orderedPathParams = new ArrayList<>();
		for (PathParameter mappingPathParam : inputMappingModel.getPathParameters()) {
			PathParameter swaggerPathParam = OpenApi2xUtil.getPathParameter(parameters, mappingPathParam.getName());
			if (swaggerPathParam == null) {
				swaggerPathParam = mappingPathParam;
			} else {
				parameters.remove(swaggerPathParam);
			}
			orderedPathParams.add(swaggerPathParam);
			
			// Update the managed attributes with data from the path parameter
			// NOTE collectionFormat is only allowed if the type is array, but we don't want to clear it
			//      before we know what the type is so save it for now
			swaggerPathParam.setIn(mappingPathParam.getIn());
			swaggerPathParam.setRequired(mappingPathParam.getRequired());
			String collectionFormat = mappingPathParam.getCollectionFormat();
			swaggerPathParam.setType(mappingPathParam.getType());
			if (mappingPathParam.getItems() != null) {
				swaggerPathParam.items(mappingPathParam.getItems());
				swaggerPathParam.setCollectionFormat(collectionFormat);
			} else {
				swaggerPathParam.items(null);
				swaggerPathParam.setCollectionFormat(null);
			}
			
			// Preserve structural constraints from associated XSD
			MappingDesignator pathParamTargetDesignator = inputMappingModel.getPathParameterTargetDesignator(swaggerPathParam.getName());
			if (pathParamTargetDesignator != null) {
				XSDElementDeclaration pathParamTargetElement = inputMappingModel.getPathParamTargetXsdElement(swaggerPathParam.getName());
				XSDSimpleTypeDefinition pathParamTargetType = inputMappingModel.getPathParamTargetXsdType(swaggerPathParam.getName());
				ZCeeMappingUtil.setParameterArrayFacets(swaggerPathParam, pathParamTargetDesignator);
				OpenApi2xUtil.setSimpleTypeFacets(swaggerPathParam, pathParamTargetElement, pathParamTargetType);
			} else {
				ZCeeMappingUtil.clearParameterArrayFacets(swaggerPathParam);
				OpenApi2xUtil.clearSimpleTypeFacets(swaggerPathParam);
			}
		}
		parameters.addAll(orderedPathParams);
		
	}

	/**
	 * Update Swagger query parameters based on the associated input mapping and 
	 * zosConnect request query parameters.
	 * 
	 * This method uses the mapping's query parameters as the 'source of truth' for what
	 * parameters are displayed in the API Editor. Any Swagger query parameters not associated
	 * with the zosConnect request query parameters will be removed.
	 *    
	 * @param parameters
	 *            the current Swagger method parameters
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateMethodScopeQueryParameters(List<Parameter> parameters, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeInputMappingModel inputMappingModel = (ZCeeInputMappingModel)mappingModel;
		
		// Remove any existing query parameters that are not in the current mapping
		List<Parameter> removeParams = new ArrayList<>();
		for (Parameter parameter : parameters) {
			if (parameter instanceof QueryParameter) {
				QueryParameter mappingQueryParam = inputMappingModel.getQueryParameter(parameter.getName());
				if (mappingQueryParam == null) {
					removeParams.add(parameter);
				}
			}
		}
		// The same rules apply as for headers: only query parameters missing from the mapping are
		// dropped, and the rest are rebuilt in mapping order at the end of the list.
		parameters.removeAll(removeParams);
		
		// Update all the existing query parameters or add as necessary
		List<QueryParameter> orderedQueryParams = new ArrayList<>();
		for (QueryParameter mappingQueryParam : inputMappingModel.getQueryParameters()) {
			QueryParameter swaggerQueryParam = OpenApi2xUtil.getQueryParameter(parameters, mappingQueryParam.getName());
			if (swaggerQueryParam == null) {
				swaggerQueryParam = mappingQueryParam;
			} else {
				parameters.remove(swaggerQueryParam);
			}
			orderedQueryParams.add(swaggerQueryParam);
			
			// Update the managed attributes with data from the query parameter
			// NOTE collectionFormat is only allowed if the type is array, but we don't want to clear it
			//      before we know what the type is so save it for now
			swaggerQueryParam.setIn(mappingQueryParam.getIn());
			swaggerQueryParam.setRequired(mappingQueryParam.getRequired());
			String collectionFormat = mappingQueryParam.getCollectionFormat();
			swaggerQueryParam.setType(mappingQueryParam.getType());
			if (mappingQueryParam.getItems() != null) {
				swaggerQueryParam.items(mappingQueryParam.getItems());
				swaggerQueryParam.setCollectionFormat(collectionFormat);
			} else {
				swaggerQueryParam.items(null);
				swaggerQueryParam.setCollectionFormat(null);
			}
			
			// Preserve structural constraints from associated XSD
			MappingDesignator queryParamTargetDesignator = inputMappingModel.getQueryParameterTargetDesignator(swaggerQueryParam.getName());
			if (queryParamTargetDesignator != null) {
				XSDElementDeclaration queryParamTargetElement = inputMappingModel.getQueryParamTargetXsdElement(swaggerQueryParam.getName());
				XSDSimpleTypeDefinition queryParamTargetType = inputMappingModel.getQueryParamTargetXsdType(swaggerQueryParam.getName());
				ZCeeMappingUtil.setParameterArrayFacets(swaggerQueryParam, queryParamTargetDesignator);
				OpenApi2xUtil.setSimpleTypeFacets(swaggerQueryParam, queryParamTargetElement, queryParamTargetType);
			} else {
				ZCeeMappingUtil.clearParameterArrayFacets(swaggerQueryParam);
				OpenApi2xUtil.clearSimpleTypeFacets(swaggerQueryParam);
			}		
		}
		parameters.addAll(orderedQueryParams);
	}
	
	/**
	 * Update the method scoped Swagger output headers based on the associated output mapping.
	 * 
	 * @param headers
	 *            the method scoped output headers to update (if necessary)
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateMethodScopeOutputHeadersMap(Map<String, Property> headers, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeOutputMappingModel outputMappingModel = (ZCeeOutputMappingModel)mappingModel;
		
		// Remove any swagger headers that are not in the current output mapping
		List<String> removeHeaders = new ArrayList<>();
		// Removals are collected first and applied afterward, so the entry-set iterator is never
		// invalidated by changing the map while walking it.
		for (Iterator<Map.Entry<String, Property>> swaggerHeadersIt = headers.entrySet().iterator(); swaggerHeadersIt.hasNext();) {
			Map.Entry<String, Property> swaggerHeaderEntry = swaggerHeadersIt.next();
			String swaggerHeaderName = swaggerHeaderEntry.getKey();
			Property mappingHeaderProp = outputMappingModel.getHeaderProperty(swaggerHeaderName);
			if (mappingHeaderProp == null) {
				removeHeaders.add(swaggerHeaderName);
			}
		}
		for (String removeHeader : removeHeaders) {
			headers.remove(removeHeader);
		}
		
		// Update all the existing header parameters or add as necessary
		LinkedHashMap<String, Property> orderedHeaderParams = new LinkedHashMap<>();
		for (Iterator<Map.Entry<String, Property>> mappingOutputHeadersIt = outputMappingModel.getHeaderParamNameToProperty().entrySet().iterator(); mappingOutputHeadersIt.hasNext();) {
			Map.Entry<String, Property> mappingHeaderEntry = mappingOutputHeadersIt.next();
			String mappingHeaderName = mappingHeaderEntry.getKey();
			Property mappingHeaderProp = mappingHeaderEntry.getValue();
			
			Property swaggerHeaderProp = headers.get(mappingHeaderName);
			if (swaggerHeaderProp != null) {
				
				// Update the managed attributes with data from the header property
				mappingHeaderProp.setAccess(swaggerHeaderProp.getAccess());
				mappingHeaderProp.setDescription(swaggerHeaderProp.getDescription());
				mappingHeaderProp.setExample(swaggerHeaderProp.getExample());
				mappingHeaderProp.setPosition(swaggerHeaderProp.getPosition());
				mappingHeaderProp.setReadOnly(swaggerHeaderProp.getReadOnly());
				mappingHeaderProp.setRequired(swaggerHeaderProp.getRequired());
				mappingHeaderProp.setTitle(swaggerHeaderProp.getTitle());
				
				// Remove the header from the map that is to be processed
				headers.remove(mappingHeaderName);
			}
			orderedHeaderParams.put(mappingHeaderName, mappingHeaderProp);
			
			// Preserve structural constraints from associated XSD
			MappingDesignator headerParamSourceDesignator = outputMappingModel.getHeaderPropertySourceDesignator(mappingHeaderProp.getName());
			if (headerParamSourceDesignator != null) {
				XSDElementDeclaration headerParamSourceElement = outputMappingModel.getHeaderParamSourceXsdElement(mappingHeaderProp.getName());
				XSDSimpleTypeDefinition headerParamSourceType = outputMappingModel.getHeaderParamSourceXsdType(mappingHeaderProp.getName());
				ZCeeMappingUtil.setPropertyArrayFacets(mappingHeaderProp, headerParamSourceDesignator);
				OpenApi2xUtil.setSimpleTypeFacets(mappingHeaderProp, headerParamSourceElement, headerParamSourceType);
			} else {
				ZCeeMappingUtil.clearPropertyArrayFacets(mappingHeaderProp);
				OpenApi2xUtil.clearSimpleTypeFacets(mappingHeaderProp);
			}
			
		}
		
		// Add the mapped output headers in mapping order
		headers.putAll(orderedHeaderParams);
		
	}

	/**
	 * Update method scoped Swagger output headers based on the associated assignment mapping
	 * model objects (HTTP headers to assigned statics).
	 * 
	 * This method will only update existing response headers. It is the responsibility of the
	 * method {@link #updateMethodScopeOutputHeadersMap(Map, Operation, MethodType, Path, PathType)}
	 * to add new output headers to the Swagger response headers map.
	 *    
	 * @param headers
	 *            the current Swagger method output headers
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateMethodScopeOutputHeadersFromAssignMappings(Map<String, Property> headers, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		ZCeeOutputMappingModel outputMappingModel = (ZCeeOutputMappingModel)mappingModel;
		
		// Update all the existing assigned 'set header' mappings
		Collection<Mapping> assignMappings = outputMappingModel.getHeaderParamNameToAssignMapping().values();
		for (Mapping assignMapping: assignMappings) {
			MappingDesignator output = ListUtilz.getFirstMember(assignMapping.getOutputs());
			if (output == null) {
				// Skip this mapping
				continue;
			}
			SemanticRefinement refinement = ListUtilz.getFirstMember(assignMapping.getRefinements());
			String assignValue = ModelUtils.getAssignValue((FunctionRefinement) refinement);
			
			// Get the OmitFromInterface flag value
			boolean omitFromInterface = false;
			if (MapUtilz.notEmpty(output.getAnnotations())) {
				// The annotation value is read with BooleanUtils, so a missing, null or
				// non-boolean text value counts as false.
				omitFromInterface = BooleanUtils.toBoolean(output.getAnnotations().get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value()));
			}
			
			// Get the local name segment of the header mapping
			String headerName = ZCeeMappingUtil.getDesignatorLocalName(output);
			// Get the header from the current header property map for update
			Property header = headers.get(headerName);
			// Only response headers already present are updated here. New headers are added by
			// updateMethodScopeOutputHeadersMap, which must run first, as
			// updateMethodScopeOutputHeaders does.
			if (header == null) {
				// Swagger header does not exist for this assignment mapping
				continue;
			}
			
			if (omitFromInterface) {
				
				headers.remove(headerName);
				
			} else {
				
				// Update the Swagger header with a new default assignment value
				header.setDefault(assignValue);
				
			}
			
		}
		
	}

	/**
	 * Remove the body properties that take part in move mappings.
	 * 
	 * For each move mapping, the property at the path of the non-HTTP designator is removed,
	 * and any parent object properties left empty by that removal are pruned.
	 * 
	 * @param model
	 *            the Swagger input model to update
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateBodyParameterSchemaFromMoveMappings(Model model, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		Map<String, Property> properties = model.getProperties();
		if (MapUtilz.isEmpty(properties)) {
			return;
		}
		
		List<Mapping> moveMappings = null;
		if (isInputMapping) {
			moveMappings = ((ZCeeInputMappingModel)mappingModel).getMoveMappings();
		} else {
			moveMappings = ((ZCeeOutputMappingModel)mappingModel).getMoveMappings();
		}
		// Move mappings are applied last in the update methods, after assign and remove, so any
		// defaults set on a property that is also moved are discarded with it.
		for (Mapping moveMapping : moveMappings) {
			
			MappingDesignator input = ListUtilz.getFirstMember(moveMapping.getInputs());
			MappingDesignator output = ListUtilz.getFirstMember(moveMapping.getOutputs());
			if (input == null || output == null) {
				// Skip this mapping
				continue;
			}
			
			// Use the designator that is not on the HTTP input side as the property path in the model
			MappingDesignator moveDesignator = null;
			// A move mapping has the HTTP designator on one side. The body property to drop is the
			// designator on the other side, because the value moved into HTTP no longer appears in
			// the body.
			if (ZCeeMappingUtil.isHttpInputDesignator(input)) {
				moveDesignator = output;
			} else {
				moveDesignator = input;
			}
			String propertyPath = ZCeeMappingUtil.getDesignatorFullPath(moveDesignator, "/");
			// Remove the property at the given property path
			removePropertyFromBodyParameterSchema(model, propertyPath);
		}
		
	}
	
	/**
	 * Remove the body properties that are the target of remove mappings.
	 * 
	 * @param model
	 *            the Swagger input model to update
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateBodyParameterSchemaFromRemoveMappings(Model model, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		Map<String, Property> properties = model.getProperties();
		if (MapUtilz.isEmpty(properties)) {
			return;
		}
		
		List<Mapping> removeMappings = null;
		if (isInputMapping) {
			removeMappings = ((ZCeeInputMappingModel)mappingModel).getRemoveMappings();
		} else {
			removeMappings = ((ZCeeOutputMappingModel)mappingModel).getRemoveMappings();
		}
		for (Mapping removeMapping : removeMappings) {
			
			// For a remove mapping, the output designator names the body property to drop.
			// Mappings with no output are skipped.
			MappingDesignator removeDesignator = ListUtilz.getFirstMember(removeMapping.getOutputs());
			if (removeDesignator == null) {
				// Skip this mapping
				continue;
			}
			
			// Set the property path in the model
			String propertyPath = ZCeeMappingUtil.getDesignatorFullPath(removeDesignator, "/");
			// Remove the property at the given property path
			removePropertyFromBodyParameterSchema(model, propertyPath);
		}
		
	}

	/**
	 * Update the swagger body model parameter for paths associated with assignment mappings 
	 * (static value mappings). Assigned properties get the assigned value as their default and
	 * become optional, or are removed when flagged to be omitted from the interface.
	 * 
	 * @param model
	 *            the Swagger input model to update
	 * @param operation
	 *            the Swagger operation
	 * @param methodType
	 *            the HTTP method type (i.e., POST)
	 * @param path
	 *            the Swagger path
	 * @param pathType
	 *            the HTTP path
	 */
	private void updateBodyParameterSchemaFromAssignMappings(Model model, Operation operation, MethodType methodType, Path path, PathType pathType) {
		
		Map<String, Property> properties = model.getProperties();
		if (MapUtilz.isEmpty(properties)) {
			return;
		}
		
		List<Mapping> assignMappings = null;
		if (isInputMapping) {
			assignMappings = ((ZCeeInputMappingModel)mappingModel).getAssignMappings();
		} else {
			assignMappings = ((ZCeeOutputMappingModel)mappingModel).getAssignMappings();
		}
		for (Mapping assignMapping: assignMappings) {
			
			MappingDesignator output = ListUtilz.getFirstMember(assignMapping.getOutputs());
			if (output == null) {
				// Skip this mapping
				continue;
			}
			
			// Split the output path into its segments
			String outputPath = ZCeeMappingUtil.getDesignatorFullPath(output, "/");
			// For a path like "/" or an empty string, split returns a length of 0 or 1. A length
			// of 1 skips the walk, so only a root-level empty check can act on it.
			String[] segments = outputPath.split("/");
			if (segments.length == 0) {
				continue;
			}
			// Get value after executing refinement
			SemanticRefinement refinement = ListUtilz.getFirstMember(assignMapping.getRefinements());
			// The refinement is cast without a type check. Assign mappings are expected to carry a
			// FunctionRefinement as their first refinement.
			String assignValue = ModelUtils.getAssignValue((FunctionRefinement) refinement);
			
			// Get the OmitFromInterface flag value
			boolean omitFromInterface = false;
			if (MapUtilz.notEmpty(output.getAnnotations())) {
				omitFromInterface = BooleanUtils.toBoolean(output.getAnnotations().get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value()));
			}
			
			// Get the existing top object property (if possible)
			int topPropertyCount = 0;
			int topObjectPropertyCount = 0;
			// Get the current top object property (or create a temp) to work with
			for (Property property : properties.values()) {
				if (property instanceof ObjectProperty) {
					++topObjectPropertyCount;
				} 
				++topPropertyCount;
			}
			ObjectProperty topObjectProperty = null;
			// This selection and its fallback are a duplicate of
			// removePropertyFromBodyParameterSchema and must be kept in step with it. The decision
			// is recomputed for every mapping because earlier mappings in this loop may already
			// have removed top-level properties.
			boolean useTempTopObjectProperty = (
					topObjectPropertyCount == 0 ||
					topPropertyCount > 1 ||
					properties.get(segments[0]) == null); 
			if (useTempTopObjectProperty) {
				// Top level mapping is always object
				topObjectProperty = new ObjectProperty();
				topObjectProperty.setName(TEMP_OBJECT_PROPERTY_NAME);
				// Put the original properties on the temp top level object
				topObjectProperty.setProperties(properties);
				
			} else if (properties.get(segments[0]) instanceof ObjectProperty) {
				// Use the current object property
				topObjectProperty = (ObjectProperty)properties.get(segments[0]);
				topObjectProperty.setName(segments[0]);
			}
			Map<String, Property> topObjectContent = topObjectProperty.getProperties();
			if (topObjectContent == null || topObjectContent.size() == 0) {
				// Unlike the remove path, an empty real root here is removed from the model and
				// the method moves on to the next mapping instead of returning.
				if (useTempTopObjectProperty) {
					// Continue to the next mapping
					continue;
					
				} else {
					// This terminal property IS the top level object
					// Remove this top level object terminal property
					properties.remove(topObjectProperty.getName());
					// Continue to the next mapping
					continue;
				}
			}
			
			// Store the current property path object in a stack
			Property currProperty = topObjectProperty;
			String currObjectPropertyName = topObjectProperty.getName();
			Map<String, Property> currObjectContent = topObjectContent;
			Stack<Pair<String, Map<String, Property>>> pathObjectStack = new Stack<>();
			pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
			
			for (int i = 1; i < segments.length; ++i) {
				
				// make sure this isn't the last field
				boolean isLastSegment = ((i + 1) >= segments.length);
				
				// This walk only descends into direct ObjectProperty values, not into arrays,
				// unless the segment itself reached an array; then the array's item object content
				// is pushed, but currProperty stays as the array. Later non-last segments
				// therefore find currProperty is not an ObjectProperty and stop descending.
				if (!isLastSegment && (currProperty instanceof ObjectProperty)) {
					// Get the content of the object property
					currObjectContent = ((ObjectProperty)currProperty).getProperties();
					if (MapUtilz.isEmpty(currObjectContent)) {
						continue;
					}
					// Then search for the next segment
					currObjectPropertyName = segments[i];
					currProperty = currObjectContent.get(segments[i]);
					if (currProperty instanceof ObjectProperty) {
						currObjectContent = ((ObjectProperty)currProperty).getProperties();
						// Push onto the stack
						pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
					} else if (currProperty instanceof ArrayProperty) {
						ArrayProperty array = (ArrayProperty)currProperty;
						Property items = array.getItems();
						if (items instanceof ObjectProperty) {
							ObjectProperty nestedObjectProperty = (ObjectProperty)items;
							currObjectContent = nestedObjectProperty.getProperties();
							// Push onto the stack
							pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
						}
					}

				} else if (isLastSegment && (!MapUtilz.isEmpty(currObjectContent))) {
					// If the output was found
					currProperty = currObjectContent.get(segments[i]);
					if (currProperty != null) {
						// An assigned value becomes the property's default and makes it optional,
						// since clients need not send it. When the mapping is annotated as omitted
						// from the interface, the property is removed instead, and that removal
						// can trigger the pruning below.
						if (!omitFromInterface) {
							// Update the Swagger property with a new default assignment value
							currProperty.setDefault(assignValue);
							// An assigned property is not required
							currProperty.setRequired(false);
						} else {
							// Remove the property altogether (if it exists)
							currObjectContent.remove(segments[i]);
						}
					}
					
				}
				
			}
			
			// Containers emptied by an omit removal are pruned upward, the same way as in
			// removePropertyFromBodyParameterSchema.
			while (pathObjectStack.size() > 1) {
				// Iterate back thru the remaining stack members removing empty terminal properties
				Pair<String, Map<String, Property>> childPathObject = pathObjectStack.pop();
				Pair<String, Map<String, Property>> parentPathObject = pathObjectStack.peek();
				if (MapUtilz.isEmpty(childPathObject.getValue())) {
					// Remove (prune) the empty terminal property
					parentPathObject.getValue().remove(childPathObject.getKey());
				}
			}
			
			if (MapUtilz.isEmpty(topObjectContent)) {
				if (useTempTopObjectProperty) {
					// The temp top level object holds the model properties directly
					// Nothing to do here
					
				} else {
					// This terminal property IS the top level object
					// Remove this top level object terminal property
					properties.remove(topObjectProperty.getName());
				}
			}
			
		}
		
	}
	
	/**
	 * Attempt to remove a property from the body parameter schema at the given path.
	 * 
	 * This method will remove the terminal (last) segment of the property path from the
	 * object property (or array of object property) reached through the non-terminal segments.
	 * 
	 * Any containers left empty by the removal, from the terminal segment up thru to the root,
	 * are then removed as well. When the root level object property (first segment) becomes
	 * empty, it is removed from the model too, unless the model properties had no single
	 * root object property.
	 * 
	 * @param model
	 *            the Swagger model object
	 * @param propertyPath
	 *            the property path
	 */
	private void removePropertyFromBodyParameterSchema(Model model, String propertyPath) {
		
		Map<String, Property> properties = model.getProperties();
		if (MapUtilz.isEmpty(properties)) {
			return;
		}
		
		String[] segments = propertyPath.split("/");
		if (segments.length == 0) {
			return;
		}
		
		// Get the existing top object property (if possible)
		int topPropertyCount = 0;
		int topObjectPropertyCount = 0;
		// Get the current top object property (or create a temp) to work with
		for (Property property : properties.values()) {
			if (property instanceof ObjectProperty) {
				++topObjectPropertyCount;
			} 
			++topPropertyCount;
		}
		ObjectProperty topObjectProperty = null;
		// The temporary root wraps the model's own property map rather than a copy, so removals
		// made under it change the model directly. It is used when there are no object properties,
		// more than one top property, or no property named by the first segment; for example, with
		// properties {"a": object, "b": string} and the path "a/x", two top properties force the
		// temporary root. Because the first segment is never looked up under it, the walk starts
		// at segments[1], which is "x".
		boolean useTempTopObjectProperty = (
				topObjectPropertyCount == 0 ||
				topPropertyCount > 1 ||
				properties.get(segments[0]) == null); 
		if (useTempTopObjectProperty) {
			// Top level mapping is always object
			topObjectProperty = new ObjectProperty();
			topObjectProperty.setName(TEMP_OBJECT_PROPERTY_NAME);
			// Put the original properties on the temp top level object
			topObjectProperty.setProperties(properties);
			
		} else if (properties.get(segments[0]) instanceof ObjectProperty) {
			// Use the current object property
			topObjectProperty = (ObjectProperty)properties.get(segments[0]);
			// The name is set to the first segment because it is the key used later to remove this
			// entry from the model's properties when the entry ends up empty.
			topObjectProperty.setName(segments[0]);
		}
		Map<String, Property> topObjectContent = topObjectProperty.getProperties();
		// When the root object has no content, nothing below it can be removed. A real root that
		// is empty is dropped from the model, but the temporary root is left alone because its map
		// is the model's own property map.
		if (topObjectContent == null || topObjectContent.size() == 0) {
			if (useTempTopObjectProperty) {
				// Nothing to do here
				
			} else {
				// This terminal property IS the top level object
				// Remove this top level object terminal property
				properties.remove(topObjectProperty.getName());
			}
			
			return;
		}
		
		// Store the current property path object in a stack
		Property currProperty = topObjectProperty;
		String currObjectPropertyName = topObjectProperty.getName();
		Map<String, Property> currObjectContent = topObjectContent;
		Stack<Pair<String, Map<String, Property>>> pathObjectStack = new Stack<>();
		// Each stack entry pairs a property name with the content map that holds that property's
		// children. The bottom entry is the root, and pruning stops before it, so the root is only
		// handled by the final check.
		pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
		
		// Segment 0 names the root object, or, under the temporary root, the segment is simply
		// skipped, so the walk begins at segment 1. A one-segment path, such as "a", never enters
		// this loop and removes nothing inside the root.
		for (int i = 1; i < segments.length; ++i) {
			
			// make sure this isn't the last field
			boolean isLastSegment = ((i + 1) >= segments.length);
			
			// Array properties are passed through to the content of their object items. A path
			// such as "list/field" therefore reaches the fields of the array's item object, and
			// the array name is what gets pruned later.
			if (!isLastSegment && isObjectOrArrayOfObject(currProperty)) {
				// Get the content of the object property
				currObjectContent = getObjectOrArrayOfObjectContent(currProperty);
				// An empty container stops the descent, but the loop keeps going with the old
				// currObjectContent. A later last segment may then be removed from that outer map.
				if (MapUtilz.isEmpty(currObjectContent)) {
					continue;
				}
				// Then search for the next segment
				currObjectPropertyName = segments[i];
				currProperty = currObjectContent.get(segments[i]);
				// Only containers are pushed onto the stack. A scalar met in the middle of the
				// path leaves currProperty unable to descend any further, so the remaining
				// segments do nothing.
				if (isObjectOrArrayOfObject(currProperty)) {
					currObjectContent = getObjectOrArrayOfObjectContent(currProperty);
					// Push onto the stack
					pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
				}
				
			} else if (isLastSegment && MapUtilz.notEmpty(currObjectContent)) {
				// Simply remove the property at the last segment
				currObjectContent.remove(segments[i]);
			}
			
		}
		
		// Pruning runs from the deepest container upward, so emptying a child can in turn empty
		// its parent. For "a/b/c", if c was b's only child, b is removed from a's map. Note that a
		// parent is only pruned when an entry beneath it is popped, never its own entry.
		while (pathObjectStack.size() > 1) {
			// Iterate back thru the remaining stack members removing empty terminal properties
			Pair<String, Map<String, Property>> childPathObject = pathObjectStack.pop();
			Pair<String, Map<String, Property>> parentPathObject = pathObjectStack.peek();
			if (MapUtilz.isEmpty(childPathObject.getValue())) {
				// Remove (prune) the empty terminal property
				parentPathObject.getValue().remove(childPathObject.getKey());
			}
		}
		
		// If the top property content is empty
		if (MapUtilz.isEmpty(topObjectContent)) {
			if (useTempTopObjectProperty) {
				// The temp top level object holds the model properties directly
				// Nothing to do here
				
			} else {
				// This terminal property IS the top level object
				// Remove this top level object terminal property
				properties.remove(topObjectProperty.getName());
			}
		}
		
	}

	/**
	 * @param property
	 *            the swagger property
	 * @return true if the property is of type object or an array of object, or false if otherwise
	 */
	private boolean isObjectOrArrayOfObject(Property property) {
		// This returns true for an object, or for an array whose items are an object, which are
		// exactly the cases where getObjectOrArrayOfObjectContent can return content.
		boolean hasContent = false;
		if (property instanceof ObjectProperty) {
			hasContent = true;
		} else if (property instanceof ArrayProperty) {
			ArrayProperty array = (ArrayProperty)property;
			Property items = array.getItems();
			if (items instanceof ObjectProperty) {
				hasContent = true;
			}
		}
		return hasContent;
	}

	/**
	 * @param property
	 *            the swagger property
	 * @return the object properties or array of object properties, or null if neither
	 */
	private Map<String, Property> getObjectOrArrayOfObjectContent(Property property) {
		// This returns null both for a non-container property and for a container that has no
		// properties. Callers treat both cases as empty.
		Map<String, Property> objectContent = null;
		if (property instanceof ObjectProperty) {
			ObjectProperty objectProperty = (ObjectProperty)property;
			objectContent = objectProperty.getProperties();
		} else if (property instanceof ArrayProperty) {
			ArrayProperty array = (ArrayProperty)property;
			Property items = array.getItems();
			if (items instanceof ObjectProperty) {
				ObjectProperty nestedObjectProperty = (ObjectProperty)items;
				objectContent = nestedObjectProperty.getProperties();
			}
		}
		return objectContent;
	}

}
