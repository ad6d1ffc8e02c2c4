package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.ApiSpecType;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.MapUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.ZosConnectSwaggerUtil;
import com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor;

import io.swagger.models.Info;
import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.RefModel;
import io.swagger.models.Response;
import io.swagger.models.Scheme;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;
import io.swagger.util.Json;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ZosConnectOpenApiController {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-CEE (C) Copyright Examplesoft Inc. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc."; //$NON-NLS-1$
	
	private ZosConnectApiProjectController apiProjectController;
	
	private ZosConnectApiController apiModelController;
	
	/**
	 * Constructor 
	 * @param apiProjectController
	 * @param apiModelController
	 */
	public ZosConnectOpenApiController(ZosConnectApiProjectController apiProjectController, ZosConnectApiController apiModelController) {
		this.apiProjectController = apiProjectController;
		this.apiModelController = apiModelController;
	}

	/**
	 * Generate a swagger JSON file within the API project
	 * @param swaggerVisitor - A visitor that may be responsible for updating certain aspects of the Swagger JSON
	 * @param newOAIPathToOldOAIPath - A map where the key is the Swagger path that the current API model is pointing to and the
	 * value is the Swagger path that the original API model was pointing to. This param will act as a map between the
	 * new API model and older API model. For example, in the new API model the relativePath was renamed but type and method
	 * remained the same. So we can detected the path listed in the API model is different from the path listed in the Swagger
	 * file. Once we know the difference we can update the old path via this map.
	 * @param newOpIdToOldOpId - A map where the key is the current operationId and the value is the previous operationId
	 * @param monitor
	 * @exception if any kind of problem occurs
	 */
	public IFile generateSwagger(ZosConnectSwaggerVisitor swaggerVisitor, Map<String, String>newOAIPathToOldOAIPath,
			Map<String, String> newOpIdToOldOpId, IProgressMonitor monitor)
			throws Exception {
		
		monitor.beginTask(Xlat.description("STATUS_GENERATING_SWAGGER"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$

		IFile swaggerFile = null;
		
		// Get the project folder that holds the swagger.json etc files
		IFolder apiDocsFolder = apiProjectController.getApiDocsFolder(monitor);
		
		// Check if a swagger.json already exists
		// The swagger model is essentially a schema id definition registry
	    // Keep in mind we must delete removed API resources
		String swaggerFileName = "swagger.json"; //$NON-NLS-1$
		swaggerFile = apiDocsFolder.getFile(swaggerFileName);
		Swagger swagger = null;
		// An existing file is read in so that edits kept in it, such as host or schema changes,
		// carry into the regenerated model.
		if (swaggerFile.exists()) {
			// yes, read it in
			swagger = unmarshallSwagger(swaggerFile, /*yaml*/false);
		}
		else {
			// no, create a new swagger file
			// even if it is created in memory it will be written later in this method
			swagger = new Swagger();
		}
		
		swagger = generateSwagger(swagger, swaggerVisitor, newOAIPathToOldOAIPath, newOpIdToOldOpId);
		marshallSwagger(swagger, swaggerFile);
		
		monitor.done();
		
		return swaggerFile;
	}
	
	/**
	 * Use this API if you already know a swagger.json already 
	 * exists, i.e. when loading a service archive the swagger
	 * file will get loaded, stored in the project and at this
	 * point refreshed
	 * @param swaggerVisitor
	 * @return
	 * @throws Exception
	 */
	public IFile generateSwagger(ZosConnectSwaggerVisitor swaggerVisitor) throws Exception {
		// Empty maps mean no path or operationId is treated as renamed.
		return this.generateSwagger(swaggerVisitor, new HashMap<>(), new HashMap<>(), new NullProgressMonitor());
	}
	

	/**
	 * Generate Swagger model based on the existing Swagger model
	 * @param swagger
	 * @param swaggerVisitor
	 * @param newOAIPathToOldOAIPath
	 * @param newOpIdToOldOpId
	 * @return
	 * @throws Exception - if a problem occurs, e.g. during visitor traversal
	 */
	private Swagger generateSwagger(Swagger swagger, ZosConnectSwaggerVisitor swaggerVisitor, Map<String, String> newOAIPathToOldOAIPath,
			Map<String, String> newOpIdToOldOpId) throws Exception {
		
		if (swagger == null) {
			// Create an empty one
			swagger = new Swagger();
		}
		
		ApiSpecType apiSpec = apiModelController.getApiSpecType();
		
		// Info Object (Required)
		Info info = new Info();
		info.setTitle(apiSpec.getTitle());
		info.setDescription(apiSpec.getDescription());
		info.setVersion(apiSpec.getVersion());
		swagger.setInfo(info);				
		// The visitor runs after the info from the model is set, so its changes are what gets
		// written.
		swaggerVisitor.updateInfo(info, /*in*/apiSpec);
		
		// Host, schemes, consumes and produces keep any value already in the file; only missing
		// ones get defaults. The base path is always taken from the model.
		if (StringUtils.isBlank(swagger.getHost())) {
			swagger.setHost(Xlat.noXlatLabel("SWAGGER_DFLT_HOST")); //$NON-NLS-1$	
		}
		swagger.setBasePath(apiSpec.getBasePath());
		
		if (ListUtilz.isEmpty(swagger.getSchemes())) {
			swagger.setSchemes(Arrays.asList(Scheme.HTTPS, Scheme.HTTP));
		}
		if (ListUtilz.isEmpty(swagger.getConsumes())) {
			swagger.setConsumes(Arrays.asList("application/json")); //$NON-NLS-1$
		}
		if (ListUtilz.isEmpty(swagger.getProduces())) {
			swagger.setProduces(Arrays.asList("application/json")); //$NON-NLS-1$
		}
		
		// Generate the Path Items Object this API model owns
		Map<String, Path> definedPaths = new HashMap<String, Path>();
		
		// Generate all the definitions this API model owns (i.e. Schema)
		Map<String, Model> definedSchemas = new HashMap<String, Model>();
		
		// Methods kept so far for each path key, shared by model paths that differ only in query
		Map<String, List<MethodValues>> keptMethodsByPath = new HashMap<String, List<MethodValues>>();
		
		for (PathType pathType : apiSpec.getPath()) {
			
			// Strip off the query parameters before adding the path
			String apiPathVal = ZosConnectSwaggerUtil.stripQueryParameters(pathType.getRelativePath()); 
			
			Path path = null;
			// On a path rename the existing Path object is stored under the new key, so its
			// operations and edits carry over. If the old key is not in the file, path is null and
			// a fresh Path is created below.
			if (newOAIPathToOldOAIPath.containsKey(apiPathVal)) {
				// The old model was pointing to a different Swagger path
				String oldApiPath = newOAIPathToOldOAIPath.get(apiPathVal);
				path = swagger.getPath(oldApiPath);
				swagger.path(apiPathVal, path);		
			}
			else {
				// The new model is pointing to same Swagger path
				path = swagger.getPath(apiPathVal);
			}
			
			// relativePath is a required attribute so create if it wasn't found
			if (path == null) { 
				path = new Path(); 		
				swagger.path(apiPathVal, path);				
			}
			
			definedPaths.put(apiPathVal, path);
			
			
			List<Parameter> definedPathScopeParameters = path.getParameters();
			if (definedPathScopeParameters == null) {
				definedPathScopeParameters = new ArrayList<Parameter>();
				path.setParameters(definedPathScopeParameters);
			}
			
			// The path-scope list is never filled here, so an empty list is nulled to keep it out
			// of the JSON.
			if (definedPathScopeParameters.isEmpty()) {
				// We don't know about any parameters at the path scope level so null the array
				path.setParameters(null);
			}
			
			// Make a list copy of the enum
			List<MethodValues>undefinedMethods = new ArrayList<MethodValues>();
			// Starts with every method; each one the model defines is removed, and whatever
			// remains is cleared from the path below.
			undefinedMethods.addAll(Arrays.asList(MethodValues.values()));
			
			for (MethodType methodType : pathType.getMethod()) {
				
				Operation operation = null;
				undefinedMethods.remove(methodType.getType());
				
				switch (methodType.getType()) {
				case GET:
					operation = path.getGet();
					break;
				case PUT:
					operation = path.getPut();
					break;
				case POST:
					operation = path.getPost();
					break;
				case DELETE:
					operation = path.getDelete();
					break;
				case HEAD:
					operation = path.getHead();
					break;
				case PATCH:	
					operation = path.getPatch();
					break;
				case OPTIONS:	
					operation = path.getOptions();
					break;
				}
				
				// Create the Operation Object if the path doesn't define one yet
				if (operation == null) {				
					operation = new Operation();					
				}
				
				// Id, description and summary always come from the model, overwriting values read
				// from the file.
				operation.operationId(methodType.getOperationId());
				operation.description(methodType.getDescription());
				operation.summary(methodType.getSummary());
				
				// An API path may or may not have a mapping node
				boolean hasRequestMapping = apiProjectController.hasRequestMapping(pathType, methodType.getType());
				
				List<Parameter> definedMethodScopeParameters = operation.getParameters();
				if (definedMethodScopeParameters == null) {
					definedMethodScopeParameters = new ArrayList<Parameter>();
					operation.setParameters(definedMethodScopeParameters);
				}
				
				// Without a request mapping, header, path and query parameters are rebuilt from
				// the relative path, which still includes its query part here. Body parameters are
				// left in place for the schema handling below.
				if (!hasRequestMapping) {
					// No request mapping was defined so we rely on the path pattern for path and query parameters
					List<Parameter> toRemove = new ArrayList<Parameter>();
					for (Parameter parameter : definedMethodScopeParameters) {						
						if (parameter instanceof HeaderParameter || parameter instanceof PathParameter
								|| parameter instanceof QueryParameter) {							
							// this parameter may originally have come from the request mapping
							// but was removed so clean up any references to it						
							 toRemove.add(parameter);
						}
					}
					
					definedMethodScopeParameters.removeAll(toRemove);
					
					// Re-define the path and query parameters
					definedMethodScopeParameters.addAll(ZosConnectSwaggerUtil.getPathParametersFromPath(pathType.getRelativePath()));
					definedMethodScopeParameters.addAll(ZosConnectSwaggerUtil.getQueryParametersFromPath(pathType.getRelativePath()));
				}
				
				// User might have removed the mapping URL or changed ICRX model
				// So need to make sure visitor is in synch with current ICRX model
				swaggerVisitor.updateMethodScopeInputParameters(/*inOut*/definedMethodScopeParameters,
						operation, methodType, path, pathType);
				
				String serviceName = methodType.getZosConnectServiceRef();
				if (serviceName != null && !serviceName.isEmpty()) {
					
					ZosConnectServiceArchiveController serviceArchiveController = apiProjectController.getServiceArchiveController(serviceName);
					

					Model origInputSchemaModel  = serviceArchiveController.getRequestSchemaModel();
					
					// Get the operationId of the new model
					String operationId = methodType.getOperationId();	

					
					// The operationId may have changed, so move the old schema in the definitions map to its new key
					String oldRequestSchemaName = null;
					// When the operationId changed, the stored request schema is moved to the name
					// derived from the new operationId. The lookup at the next name computation
					// then finds the user's edited schema instead of nothing.
					if (newOpIdToOldOpId.containsKey(operationId)) {
						// The new operationId has changed from an older operationId
						String oldOperationId = newOpIdToOldOpId.get(operationId);						
						oldRequestSchemaName = getRequestBodySchemaName(serviceName, methodType, oldOperationId);
						
						// Get the older request schema
						Model oldRequestSchema = swagger.getDefinitions() == null ? null : (Model)swagger.getDefinitions().get(oldRequestSchemaName);
						if (oldRequestSchema != null) {
							// Delete all references to the old schema
							swagger.getDefinitions().remove(oldRequestSchemaName);
							
							String newRequestSchemaName = getRequestBodySchemaName(serviceName, methodType, /*oldOperationId*/null);
							
							// Now put the old schema back into the definitions map with a new key
							// the new operationId will be used to look up a schema if one was defined
							swagger.getDefinitions().put(newRequestSchemaName, oldRequestSchema);						
						}
					}
	
					// Name of the request schema for the current operationId
					String requestSchemaName = getRequestBodySchemaName(serviceName, methodType, /*oldOperationId*/null);
					Model currInputSchemaModel = null;
					if (MapUtilz.notEmpty(swagger.getDefinitions())) {	
						currInputSchemaModel = (Model)swagger.getDefinitions().get(requestSchemaName);
					}
					
					// Without a request mapping, or when the visitor owns the input mapping, the
					// service archive schema is the starting point, and any stored schema edits
					// are discarded.
					if (!hasRequestMapping || swaggerVisitor.isInputMappingVisitorFor(operation, methodType, path, pathType)) {
						currInputSchemaModel = origInputSchemaModel;
					}
					
					// Starts as true so that a null schema model counts as empty and removes the
					// body parameter.
					boolean isInputSchemaEmpty = true; // malleable so must be "empty" at the start
					
					if (currInputSchemaModel != null) {
						
						// Get Swagger visitor to update the orig or cur schema model as per usual
						currInputSchemaModel = swaggerVisitor.updateInputBodyParameterSchema(origInputSchemaModel, 
								currInputSchemaModel, operation, methodType, path, pathType);
						
						isInputSchemaEmpty = MapUtilz.isEmpty(currInputSchemaModel.getProperties());					
					}
					
					
					if (isInputSchemaEmpty == false) {
						// We have something to add to Swagger
						// Put back into definitions map
						
						definedSchemas.put(requestSchemaName, currInputSchemaModel);
						BodyParameter bodyParameter = null;
						// After a rename the existing body parameter still carries the old schema
						// name, so it is looked up by that name and then renamed below.
						if (oldRequestSchemaName == null) {
							bodyParameter = ZosConnectSwaggerUtil.getBodyParameter(operation.getParameters(), requestSchemaName);
						} else {
							bodyParameter = ZosConnectSwaggerUtil.getBodyParameter(operation.getParameters(), oldRequestSchemaName);
						}
						if (bodyParameter == null) {
							bodyParameter = new BodyParameter();
							bodyParameter.setName(requestSchemaName);
							bodyParameter.setDescription(Xlat.noXlatLabel("SWAGGER_DFLT_BODY_PARM_DESC")); //$NON-NLS-1$
							bodyParameter.setRequired(true);
							definedMethodScopeParameters.add(bodyParameter);
						} else {
							bodyParameter.setName(requestSchemaName);
						}
						// The ref name must match the key put into definedSchemas, or it would
						// point at a definition removed when definitions are replaced at the end.
						bodyParameter.schema(new RefModel("#/definitions/" + requestSchemaName)); //$NON-NLS-1$
					} else {
						// We have nothing to add to Swagger so remove any elements that may already exist
						BodyParameter bodyParameter = null;
						if (oldRequestSchemaName == null) {
							bodyParameter = ZosConnectSwaggerUtil.getBodyParameter(operation.getParameters(), requestSchemaName);
						} else {
							bodyParameter = ZosConnectSwaggerUtil.getBodyParameter(operation.getParameters(), oldRequestSchemaName);
						}
						
						if (bodyParameter != null) {
							operation.getParameters().remove(bodyParameter);
						}						
					}
					
					
					// Maintain Schema sections
					Model origOutputSchemaModel  = serviceArchiveController.getResponseSchemaModel();
					
					// An API path may or may not have a mapping node
					boolean hasResponseMapping = apiProjectController.hasResponseMapping(pathType, methodType.getType());
					
					
					// The operationId may have changed, so move the old schema in the definitions map to its new key
					String oldResponseSchemaName = null;
					if (newOpIdToOldOpId.containsKey(operationId)) {
						// The new operationId has changed from an older operationId
						String oldOperationId = StringUtils.trimToEmpty(newOpIdToOldOpId.get(operationId));
						oldResponseSchemaName = getResponseSchemaName(serviceName, methodType, oldOperationId, Integer.toString(HttpURLConnection.HTTP_OK));
						
						// Get the older response schema
						Model oldResponseSchema = swagger.getDefinitions() == null ? null : (Model)swagger.getDefinitions().get(oldResponseSchemaName);
						if (oldResponseSchema != null) {
							// Delete all references to the old schema
							swagger.getDefinitions().remove(oldResponseSchemaName);
							
							String newResponseSchemaName = getResponseSchemaName(serviceName, methodType, /*oldOperationId*/null,  Integer.toString(HttpURLConnection.HTTP_OK));
							
							// Now put the old schema back into the definitions map with a new key
							// the new operationId will be used to look up a schema if one was defined
							swagger.getDefinitions().put(newResponseSchemaName, oldResponseSchema);					
						}
					}
										
					
					String response200SchemaName = getResponseSchemaName(serviceName, methodType, /*oldOperationId*/null,  Integer.toString(HttpURLConnection.HTTP_OK));
					Model currOutputSchemaModel = null;
					if (MapUtilz.notEmpty(swagger.getDefinitions())) {
						currOutputSchemaModel = (Model)swagger.getDefinitions().get(response200SchemaName);
					}
					
					if (!hasResponseMapping || swaggerVisitor.isOutputMappingVisitorFor(operation, methodType, path, pathType)) {
						currOutputSchemaModel = origOutputSchemaModel;
					}					
					
					// A missing response mapping always starts from the service archive schema.
					if (!hasResponseMapping) {
						currOutputSchemaModel = origOutputSchemaModel;
					}
					
					// We must have a valid map of responses so create if not found
					if (operation.getResponses() == null) {
						operation.setResponses(new HashMap<String, Response>());
					}
					
					// Normalize the normal response
					Response response200Resp = operation.getResponses().get(Integer.toString(HttpURLConnection.HTTP_OK));
					if (response200Resp == null) {
						response200Resp = new Response();
						response200Resp.setDescription(Xlat.noXlatLabel("SWAGGER_DFLT_NORMAL_RESP_DESC")); //$NON-NLS-1$
						operation.addResponse(Integer.toString(HttpURLConnection.HTTP_OK), response200Resp);					
					}
					
					boolean isOutputSchemaEmpty = true; // malleable so must be "empty" at the start
					if (currOutputSchemaModel != null) {
						
						// Get Swagger visitor to update the orig or cur schema model as per usual
						currOutputSchemaModel = swaggerVisitor.updateOutputBodyParameterSchema(origOutputSchemaModel, 
								currOutputSchemaModel, operation, methodType, path, pathType);
						
						isOutputSchemaEmpty = MapUtilz.isEmpty(currOutputSchemaModel.getProperties());
						if (isOutputSchemaEmpty == false) {
							// We have something to add to Swagger
							// Put back into definitions map		
							
							definedSchemas.put(response200SchemaName, currOutputSchemaModel);
							response200Resp.schema(new RefProperty("#/definitions/" + response200SchemaName)); //$NON-NLS-1$
						} else {
							response200Resp.schema(null);
						}
					} else {
						response200Resp.schema(null);
					}
					
					// Now look at the response's headers section
					Map<String, Property> headers = response200Resp.getHeaders();
					
					if (headers == null) {
						headers = new HashMap<String, Property>();
						response200Resp.setHeaders(headers);
					}
					
					// Headers are cleared before the visitor runs, so without a response mapping
					// only the headers the visitor adds remain.
					if (!hasResponseMapping) {
						// Throw out all the headers since a mapping wasn't defined
						headers.clear();
					}
					// Let Swagger visitor have the chance to modify the header parameters
					swaggerVisitor.updateMethodScopeOutputHeaders(/*inOut*/headers, operation, methodType, path, pathType);
					// An empty headers map is nulled so it is left out of the written JSON.
					if (headers.isEmpty()) {
						response200Resp.setHeaders(null);
					}					
				}
				
				
				// Empty parameter lists are nulled so the JSON omits an empty array.
				if (!definedMethodScopeParameters.isEmpty()) {
					operation.setParameters(definedMethodScopeParameters);
				}
				else {
					// null it - we don't know of any parameters at the method scope
					operation.setParameters(null);
				}
				
				
				switch (methodType.getType()) {
				case GET:
					path.get(operation);
					break;
				case PUT:
					path.put(operation);
					break;
				case POST:
					path.post(operation);
					break;
				case DELETE:
					path.delete(operation);
					break;
				case HEAD:
					path.head(operation);
					break;
				case PATCH:	
					path.patch(operation);
					break;
				case OPTIONS:	
					path.options(operation);
					break;
				}	
				
				// An operation left with no parameters and no responses is put back on the
				// undefined list, so it is removed from the path below. Operations with a service
				// reference always gain a 200 response, so this only applies to those without one.
				if (ListUtilz.isEmpty(operation.getParameters()) && MapUtilz.isEmpty(operation.getResponses())) {
					undefinedMethods.add(methodType.getType());
				}
			}	
			
			// Methods kept by an earlier model path sharing this key stay defined
			List<MethodValues> keptMethods = keptMethodsByPath.get(apiPathVal);
			if (keptMethods == null) {
				keptMethods = new ArrayList<MethodValues>();
				keptMethodsByPath.put(apiPathVal, keptMethods);
			}
			undefinedMethods.removeAll(keptMethods);
			for (MethodValues methodValue : MethodValues.values()) {
				if (!undefinedMethods.contains(methodValue) && !keptMethods.contains(methodValue)) {
					keptMethods.add(methodValue);
				}
			}
			
			// Method types no longer referenced within this path must be destroyed
			for (MethodValues removeMethodType : undefinedMethods) {
				switch (removeMethodType) {
				case GET:
					path.get(null);
					break;
				case PUT:
					path.put(null);
					break;
				case POST:
					path.post(null);
					break;
				case DELETE:
					path.delete(null);
					break;
				case HEAD:
					path.head(null);
					break;
				case PATCH:	
					path.patch(null);
					break;
				case OPTIONS:	
					path.options(null);
					break;
				}	
			}
		}
		
		// Report back the created paths
		swagger.paths(definedPaths);		

		// Report back the created schemas
		swagger.setDefinitions(definedSchemas);
		
		return swagger;
	}
	
	/**
	 * Write the Swagger model data as JSON to the IFile
	 * @param swagger
	 * @param swaggerFile
	 * @throws Exception
	 */
	public void marshallSwagger(Swagger swagger, IFile swaggerFile) throws Exception {
		
		// The file is written through java.io to its local location, so the workspace must be
		// refreshed to see the new content.
		File swaggerNativeFile = swaggerFile.getLocation().toFile();
		Json.pretty().writeValue(swaggerNativeFile, swagger);	
		swaggerFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());	
	}
	
	/**
	 * Unmarshall the file from JSON to a Swagger model
	 * @param swaggerFile
	 * @param yaml - not used, the file is always read as JSON
	 * @return
	 * @throws Exception
	 */
	public Swagger unmarshallSwagger(IFile swaggerFile, boolean yaml) throws Exception {
		
		Swagger swagger = null;		
		File swaggerNativeFile = swaggerFile.getLocation().toFile();
		swagger = Json.mapper().readValue(swaggerNativeFile, Swagger.class);
		return swagger;		
	}
	
	
	/**
	 * @param apiProjectController the apiProjectController to set
	 */
	public void setApiProjectController(
			ZosConnectApiProjectController apiProjectController) {
		this.apiProjectController = apiProjectController;
	}

	/**
	 * @param apiModelController the apiModelController to set
	 */
	public void setApiModelController(ZosConnectApiController apiModelController) {
		this.apiModelController = apiModelController;
	}
	
	
	/**
	 * Builds the definitions key for a request body. A non-null oldOperationId replaces the
	 * current one. With operationId "getAcct" the result is "getAcct_" plus the suffix label; with
	 * an empty operationId, service "svc" and type GET, it is "svc_GET_" plus the suffix label.
	 */
	public static String getRequestBodySchemaName(String serviceName, MethodType methodType, String oldOperationId) {
		String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
		if (oldOperationId != null) {
			operationId = StringUtils.trim(oldOperationId);
		}
		if (operationId.isEmpty()) {
			return MessageFormat.format("{0}_{1}_{2}", serviceName, methodType.getType(), Xlat.noXlatLabel("SWAGGER_DFLT_BODY_PARM_SCHEMA_SFX")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else {
			return MessageFormat.format("{0}_{1}", operationId, Xlat.noXlatLabel("SWAGGER_DFLT_BODY_PARM_SCHEMA_SFX")); //$NON-NLS-1$ //$NON-NLS-2$
		} 
	}
	
	/**
	 * Same naming as the request form, with the status code appended. For operationId "getAcct"
	 * and code "200" the result is "getAcct_", then the suffix label, then "_200". The code is
	 * passed as a String, so MessageFormat applies no number formatting to it.
	 */
	public static String getResponseSchemaName(String serviceName, MethodType methodType, String oldOperationId, String code) {
	    String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
		if (oldOperationId != null) {
			operationId = StringUtils.trim(oldOperationId);
		}		
		if (operationId.isEmpty()) {
			return MessageFormat.format("{0}_{1}_{2}_{3}", serviceName, methodType.getType(), Xlat.noXlatLabel("SWAGGER_DFLT_NORMAL_RESP_SCHEMA_SFX"), code); //$NON-NLS-1$ //$NON-NLS-2$
		} 
		else {
			return MessageFormat.format("{0}_{1}_{2}",  operationId, Xlat.noXlatLabel("SWAGGER_DFLT_NORMAL_RESP_SCHEMA_SFX"), code); //$NON-NLS-1$ //$NON-NLS-2$	
		} 
	}

}
