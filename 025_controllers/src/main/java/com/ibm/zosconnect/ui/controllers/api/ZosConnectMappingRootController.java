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
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectMappingException;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectNature;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.MapUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBModelUtil;
import com.ibm.zosconnect.ui.common.util.swagger.ZosConnectSwaggerUtil;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectDesignatorGroup;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;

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
import java.util.HashMap;
import java.util.Iterator;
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

@SuppressWarnings("restriction")
public class ZosConnectMappingRootController extends ZosConnectSwaggerVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";
	
	/**
	 * Name of the temporary object property wrapping the top-level properties.
	 */
	private static final String TEMP_OBJECT_PROPERTY_NAME = "$TEMP$";
	
	/**
	 * API Project Controller associated with this mapping.
	 */
	private ZosConnectApiProjectController apiProjectController;
	
	/**
	 * API Model Controller associated with this mapping.
	 */
	private ZosConnectApiController apiModelController;

	/**
	 * API Docs Controller associated with this mapping.
	 */
	private ZosConnectOpenApiController apiDocsController;

	/**
	 * Service Archive Controller associated with this mapping.
	 */
	private ZosConnectServiceArchiveController serviceArchiveController;

	/**
	 * Service Mapping (mapping.xml) document associated with implemented service.
	 */
	private ZosConnectServiceMapping serviceMapping;
	
	/**
	 * Mapping root associated with this instance.
	 */
	private MappingRoot mappingRoot;
	
	/**
	 * Determines whether this is an input or output mapping.
	 */
	private boolean isInputMapping;
	
	/**
	 * API Project owning the mapping associated with this instance.
	 */
	private IProject apiProject;
	
	/**
	 * Mapping file associated with this mapping.
	 */
	private IFile mappingFile;
	
	/**
	 * Service mapping file associated with this mapping.
	 */
	private IFile serviceMappingFile;
	
	/**
	 * Service mapping folder associated with this mapping.
	 */
	private IFolder serviceMappingFolder;
	
	/**
	 * JSON XML Inlined Schema
	 */
	private InlinedXMLSchema jsonInlinedXmlSchema;
	
	/**
	 * HTTP XML Inlined Schema
	 */
	private InlinedXMLSchema httpInlinedXmlSchema;
	
	/**
	 * JSON xml schema for this mapping.
	 */
	private XSDSchema jsonXmlSchema;
	
	/**
	 * HTTP xml schema for this mapping.
	 */
	private XSDSchema httpXmlSchema;
	
	/**
	 * Method type of the HTTP request associated with this mapping.
	 */
	private MethodValues mappingMethod;
	
	/**
	 * HTTP Request path this mapping corresponds to (relative to swagger BasePath).
	 */
	private String mappingRelativePath;
	
	/**
	 * List of Input Path Parameters from mapping.
	 */
	private List<Parameter> mappingInputPathParams;
	
	/**
	 * List of Input Query Parameters from mapping.
	 */
	private List<Parameter> mappingInputQueryParams;
	
	/**
	 * List of Input Header Parameters from mapping.
	 */
	private List<Parameter> mappingInputHeaderParams;
	
	/**
	 * Map of output header properties from mapping.
	 */
	private Map<String, Property> mappingOutputHeaders;
	
	/**
	 * Map of input headers to output designators from mapping.
	 */
	private Map<String, MappingDesignator> inputHeaderToOutputDesignator;
	
	/**
	 * Map of output headers to input designators from mapping.
	 */
	private Map<String, MappingDesignator> outputHeaderToInputDesignator;
	
	/**
	 * Map of input path parameters to output designators from mapping.
	 */
	private Map<String, MappingDesignator> inputPathParamToOutputDesignator;
	
	/**
	 * Map of input query parameters to output designators from mapping.
	 */
	private Map<String, MappingDesignator> inputQueryParamToOutputDesignator;
	
	/**
	 * Map of input header to datatypes from mapping.
	 */
	private Map<String, XSDSimpleTypeDefinition> inputHeaderToOutputType;
	
	/**
	 * Map of output header to datatypes from mapping.
	 */
	private Map<String, XSDSimpleTypeDefinition> outputHeaderToInputType;
	
	/**
	 * Map of input path parameters to datatypes from mapping.
	 */
	private Map<String, XSDSimpleTypeDefinition> inputPathParamToOutputType;
	
	/**
	 * Map of input query parameters to datatypes from mapping.
	 */
	private Map<String, XSDSimpleTypeDefinition> inputQueryParamToOutputType;
	
	/**
	 * @param mappingRoot
	 * @throws Exception
	 */
	public ZosConnectMappingRootController(MappingRoot mappingRoot) throws Exception {
		// The order matters: the schemas need mappingFile for error messages, and each controller
		// depends on the one created before it.
		this.mappingRoot = mappingRoot;
		
		initEclipseResources();
		
		initSchemas();
		
		initApiProjectController();
		
		initApiModelController();
		
		initApiDocsController();
		
		initServiceArchiveController();
	}
	
	/**
	 * Called after successful initialization, to perform save operations.
	 * @throws Exception 
	 */
	public void doSave() throws Exception {
		// First collect the mapping details, then update the
		// swagger.json document from them.
		if( this.isInputMapping ) {
			// The designator type maps must be filled before the parameter updates run, because
			// the swagger visitor reads them when generateSwagger calls back into this object.
			initInputHeaderMappings();
			initInputPathParamMappings();
			initInputQueryParamMappings();
			
			initInputHeaderParameters();
			initInputPathParameters();
			initInputQueryParameters();
		} else {
			initOutputHeaderMappings();
			initOutputHeaderParameters();
		}
		// generateSwagger visits this controller, which drives the update methods below.
		apiDocsController.generateSwagger(this);
	}
	

	/**
	 * Read the content of the mapping document into a new mapping resource.
	 * @param mappingFile mapping file to reload.
	 * @throws Exception 
	 */
	public static void reloadMappingFile(IFile mappingFile) throws Exception {
		MappingResourceImpl mappingResource = ZosConnectMappingUtil.loadMappingFile(mappingFile);
		MappingRoot mappingRoot = ZosConnectMappingUtil.findMappingRoot(mappingResource);
		
		// Perform any necessary updates to the swagger.json document.
		ZosConnectMappingRootController mappingRootCtrl = new ZosConnectMappingRootController(mappingRoot);
		mappingRootCtrl.doSave();
	}

	/**
	 * Retrieve the Eclipse resources associated with this mapping.
	 * 
	 * @throws Exception
	 */
	private void initEclipseResources() throws Exception {
		apiProject = EclipseResourceUtils.getProject(this.mappingRoot);
		mappingFile = EclipseResourceUtils.getIFile(this.mappingRoot);
		
		// The mapping file must belong to an API project.
		if( !ZosConnectApiProjectNature.hasNature(apiProject) ) {
			throw new ZosConnectMappingException(Xlat.error("API_PROJECT_INVALID_MAPPING_SAVE_ERROR", 
	        		new String[]{apiProject.getName(), mappingFile.getFullPath().toPortableString()}));		    
		}
		
		// Retrieve the parent folder of the mapping file and the
		// sibling mapping.xml file from that folder.
		serviceMappingFolder = (IFolder) mappingFile.getParent();
		serviceMappingFile = serviceMappingFolder.getFile("mapping.xml");
		
		// Derive the request path from the folder path, dropping its
		// first and last segments.
		IPath mappingFolderPath = serviceMappingFolder.getProjectRelativePath();
		// The first segment is removed and then the last, but only when there are at least two
		// segments. Example: "a/b/c/d" gives "/b/c"; a single-segment folder is kept whole and
		// becomes "/seg".
		if( mappingFolderPath.segmentCount() > 1 ) {
			mappingFolderPath = mappingFolderPath.removeFirstSegments(1);
			mappingFolderPath = mappingFolderPath.removeLastSegments(1);
		}
		// An empty remaining path maps to the base path "/".
		if( mappingFolderPath.segmentCount() > 0 ) {
			mappingRelativePath = new StringBuilder("/").append(mappingFolderPath.toPortableString()).toString();
		} else {
			mappingRelativePath = "/";
		}
	}

	/**
	 * Retrieve the XSD inline schemas associated with this mapping.
	 * @throws Exception 
	 */
	private void initSchemas() throws Exception {
		EList<InlinedXMLSchema> inlineSchemas = mappingRoot.getInlinedXMLSchemas();
		// Exactly two inline schemas are read, one JSON and one HTTP, in either order; any extra
		// schemas are ignored.
		if( inlineSchemas==null ||
			inlineSchemas.size() < 2 ) {
			throw new ZosConnectMappingException(Xlat.error("MSL_MISSING_INLINE_SCHEMA_ERROR", new String[]{mappingFile.getFullPath().toOSString()}));
		}
		
		InlinedXMLSchema firstSchema  = inlineSchemas.get(0);
		InlinedXMLSchema secondSchema = inlineSchemas.get(1);
		
		if( StringUtils.startsWith(firstSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/JSON") ) {
			this.jsonInlinedXmlSchema = firstSchema;
			this.jsonXmlSchema = firstSchema.getInlinedSchema();
		} else if( StringUtils.startsWith(firstSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/HTTP") ) {
			this.httpInlinedXmlSchema = firstSchema;
			this.httpXmlSchema = firstSchema.getInlinedSchema();
			// The HTTP method comes only from the HTTP schema. If both schemas are JSON,
			// httpXmlSchema stays null and the namespace check below throws.
			this.mappingMethod = ZosConnectMappingUtil.getHttpMethodNameFromInlineSchema(firstSchema);
		} else {
			throw new ZosConnectMappingException(Xlat.error("MSL_INLINE_SCHEMA_BAD_TNS_ERROR", 
					new String[]{this.mappingFile.getFullPath().toOSString(), firstSchema.getTargetNamespace()}));
		}
		
		if( StringUtils.startsWith(secondSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/JSON") ) {
			this.jsonInlinedXmlSchema = secondSchema;
			this.jsonXmlSchema = secondSchema.getInlinedSchema();
		} else if( StringUtils.startsWith(secondSchema.getTargetNamespace(), "http://www.ibm.com/zosConnect/2.0/mapping/HTTP") ) {
			this.httpInlinedXmlSchema = secondSchema;
			this.httpXmlSchema = secondSchema.getInlinedSchema();
			this.mappingMethod = ZosConnectMappingUtil.getHttpMethodNameFromInlineSchema(secondSchema);
		} else {
			throw new ZosConnectMappingException(Xlat.error("MSL_INLINE_SCHEMA_BAD_TNS_ERROR", 
					new String[]{this.mappingFile.getFullPath().toOSString(), secondSchema.getTargetNamespace()}));
		}
		
		// Input or output direction is taken only from the HTTP schema's namespace.
		if( ZosConnectXsdUtil.isHttpInputTns(httpXmlSchema.getTargetNamespace()) ) {
			isInputMapping = true;
		} else {
			isInputMapping = false;
		}
	}
	
	/**
	 * Retrieve the input header mappings to be added to the swagger.json file
	 */
	private void initInputHeaderMappings() {
		// Init the collection to populate
		this.inputHeaderToOutputDesignator = new HashMap<String, MappingDesignator>();
		this.inputHeaderToOutputType = new HashMap<String, XSDSimpleTypeDefinition>();
		
		// find all the input header mappings
		List<Mapping> inputHeaderMappings = ZosConnectMappingUtil.getMoveMappings(
					mappingRoot, 
					new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.INPUT_HEADER});
		for(Mapping inputHeaderMapping : inputHeaderMappings ) {
			MappingDesignator inputDesignator = ZosConnectMappingUtil.getFirstInputDesignator(inputHeaderMapping);
			MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(inputHeaderMapping);
			String inputHeaderName = ZosConnectMappingUtil.getDesignatorLocalName(inputDesignator);
			// A duplicate header name replaces the earlier entry, so the last mapping wins.
			this.inputHeaderToOutputDesignator.put(inputHeaderName, outputDesignator);
			
			// retrieve the output designator type (probably same type as input)
			XSDSimpleTypeDefinition inputHeaderType = ZosConnectMappingUtil.getXSDSimpleType(outputDesignator);
			if( inputHeaderType != null ) {
				this.inputHeaderToOutputType.put(inputHeaderName, inputHeaderType);
			}
		}
	}

	/**
	 * Retrieve the output header mappings to be added to the swagger.json file.
	 */
	private void initOutputHeaderMappings() {
		this.outputHeaderToInputDesignator = new HashMap<String, MappingDesignator>();
		this.outputHeaderToInputType = new HashMap<String, XSDSimpleTypeDefinition>();
		
		// find all the output header mappings
		List<Mapping> outputHeaderMappings = ZosConnectMappingUtil.getMoveMappings(
					mappingRoot, 
					new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.OUTPUT_HEADER});
		for(Mapping outputHeaderMapping : outputHeaderMappings ) {
			MappingDesignator inputDesignator = ZosConnectMappingUtil.getFirstInputDesignator(outputHeaderMapping);
			MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(outputHeaderMapping);
			String outputHeaderName = ZosConnectMappingUtil.getDesignatorLocalName(outputDesignator);
			this.outputHeaderToInputDesignator.put(outputHeaderName, inputDesignator);
		
			// retrieve the input designator type
			XSDSimpleTypeDefinition outputHeaderType = ZosConnectMappingUtil.getXSDSimpleType(inputDesignator);
			if( outputHeaderType != null ) {
				this.outputHeaderToInputType.put(outputHeaderName, outputHeaderType);
			}
		}
	}
	
	/**
	 * Retrieve the input path parameter mappings to be added to the swagger.json file.
	 */
	private void initInputPathParamMappings() {
		// Init the collection to populate
		this.inputPathParamToOutputDesignator = new HashMap<String, MappingDesignator>();
		this.inputPathParamToOutputType = new HashMap<String, XSDSimpleTypeDefinition>();
		
		// find all the input path parameter mappings
		List<Mapping> inputPathParamMappings = ZosConnectMappingUtil.getMoveMappings(
					mappingRoot, 
					new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.INPUT_PATH_PARAMETER});
		for(Mapping inputPathParamMapping : inputPathParamMappings ) {
			MappingDesignator inputDesignator = ZosConnectMappingUtil.getFirstInputDesignator(inputPathParamMapping);
			MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(inputPathParamMapping);
			String inputPathParamName = ZosConnectMappingUtil.getDesignatorLocalName(inputDesignator);
			this.inputPathParamToOutputDesignator.put(inputPathParamName, outputDesignator);
		
			// retrieve the output designator type
			XSDSimpleTypeDefinition inputPathParamType = ZosConnectMappingUtil.getXSDSimpleType(outputDesignator);
			if( inputPathParamType != null ) {
				this.inputPathParamToOutputType.put(inputPathParamName, inputPathParamType);
			}
		}
		
	}

	/**
	 * Retrieve the input query parameter mappings to be added to the swagger.json file.
	 */
	private void initInputQueryParamMappings() {
		// Init the collection to populate
		this.inputQueryParamToOutputDesignator = new HashMap<String, MappingDesignator>();
		this.inputQueryParamToOutputType = new HashMap<String, XSDSimpleTypeDefinition>();
		
		// find all the input query parameter mappings
		List<Mapping> queryParamMappings = ZosConnectMappingUtil.getMoveMappings(
					mappingRoot, 
					new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.INPUT_QUERY_PARAMETER});
		for(Mapping queryParamMapping : queryParamMappings ) {
			MappingDesignator inputDesignator = ZosConnectMappingUtil.getFirstInputDesignator(queryParamMapping);
			MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(queryParamMapping);
			String inputQueryParamName = ZosConnectMappingUtil.getDesignatorLocalName(inputDesignator);
			this.inputQueryParamToOutputDesignator.put(inputQueryParamName, outputDesignator);
			
			// retrieve the output designator type
			XSDSimpleTypeDefinition inputQueryParamType = ZosConnectMappingUtil.getXSDSimpleType(outputDesignator);
			if( inputQueryParamType != null ) {
				this.inputQueryParamToOutputType.put(inputQueryParamName, inputQueryParamType);
			}
		}
	}
	
	/**
	 * Init the mapping input header parameters into the swagger parameter 
	 * data structure for processing.
	 */
	private void initInputHeaderParameters() {
		this.mappingInputHeaderParams = new ArrayList<Parameter>();
		
		XSDTypeDefinition headerParamsType = XSDUtils.getTypeDef(httpXmlSchema, "HeadersType");
		if( headerParamsType == null ) {
			return;
		}
		List<XSDParticleContent> headerParamEles = XSDUtils.getAllElements(headerParamsType);
		if( ListUtilz.isEmpty(headerParamEles ) ) {
			return;
		}
		for( XSDParticleContent particleContent: headerParamEles) {
			if( particleContent instanceof XSDElementDeclaration ) {
				XSDElementDeclaration  headerInputEle = (XSDElementDeclaration) particleContent;
				headerInputEle = headerInputEle.getResolvedElementDeclaration();
				HeaderParameter headerParam = new HeaderParameter();
				headerParam.setName(headerInputEle.getName());
				// A header is required only when its element has minOccurs above zero.
				headerParam.setRequired(XSDUtils.getMinOccurs(headerInputEle) > 0 );
				JsonSchemaPrimitiveType jsonType = ZosConnectMappingUtil.getJsonPrimitiveTypeFromXsdSimpleType(headerInputEle);
				headerParam.setType(jsonType.value());
				headerParam.setIn(HttpIn.HEADER.value());
				this.mappingInputHeaderParams.add(headerParam);
			}
		}
	}
	
	/**
	 * Init the mapping input path parameters into the swagger parameter 
	 * data structure for processing.
	 */
	private void initInputPathParameters() {
		this.mappingInputPathParams = new ArrayList<Parameter>();
		
		XSDTypeDefinition pathParamsType = XSDUtils.getTypeDef(httpXmlSchema, "PathParametersType");
		if( pathParamsType == null ) {
			return;
		}
		List<XSDParticleContent> pathParamEles = XSDUtils.getAllElements(pathParamsType);
		if( ListUtilz.isEmpty(pathParamEles ) ) {
			return;
		}
		for( XSDParticleContent particleContent: pathParamEles) {
			if( particleContent instanceof XSDElementDeclaration ) {
				XSDElementDeclaration  pathParamEle = (XSDElementDeclaration) particleContent;
				pathParamEle = pathParamEle.getResolvedElementDeclaration();
				PathParameter pathParam = new PathParameter();
				pathParam.setName(pathParamEle.getName());
				pathParam.setRequired(XSDUtils.getMinOccurs(pathParamEle) > 0 );
				JsonSchemaPrimitiveType jsonType = ZosConnectMappingUtil.getJsonPrimitiveTypeFromXsdSimpleType(pathParamEle);
				pathParam.setType(jsonType.value());
				pathParam.setIn(HttpIn.PATH.value());
				this.mappingInputPathParams.add(pathParam);
			}
		}
	}
	
	/**
	 * Init the mapping input query parameters into the swagger parameter 
	 * data structure for processing.
	 */
	private void initInputQueryParameters() {
		this.mappingInputQueryParams = new ArrayList<Parameter>();
		
		XSDTypeDefinition queryParamsType = XSDUtils.getTypeDef(httpXmlSchema, "QueryParametersType");
		if( queryParamsType == null ) {
			return;
		}
		List<XSDParticleContent> queryParamEles = XSDUtils.getAllElements(queryParamsType);
		if( ListUtilz.isEmpty(queryParamEles ) ) {
			return;
		}
		for( XSDParticleContent particleContent: queryParamEles) {
			if( particleContent instanceof XSDElementDeclaration ) {
				XSDElementDeclaration  queryParamEle = (XSDElementDeclaration) particleContent;
				queryParamEle = queryParamEle.getResolvedElementDeclaration();
				QueryParameter queryParam = new QueryParameter();
				queryParam.setName(queryParamEle.getName());
				queryParam.setRequired(XSDUtils.getMinOccurs(queryParamEle) > 0 );
				JsonSchemaPrimitiveType jsonType = ZosConnectMappingUtil.getJsonPrimitiveTypeFromXsdSimpleType(queryParamEle);
				queryParam.setType(jsonType.value());
				queryParam.setIn(HttpIn.QUERY.value());
				this.mappingInputQueryParams.add(queryParam);
			}
		}
	}
	
	/**
	 * Init the mapping output header parameters into the swagger parameter
	 * data structure for processing.
	 */
	private void initOutputHeaderParameters() {
		this.mappingOutputHeaders = new HashMap<String, Property>();

		XSDTypeDefinition headerParamsType = XSDUtils.getTypeDef(httpXmlSchema, "HeadersType");
		if( headerParamsType == null ) {
			return;
		}
		List<XSDParticleContent> headerParamEles = XSDUtils.getAllElements(headerParamsType);
		if( ListUtilz.isEmpty(headerParamEles ) ) {
			return;
		}
		for( XSDParticleContent particleContent: headerParamEles) {
			if( particleContent instanceof XSDElementDeclaration ) {
				XSDElementDeclaration  headerParamEle = (XSDElementDeclaration) particleContent;
				headerParamEle = headerParamEle.getResolvedElementDeclaration();
				Property headerProp = ZosConnectMappingUtil.getSwaggerPropertyFromXsdSimpleType(headerParamEle);
				headerProp.setName(headerParamEle.getName());
				headerProp.setRequired(XSDUtils.getMinOccurs(headerParamEle) > 0 );
				// Headers are keyed by element name, so a duplicate name keeps the last one.
				this.mappingOutputHeaders.put(headerProp.getName(), headerProp);
			}
		}
	}

	/**
	 * Retrieve the Api Project controller for this mapping.
	 */
	private void initApiProjectController() throws Exception {
		this.apiProjectController = new ZosConnectApiProjectController(apiProject);
	}
	
	/**
	 * Retrieve the Api Model controller for this mapping.
	 */
	private void initApiModelController() throws Exception {
        IFile packageXmlFile = this.apiProjectController.getProject().getFile("package.xml");
        if( packageXmlFile == null ) {
        	throw new ZosConnectMappingException(Xlat.error("PROJECT_FILE_MISSING_ERROR", new String[]{"package.xml", apiProject.getName()}));
        }
        this.apiModelController = new ZosConnectApiController(packageXmlFile, this.apiProjectController);
	}
	
	/**
	 * Retrieve the Api Docs controller for this mapping.
	 */
	private void initApiDocsController() throws Exception {
        IFolder apiDocsFolder = this.apiProjectController.getApiDocsFolder();
        IFile swaggerFile = apiDocsFolder.getFile("swagger.json");
        if( swaggerFile == null ) {
        	throw new ZosConnectMappingException(Xlat.error("PROJECT_FILE_MISSING_ERROR", new String[]{"swagger.json", apiProject.getName()}));
        }
        this.apiDocsController = new ZosConnectOpenApiController(this.apiProjectController, this.apiModelController);
	}
	
	/**
	 * Retrieve the Service Controller for this mapping.
	 * @throws Exception 
	 */
	private void initServiceArchiveController() throws Exception {
		if( !serviceMappingFile.exists() ) {
			throw new ZosConnectMappingException(Xlat.error("PROJECT_FILE_MISSING_ERROR", new String[]{"mapping.xml", apiProject.getName()}));
		}
		
		// Get the service mapping object
		this.serviceMapping = ZosConnectJAXBModelUtil.unmarshall_ZosConnectServiceMapping(serviceMappingFile);

		// Get the service name the mapping points at
		String serviceName = this.serviceMapping.getMappingContext().getServiceName();

		// Retrieve the service archive that hosts the service
		this.serviceArchiveController = this.apiProjectController.getServiceArchiveController(serviceName);
	}
	
	/**
	 * @return the apiProjectController
	 */
	public ZosConnectApiProjectController getApiProjectController() {
		return apiProjectController;
	}

	/**
	 * @return the apiModelController
	 */
	public ZosConnectApiController getApiModelController() {
		return apiModelController;
	}

	/**
	 * @return the apiDocsController
	 */
	public ZosConnectOpenApiController getApiDocsController() {
		return apiDocsController;
	}

	/**
	 * @return the mappingRoot
	 */
	public MappingRoot getMappingRoot() {
		return mappingRoot;
	}
	
	/**
	 * @return the apiProject
	 */
	public IProject getApiProject() {
		return apiProject;
	}
	
	/**
	 * @return the mappingFile
	 */
	public IFile getMapFile() {
		return mappingFile;
	}
	
	/**
	 * @return the jsonXmlSchema
	 */
	public XSDSchema getBodySchema() {
		return jsonXmlSchema;
	}

	/**
	 * @return the httpXmlSchema
	 */
	public XSDSchema getHttpSchema() {
		return httpXmlSchema;
	}
	
	/**
	 * @return the serviceArchiveController
	 */
	public ZosConnectServiceArchiveController getServiceArchiveController() {
		return serviceArchiveController;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor#isMappingVisitor()
	 */
	@Override
	public boolean isMappingVisitor() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor#isInputMappingVisitorFor(io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public boolean isInputMappingVisitorFor(Operation operation,
			MethodType methodType, Path path, PathType pathType) {
		boolean retVal = false;
		// Query text is stripped from the API path so it matches the folder-derived path, which
		// never has one.
		String apiPathVal = ZosConnectSwaggerUtil.stripQueryParameters(pathType.getRelativePath());
		if( this.isInputMapping && 
			StringUtils.equals(this.mappingRelativePath, apiPathVal) &&
			StringUtils.equals(this.mappingMethod.value(), methodType.getType().value()) ) {
			retVal = true;
		}
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor#isOutputMappingVisitorFor(io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public boolean isOutputMappingVisitorFor(Operation operation,
			MethodType methodType, Path path, PathType pathType) {
		boolean retVal = false;
		String apiPathVal = ZosConnectSwaggerUtil.stripQueryParameters(pathType.getRelativePath());
		if( this.isInputMapping == false &&
			StringUtils.equals(this.mappingRelativePath, apiPathVal) &&
			StringUtils.equals(this.mappingMethod.value(), methodType.getType().value()) ) {
			retVal = true;
		}
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor#updateMethodScopeInputParameters(java.util.List, io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public void updateMethodScopeInputParameters(List<Parameter> parameters,
			Operation operation, MethodType methodType, Path path,
			PathType pathType) {
		// Are we in the scope we expect
		if( !this.isInputMappingVisitorFor(operation, methodType, path, pathType) ) {
			return;
		}
		updateMethodScopeInputHeaderParameters(parameters, operation, methodType, path, pathType);
		updateMethodScopePathParameters(parameters, operation, methodType, path, pathType);
		updateMethodScopeQueryParameters(parameters, operation, methodType, path, pathType);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor#updateMethodScopeOutputHeaders(java.util.Map, io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public void updateMethodScopeOutputHeaders(Map<String, Property> headers,
			Operation operation, MethodType methodType, Path path,
			PathType pathType) {
		// Are we in the scope we expect
		if( !this.isOutputMappingVisitorFor(operation, methodType, path, pathType) ) {
			return;
		}
		updateMethodScopeOutputHeadersMap(headers, operation, methodType, path, pathType);
		updateMethodScopeOutputHeadersFromAssignMappings(headers, operation, methodType, path, pathType);
	}
	
 
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor#updateInputBodyParameterSchema(io.swagger.models.Model, io.swagger.models.Model, io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public Model updateInputBodyParameterSchema(Model origModel, Model currModel, Operation operation,
			MethodType methodType, Path path, PathType pathType) {
		// Are we in the scope we expect
		if( !this.isInputMappingVisitorFor(operation, methodType, path, pathType) ) {
			// Outside this mapping's path and method, the model from earlier visitors is passed
			// through unchanged.
			return currModel;
		}
		
		// First any assignments made, so we ensure we remove any properties that have 
		// hidden from the interface.
		updateBodyParameterSchemaFromAssignMappings(origModel, operation, methodType, path, pathType);
		
		// Second, handle any removes made in the mapping
		updateBodyParameterSchemaFromRemoveMappings(origModel, operation, methodType, path, pathType);
		
		// Third, handle any moves made in the mapping
		updateBodyParameterSchemaFromMoveMappings(origModel, operation, methodType, path, pathType);
		return origModel;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor#updateOutputBodyParameterSchema(io.swagger.models.Model, io.swagger.models.Model, io.swagger.models.Operation, com.ibm.zosconnect.api.MethodType, io.swagger.models.Path, com.ibm.zosconnect.api.PathType)
	 */
	@Override
	public Model updateOutputBodyParameterSchema(Model origModel, Model currModel, Operation operation,
			MethodType methodType, Path path, PathType pathType) {
		// Are we in the scope we expect
		if( !this.isOutputMappingVisitorFor(operation, methodType, path, pathType) ) {
			return currModel;
		}
		
		// First any assignments made, so we ensure we remove any properties that have 
		// hidden from the interface.
		updateBodyParameterSchemaFromAssignMappings(origModel, operation, methodType, path, pathType);
		
		// Second, handle any removes made in the mapping
		updateBodyParameterSchemaFromRemoveMappings(origModel, operation, methodType, path, pathType);
		
		// Third, handle any moves made in the mapping
		updateBodyParameterSchemaFromMoveMappings(origModel, operation, methodType, path, pathType);

		return origModel;
	}
	
	/**
	 * This method ensures the input headers in the swagger.json document match 
	 * input header moves in the associated mapping document.
	 * @param parameters
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateMethodScopeInputHeaderParameters(List<Parameter> parameters,
			Operation operation, MethodType methodType, Path path,
			PathType pathType) {
		
		// First remove input header parameters that are not contained
		// in the input header mappings.
		List<Parameter> removeParams = new ArrayList<Parameter>();
		for( Parameter parameter : parameters ) {
			if( parameter instanceof HeaderParameter ) {
				HeaderParameter mappingHeaderParam = ZosConnectSwaggerUtil.getHeaderParameter(mappingInputHeaderParams, parameter.getName());
				if( mappingHeaderParam == null ) {
					removeParams.add( parameter );
				}
			}
		}
		// Removals are collected first and then applied, because removing from the list while
		// iterating over it would throw ConcurrentModificationException.
		parameters.removeAll(removeParams);
		
		// Set the input headers in the swagger.json document to match
		// mapping input header moves.
		for( Parameter headerParameter : mappingInputHeaderParams ) {
			HeaderParameter mappingHeaderParam = ZosConnectSwaggerUtil.getHeaderParameter(mappingInputHeaderParams, headerParameter.getName());
			HeaderParameter swaggerHeaderParam = ZosConnectSwaggerUtil.getHeaderParameter(parameters, headerParameter.getName());
			
			// If the mapping header does not exist in the model
			// Then we can use the auto-generated one.
			if( swaggerHeaderParam == null ) {
				// A parameter created from the mapping is added as it is; an existing swagger
				// parameter keeps its other fields but takes required, type and location from the
				// mapping.
				swaggerHeaderParam = mappingHeaderParam;
				parameters.add(swaggerHeaderParam);
			}
			
			swaggerHeaderParam.setRequired(mappingHeaderParam.getRequired());
			swaggerHeaderParam.setType(mappingHeaderParam.getType());
			swaggerHeaderParam.setIn(mappingHeaderParam.getIn());
			
			// Handle simple type conversions when applicable
			XSDSimpleTypeDefinition inputHeaderType = this.inputHeaderToOutputType.get(swaggerHeaderParam.getName());
			if( inputHeaderType != null ) {
				ZosConnectSwaggerUtil.setSimpleTypeFacets(swaggerHeaderParam, inputHeaderType);
			} else {
				// Without a mapped simple type, earlier facets are cleared so that stale
				// constraints do not remain.
				ZosConnectSwaggerUtil.clearSimpleTypeFacets(swaggerHeaderParam);
			}
		}
	}
	
	/**
	 * This method ensures the input path parameters in the swagger.json document match 
	 * input path parameter moves in the associated mapping document.
	 * @param parameters
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateMethodScopePathParameters(List<Parameter> parameters,
			Operation operation, MethodType methodType, Path path,
			PathType pathType) {
		
		// First remove input path parameters that are not contained
		// in the input path param mappings.
		List<Parameter> removeParams = new ArrayList<Parameter>();
		for( Parameter parameter : parameters ) {
			if( parameter instanceof PathParameter ) {
				PathParameter mappingPathParam = ZosConnectSwaggerUtil.getPathParameter(mappingInputPathParams, parameter.getName());
				if( mappingPathParam == null ) {
					removeParams.add( parameter );
				}
			}
		}
		parameters.removeAll(removeParams);
		
		// Set the path parameters in the swagger.json document to match
		// mapping input path parameter moves.
		for( Parameter pathParameter : mappingInputPathParams ) {
			PathParameter mappingPathParam = ZosConnectSwaggerUtil.getPathParameter(mappingInputPathParams, pathParameter.getName());
			PathParameter swaggerPathParam = ZosConnectSwaggerUtil.getPathParameter(parameters, pathParameter.getName());

			// If the mapping path parm does not exist in the model
			// Then we can use the auto-generated one.
			if( swaggerPathParam == null ) {
				swaggerPathParam = mappingPathParam;
				parameters.add(swaggerPathParam);
			}

			swaggerPathParam.setRequired(mappingPathParam.getRequired());
			swaggerPathParam.setType(mappingPathParam.getType());
			swaggerPathParam.setIn(mappingPathParam.getIn());
			
			// Handle simple type conversions when applicable
			XSDSimpleTypeDefinition inputPathParmType = this.inputPathParamToOutputType.get(swaggerPathParam.getName());
			if( inputPathParmType != null ) {
				ZosConnectSwaggerUtil.setSimpleTypeFacets(swaggerPathParam, inputPathParmType);
			} else {
				ZosConnectSwaggerUtil.clearSimpleTypeFacets(swaggerPathParam);
			}
		}
	}
	
	/**
	 * This method ensures the input query parameters in the swagger.json document match 
	 * input query parameter moves in the associated mapping document.
	 * @param parameters
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateMethodScopeQueryParameters(List<Parameter> parameters,
			Operation operation, MethodType methodType, Path path,
			PathType pathType) {
		
		// First remove input query parameters that are not contained
		// in the input query parameter mappings.
		List<Parameter> removeParams = new ArrayList<Parameter>();
		for( Parameter parameter : parameters ) {
			if( parameter instanceof QueryParameter ) {
				QueryParameter mappingQueryParam = ZosConnectSwaggerUtil.getQueryParameter(mappingInputQueryParams, parameter.getName());
				if( mappingQueryParam == null ) {
					removeParams.add( parameter );
				}
			}
		}
		parameters.removeAll(removeParams);
		
		// Set the query parameters in the swagger.json document to match
		// mapping input query parameter moves.
		for( Parameter queryParameter : mappingInputQueryParams ) {
			QueryParameter mappingQueryParam = ZosConnectSwaggerUtil.getQueryParameter(mappingInputQueryParams, queryParameter.getName());
			QueryParameter swaggerQueryParam = ZosConnectSwaggerUtil.getQueryParameter(parameters, queryParameter.getName());
			
			// If the mapping query param does not exist in the model
			// Then we can use the auto-generated one.
			if( swaggerQueryParam == null ) {
				swaggerQueryParam = mappingQueryParam;
				parameters.add(swaggerQueryParam);
			}
			
			swaggerQueryParam.setRequired(mappingQueryParam.getRequired());
			swaggerQueryParam.setType(mappingQueryParam.getType());
			swaggerQueryParam.setIn(mappingQueryParam.getIn());
			
			// Handle simple type conversions when applicable
			XSDSimpleTypeDefinition inputQueryParmType = this.inputQueryParamToOutputType.get(swaggerQueryParam.getName());
			if( inputQueryParmType != null ) {
				ZosConnectSwaggerUtil.setSimpleTypeFacets(swaggerQueryParam, inputQueryParmType);
			} else {
				ZosConnectSwaggerUtil.clearSimpleTypeFacets(swaggerQueryParam);
			}
		}
	}
	
	/**
	 * Updates the output headers in the swagger.json file to match
	 * the output headers contained in the mapping document.
	 * @param headers
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateMethodScopeOutputHeadersMap(Map<String, Property> headers,
			Operation operation, MethodType methodType, Path path,
			PathType pathType) {
		
		// First remove output headers that are not contained
		// in the output header mappings.
		List<String> removeHeaders = new ArrayList<String>();
		for( Iterator<Map.Entry<String, Property>> swaggerHeadersIt=headers.entrySet().iterator(); swaggerHeadersIt.hasNext(); ) {
			Map.Entry<String, Property> swaggerHeaderEntry = swaggerHeadersIt.next();
			
			String swaggerHeaderName = swaggerHeaderEntry.getKey();
			Property mappingHeaderProp = this.mappingOutputHeaders.get(swaggerHeaderName);
			if( mappingHeaderProp == null ) {
				removeHeaders.add(swaggerHeaderName);
			}
		}
		// Keys are collected during iteration and removed afterwards, which avoids changing the
		// map while iterating over it.
		for( String removeHeader : removeHeaders ) {
			headers.remove(removeHeader);
		}
		
		// Add new header properties as they appear in the mapping
		// and carry over the descriptive details of existing
		// swagger headers onto the mapping header properties.
		for( Iterator<Map.Entry<String, Property>> mappingOutputHeadersIt=this.mappingOutputHeaders.entrySet().iterator(); mappingOutputHeadersIt.hasNext(); ) {
			Map.Entry<String, Property> mappingHeaderEntry = mappingOutputHeadersIt.next();
			
			String mappingHeaderName = mappingHeaderEntry.getKey();
			Property mappingHeaderProp = mappingHeaderEntry.getValue();
			Property swaggerHeaderProp = headers.get(mappingHeaderName);
			// The descriptive fields and the required flag come from the existing swagger header,
			// while the type comes from the mapping.
			if( swaggerHeaderProp != null ) {
				mappingHeaderProp.setAccess(swaggerHeaderProp.getAccess());
				mappingHeaderProp.setDescription(swaggerHeaderProp.getDescription());
				mappingHeaderProp.setExample(swaggerHeaderProp.getExample());
				mappingHeaderProp.setPosition(swaggerHeaderProp.getPosition());
				mappingHeaderProp.setReadOnly(swaggerHeaderProp.getReadOnly());
				mappingHeaderProp.setRequired(swaggerHeaderProp.getRequired());
				mappingHeaderProp.setTitle(swaggerHeaderProp.getTitle());
			}
			// The mapping property replaces the swagger entry, so later changes to it are made on
			// the instance stored in headers.
			headers.put(mappingHeaderName, mappingHeaderProp);
			
			// Handle simple type conversions when applicable
			XSDSimpleTypeDefinition outputHeaderType = this.outputHeaderToInputType.get(mappingHeaderProp.getName());
			if( outputHeaderType != null ) {
				ZosConnectSwaggerUtil.setSimpleTypeFacets(mappingHeaderProp, outputHeaderType);
			} else {
				ZosConnectSwaggerUtil.clearSimpleTypeFacets(mappingHeaderProp);
			}
		}
	}
	
	/**
	 * Update the specified headers map with default values as defined
	 * by assignment mappings in the mapping document.
	 * @param headers
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateMethodScopeOutputHeadersFromAssignMappings(Map<String, Property> headers,
			Operation operation, MethodType methodType, Path path,
			PathType pathType) {
		
		// Get a list of all output assignment mappings, filtered to include output header mappings.
		List<Mapping> assignMappings = ZosConnectMappingUtil.getAssignMappings(mappingRoot, new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.OUTPUT_HEADER});
		for( Mapping assignMapping : assignMappings ) {
			MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember( assignMapping.getOutputs() );
			if( output == null ) {
				continue;
			}
			
			// Retrieve the assigned value defined in the mapping and the
			// omit from interface flag in the header designator (if defined).
			SemanticRefinement refinement = (SemanticRefinement) ListUtilz.getFirstMember(assignMapping.getRefinements());
			String assignValue = ModelUtils.getAssignValue((FunctionRefinement) refinement);
			boolean omitFromInterface = false;
			if( MapUtilz.notEmpty( output.getAnnotations() ) ) {
				omitFromInterface = BooleanUtils.toBoolean((String) output.getAnnotations().get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value()));
			}

			// Look up the header the assignment targets.
			String headerName = ZosConnectMappingUtil.getDesignatorLocalName(output);
			Property header = headers.get(headerName);
			if( header == null ) {
				continue;
			}
			
			// Update the swagger document -- either remove the
			// header or update the default value.
			if( omitFromInterface ){
				headers.remove(headerName);
			} else {
				header.setDefault(assignValue);
			}
		}
	}
	
	/**
	 * Update the specified body parameter model to handle input/output
	 * body parameter moves defined by the mapping, removing each moved
	 * property from the schema.
	 * @param model
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateBodyParameterSchemaFromMoveMappings(Model model, Operation operation,
			MethodType methodType, Path path, PathType pathType) {
	
		// Identify the top level of properties that should be contained in this schema.
    	Map<String, Property> properties = model.getProperties();
    	if( MapUtilz.isEmpty(properties) ) {
    		return;
    	}
    	
    	// Identify the input or output designators this schema maps to.
    	List<Mapping> moveMappings = null;
    	if( this.isInputMapping ) {
    		moveMappings = ZosConnectMappingUtil.getMoveMappings(mappingRoot, new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.INPUT_BODY});
    	} else {
    		moveMappings = ZosConnectMappingUtil.getMoveMappings(mappingRoot, new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.OUTPUT_BODY});
    	}
    	for( Mapping moveMapping : moveMappings ) {
    		MappingDesignator input = (MappingDesignator) ListUtilz.getFirstMember(moveMapping.getInputs());
    		MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(moveMapping.getOutputs());
    		if( input == null || output == null ) {
    			continue;
    		}
    		
    		// Determine which designator supplies the body information. At this
    		// point it doesn't matter whether this is an input or output mapping.
    		MappingDesignator moveDesignator = null;
    		// The body side is whichever designator is not the HTTP input, so moves in either
    		// direction remove the property from the body schema.
    		if( ZosConnectMappingUtil.isHttpInputDesignator(input) ) {
    			moveDesignator = output;
    		} else {
    			moveDesignator = input;
    		}
    		
    		// Retrieve the move designator path, and trim the children.
        	String propertyPath = ZosConnectMappingUtil.getDesignatorFullPath(moveDesignator, "/");
        	removePropertyFromBodyParameterSchema(model, propertyPath);
    	}
	}
	
	/**
	 * Update the specified body parameter model to handle input/output
	 * body parameter removals defined by the mapping, removing each
	 * removed property from the schema.
	 * @param model
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateBodyParameterSchemaFromRemoveMappings(Model model, Operation operation,
			MethodType methodType, Path path, PathType pathType) {
	
		// Identify the top level of properties that should be contained in this schema.
		Map<String, Property> properties = model.getProperties();
    	if( MapUtilz.isEmpty(properties) ) {
    		return;
    	}
    	
    	// Identify the input or output designators this schema maps to.
    	List<Mapping> removeMappings = null;
    	if( this.isInputMapping ) {
    		removeMappings = ZosConnectMappingUtil.getRemoveMappings(mappingRoot, new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.INPUT_BODY});
    	} else {
    		removeMappings = ZosConnectMappingUtil.getRemoveMappings(mappingRoot, new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.OUTPUT_BODY});
    	}
    	for( Mapping removeMapping : removeMappings ) {
    		// For a remove mapping, only the output designator's path is used.
    		MappingDesignator removeDesignator = (MappingDesignator) ListUtilz.getFirstMember(removeMapping.getOutputs());
    		if( removeDesignator == null ) {
    			continue;
    		}
    		
    		// Retrieve the remove designator path, and trim the children.
        	String propertyPath = ZosConnectMappingUtil.getDesignatorFullPath(removeDesignator, "/");
        	removePropertyFromBodyParameterSchema(model, propertyPath);
    	}
	}
	
	/**
	 * Update the specified body parameter model to handle input/output body
	 * parameter assignments defined by the mapping. Assigned properties get the
	 * assigned value as default and are no longer required, while properties
	 * omitted from the interface are removed.
	 * @param model
	 * @param operation
	 * @param methodType
	 * @param path
	 * @param pathType
	 */
	private void updateBodyParameterSchemaFromAssignMappings(Model model, Operation operation,
			MethodType methodType, Path path, PathType pathType) {
		
		// Identify the top level of properties that should be contained in this schema.
		Map<String, Property> properties = model.getProperties();
    	if( MapUtilz.isEmpty(properties) ) {
    		return;
    	}
    	
    	// Identify the input or output designators this schema maps to.
    	List<Mapping> assignMappings = null;
    	if( this.isInputMapping ) {
    		assignMappings = ZosConnectMappingUtil.getAssignMappings(mappingRoot, new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.INPUT_BODY});
    	} else {
    		assignMappings = ZosConnectMappingUtil.getAssignMappings(mappingRoot, new ZosConnectDesignatorGroup[]{ZosConnectDesignatorGroup.OUTPUT_BODY});
    	}
    	for( Mapping assignMapping : assignMappings ) {
    		MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember( assignMapping.getOutputs() );
    		if( output == null ) {
    			continue;
    		}
    	
    		// Split the output designator path into segments.
    		String outputPath = ZosConnectMappingUtil.getDesignatorFullPath(output, "/");
    		// split drops trailing empty strings, and returns an empty array only for strings made
    		// entirely of separators.
    		String segments[] = outputPath.split("/");
    		if( segments.length == 0 ) {
    			continue;
    		}
    		
    		// Retrieve the assigned value defined in the mapping and the
    		// omit from interface flag in the body designator (if defined).
    		SemanticRefinement refinement = (SemanticRefinement) ListUtilz.getFirstMember(assignMapping.getRefinements());
    		String assignValue = ModelUtils.getAssignValue((FunctionRefinement) refinement);
    		boolean omitFromInterface = false;
    		if( MapUtilz.notEmpty( output.getAnnotations() ) ) {
    			omitFromInterface = BooleanUtils.toBoolean((String) output.getAnnotations().get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value()));
    		}
    		
        	// Determine the number of top-level properties (probably 0 or 1)
    		int topPropertyCount = 0;
    		int topObjectPropertyCount = 0;
    		Iterator<Property> topObjectPropertyIt = properties.values().iterator();
    		while( topObjectPropertyIt.hasNext() ) {
    			Property property = topObjectPropertyIt.next();
    			if( property instanceof ObjectProperty ) {
    				topObjectPropertyCount++;
    			}
    			topPropertyCount++;
    		}
    		
    		// There are times when the number of top-level properties
    		// is > 1, so we need to handle this to ensure the nested
    		// property path is properly handled when the mapping
    		// requires various elements under root be trimmed.
    		ObjectProperty topObjectProperty = null;
    		// This applies the same wrapper rule as removePropertyFromBodyParameterSchema,
    		// recalculated for each assignment because earlier passes of this loop may have
    		// removed properties.
    		boolean useTempTopObjectProperty = 
    				topObjectPropertyCount == 0 || 
    				topPropertyCount > 1 ||
    				properties.get(segments[0]) == null;
    		if( useTempTopObjectProperty ) {
    			topObjectProperty = new ObjectProperty();
    			topObjectProperty.setName(TEMP_OBJECT_PROPERTY_NAME);
    			topObjectProperty.setProperties(properties);
    		} 
    		else if( properties.get(segments[0]) instanceof ObjectProperty ) {
    			topObjectProperty = (ObjectProperty) properties.get(segments[0]);
    			topObjectProperty.setName(segments[0]);
    		}
    		Map<String, Property> topObjectContent = topObjectProperty.getProperties();
    		if( !MapUtilz.isEmpty(topObjectContent) || useTempTopObjectProperty ) {
    			
    	    	// Iterate over the segments and follow JSON objects until the
    	    	// last segment has been reached.
    	    	Property currProperty = topObjectProperty;
    	    	String currObjectPropertyName = topObjectProperty.getName();
    	    	Map<String, Property> currObjectContent = topObjectContent;
    	    	Stack<Pair<String, Map<String, Property>>> pathObjectStack = new Stack<Pair<String, Map<String,Property>>>();
    	    	pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
    	    	// Only the last segment is changed. An assigned property gets the value as its
    	    	// default and becomes optional; a property omitted from the interface is removed
    	    	// instead.
    	    	for( int i=1; i<segments.length; i++ ) {
    	    		
    	    		// To be consistent with mapping behaviour, the current property
    	    		// is updated underneath the current ObjectProperty the first time 
    	    		// in the loop.  In addition, all the properties currently underneath 
    	    		// the top-most ObjectProperty are initially present.
    	    		boolean isLastSegment = i+1 >= segments.length;
    	    		if( !isLastSegment && currProperty instanceof ObjectProperty ) {
    	    			currObjectContent = ((ObjectProperty) currProperty).getProperties();
        	    		if( !MapUtilz.isEmpty(currObjectContent) ) {
        	    			currObjectPropertyName = segments[i];
        	    			currProperty = currObjectContent.get(segments[i]);
    	    				
            	    		// Descend into a nested ObjectProperty, or into the items
            	    		// of an ArrayProperty when those items are an ObjectProperty.
        	    			if( currProperty instanceof ObjectProperty ) {
                				currObjectContent = ((ObjectProperty) currProperty).getProperties();
                				pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
        	    			}
            	    		else if( currProperty instanceof ArrayProperty ) {
            	    			ArrayProperty array = (ArrayProperty) currProperty;
            	    			Property items = array.getItems();
            	    			if( items instanceof ObjectProperty ) {
            	    				ObjectProperty nestedObjectProperty = (ObjectProperty) items;
                    				currObjectContent = nestedObjectProperty.getProperties();
                    				pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
            	    			}
            	    		}
        	    		}
    	    		} else if( isLastSegment && !MapUtilz.isEmpty(currObjectContent) ) {
    	    			currProperty = currObjectContent.get(segments[i]);
    	    			if( currProperty != null ) {
        	    			if( !omitFromInterface ) {
        	    				currProperty.setDefault(assignValue);
        	    				currProperty.setRequired(Boolean.FALSE);
        	    			} else {
        	    				currObjectContent.remove(segments[i]);
        	    			}
    	    			}
    	    		}
    	    	}
    	    	
    	    	// Traverse the stack and remove child objects that have no children.
    	    	while( pathObjectStack.size() > 1 ) {
    	    		Pair<String, Map<String, Property>> childPathObject = pathObjectStack.pop();
    	    		Pair<String, Map<String, Property>> parentPathObject = pathObjectStack.peek();
    	    		if( MapUtilz.isEmpty(childPathObject.getValue()) ) {
    	    			parentPathObject.getValue().remove(childPathObject.getKey());
    	    		}
    	    	}
    			
            	// Remove the object property from the body parameter schema
            	// if there are no child properties.
        		if( MapUtilz.isEmpty(topObjectContent) && !useTempTopObjectProperty ) {
        			properties.remove(topObjectProperty.getName());
        		}
			} else {
				// The top object property has no content, so drop it.
				properties.remove(topObjectProperty.getName());
			}
    	}
	}
	
	/**
	 * Remove a property from a body parameter schema, given the supplied path contained in the
	 * associated mapping.
	 * @param model
	 * @param propertyPath
	 */
	@SuppressWarnings("unchecked")
    private void removePropertyFromBodyParameterSchema(Model model, String propertyPath) {
		// Identify the top level of properties that should be contained in this schema.
    	Map<String, Property> properties = model.getProperties();
    	if( MapUtilz.isEmpty(properties) ) {
    		return;
    	}	
    	
    	// Break the property path into segments.
		String segments[] = propertyPath.split("/");
		if( segments.length == 0 ) {
			return;
		}
    	
    	// Determine the number of top-level properties (probably 0 or 1)
		int topPropertyCount = 0;
		int topObjectPropertyCount = 0;
		Iterator<Property> topObjectPropertyIt = properties.values().iterator();
		while( topObjectPropertyIt.hasNext() ) {
			Property property = topObjectPropertyIt.next();
			if( property instanceof ObjectProperty ) {
				topObjectPropertyCount++;
			}
			topPropertyCount++;
		}
		
		// There are times when the number of top-level properties
		// is > 1, so we need to handle this to ensure the nested
		// property path is properly handled when the mapping
		// requires various elements under root be trimmed.
		ObjectProperty topObjectProperty = null;
		// The temporary wrapper is used when no top-level property is an object, when there are
		// several top-level properties, or when the first path segment is not a top-level key; the
		// wrapper then holds the live properties map, so removals under it change the model
		// directly. Example: properties {a, b} with path "a/x" gives two top-level properties, so
		// the wrapper is used and the walk starts inside it.
		boolean useTempTopObjectProperty = 
				topObjectPropertyCount == 0 || 
				topPropertyCount > 1 ||
				properties.get(segments[0]) == null;
		// The wrapper is never added to the model; it only gives the walk a single root, and its
		// own name is never removed from the properties, because the final removal checks that no
		// wrapper is in use.
		if( useTempTopObjectProperty ) {
			topObjectProperty = new ObjectProperty();
			topObjectProperty.setName(TEMP_OBJECT_PROPERTY_NAME);
			topObjectProperty.setProperties(properties);
		} 
		else if( properties.get(segments[0]) instanceof ObjectProperty ) {
			topObjectProperty = (ObjectProperty) properties.get(segments[0]);
			topObjectProperty.setName(segments[0]);
		}
		// topObjectContent is the same map instance that is later checked for emptiness, so
		// removals made through the walk are seen by the final emptiness test.
		Map<String, Property> topObjectContent = topObjectProperty.getProperties();
		if( !MapUtilz.isEmpty(topObjectContent) || useTempTopObjectProperty ) {
			
	    	// Iterate over the segments and follow JSON objects until the
	    	// last segment has been reached.
	    	Property currProperty = topObjectProperty;
	    	String currObjectPropertyName = topObjectProperty.getName();
	    	Map<String, Property> currObjectContent = topObjectContent;
	    	Stack<Pair<String,Map<String,Property>>> pathObjectStack = new Stack<Pair<String, Map<String,Property>>>();
	    	pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
	    	// Segment 0 names the top object itself, so the walk starts at index 1. Example: path
	    	// "root/a/b" descends from root into "a" at i=1 and then removes "b" at i=2.
	    	for( int i=1; i<segments.length; i++ ) {
	    		
	    		// To be consistent with mapping behaviour, the current property
	    		// is updated underneath the current ObjectProperty the first time 
	    		// in the loop.  In addition, all the properties currently underneath 
	    		// the top-most ObjectProperty are initially present.
	    		boolean isLastSegment = i+1 >= segments.length;
	    		// On the first pass currProperty is still the top object, so the lookup happens in
	    		// its content map; after that, each pass looks up the child in the map reached on
	    		// the previous pass.
	    		if( !isLastSegment && currProperty instanceof ObjectProperty ) {
	    			currObjectContent = ((ObjectProperty) currProperty).getProperties();
    	    		if( !MapUtilz.isEmpty(currObjectContent) ) {
    	    			currObjectPropertyName = segments[i];
    	    			// If the segment is missing, currProperty becomes null, later passes match
    	    			// neither branch, and the last segment is removed from whatever map was
    	    			// reached last.
    	    			currProperty = currObjectContent.get(segments[i]);
		    			
    	    			if( currProperty instanceof ObjectProperty ) {
            				currObjectContent = ((ObjectProperty) currProperty).getProperties();
            				pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
        	    		}
            			else if( currProperty instanceof ArrayProperty ) {
		        			ArrayProperty array = (ArrayProperty) currProperty;
		        			Property items = array.getItems();
		        			if( items instanceof ObjectProperty ) {
		        				ObjectProperty nestedObjectProperty = (ObjectProperty) items;
		        				currObjectContent = nestedObjectProperty.getProperties();
		        				pathObjectStack.push(Pair.of(currObjectPropertyName, currObjectContent));
		        			}
		        		}
    	    		}
	    		} else if( isLastSegment ) {
	    			// Removing a missing key is a no-op, so a path that no longer matches the
	    			// schema leaves it unchanged.
	    			if( !MapUtilz.isEmpty(currObjectContent) ) {
	    				currObjectContent.remove(segments[i]);
	    			}
	    		}
	    	}
	    					
	    	// Traverse the stack and remove child objects that have no children.
	    	while( pathObjectStack.size() > 1 ) {
	    		Pair<String, Map<String, Property>> childPathObject = pathObjectStack.pop();
	    		Pair<String, Map<String, Property>> parentPathObject = pathObjectStack.peek();
	    		if( MapUtilz.isEmpty(childPathObject.getValue()) ) {
	    			parentPathObject.getValue().remove(childPathObject.getKey());
	    		}
	    	}
	
			// Remove the object property from the body parameter schema
	    	// if there are no child properties.
    		if( MapUtilz.isEmpty(topObjectContent) && !useTempTopObjectProperty ) {
    			properties.remove(topObjectProperty.getName());
    		}
		} else {
			// The top object property has no content, so drop it.
			properties.remove(topObjectProperty.getName());
		}
	}
}
