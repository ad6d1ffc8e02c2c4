package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.ApiSpecType;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.MapUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.controllers.visitors.OpenApi2xVisitor;

import io.swagger.models.Contact;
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
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class OpenApi2xController {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 0000-XXX (C) Copyright Example Vendor. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    // Controllers
    private ApiProjectController apiProjectController;
    private ApiModelController apiModelController;

    // Constructor(s)
    public OpenApi2xController(ApiProjectController apiProjectController, ApiModelController apiModelController) {
        this.apiProjectController = apiProjectController;
        this.apiModelController = apiModelController;
    }

    // Methods
    public IFile generateSwagger(OpenApi2xVisitor swaggerVisitor, Map<String, String> newPathToOldPath,
            Map<String, String> newOpIdToOldOpId, Map<String, Map<Integer, Integer>> opIdToNewCodeToOldCode,
            IProgressMonitor monitor) throws Exception {

        // The work length is unknown, so the monitor shows indeterminate progress.
        monitor.beginTask(Xlat.description("STATUS_GENERATING_SWAGGER"), IProgressMonitor.UNKNOWN);

        // First find the existing swagger IFile and unmarshall it
        IFile swaggerFile = null;

        IFolder apiDocsFolder = apiProjectController.getApiDocsFolder(monitor);
        String swaggerFileName = "swagger.json";
        swaggerFile = apiDocsFolder.getFile(swaggerFileName);

        Swagger swagger = null;

        // An existing file is read first so that user edits to host, schemes and operation fields
        // survive regeneration.
        if (swaggerFile.exists()) {
            // unmarshal existing swagger so we can retain changes
            swagger = unmarshallSwagger(swaggerFile, false);
        } else {
            // Start from scratch
            swagger = new Swagger();
        }

        // Now that we have the swagger object... update is with the latest API data
        swagger = generateSwagger(swagger, swaggerVisitor, newPathToOldPath, newOpIdToOldOpId, opIdToNewCodeToOldCode);

        // We can now marshall the updated Swagger object back to disk
        marshallSwagger(swagger, swaggerFile);

        monitor.done();

        return swaggerFile;
    }

    public IFile generateSwagger(OpenApi2xVisitor swaggerVisitor) throws Exception {
        // Convenience overload that passes no path, operation id or response code renames and no
        // progress reporting.
        return generateSwagger(swaggerVisitor, new HashMap<String, String>(), new HashMap<String, String>(),
                new HashMap<String, Map<Integer, Integer>>(), new NullProgressMonitor());
    }

    /**
     * Sets the contact only when at least one of name, URL or email is non-empty, so no empty
     * contact object is written.
     */
    private void setContact(Info info) {
        ApiSpecType apiSpec = apiModelController.getApiSpecType();
        String name = apiSpec.getContactName();
        String url = apiSpec.getContactURL();
        String email = apiSpec.getContactEmail();
        boolean contactExist = false;

        Contact contact = new Contact();
        if (name != null && !name.isEmpty()) {
            contact.setName(name);
            contactExist = true;
        }

        if (url != null && !url.isEmpty()) {
            contact.setUrl(url);
            contactExist = true;
        }

        if (email != null && !email.isEmpty()) {
            contact.setEmail(email);
            contactExist = true;
        }

        if (contactExist) {
            info.setContact(contact);
        }
    }

    @SuppressWarnings("unchecked")
    private Swagger generateSwagger(Swagger swagger, OpenApi2xVisitor swaggerVisitor,
            Map<String, String> newPathToOldPath, Map<String, String> newOpIdToOldOpId,
            Map<String, Map<Integer, Integer>> opIdToNewCodeToOldCode) throws Exception {

        // A null document is treated as a new, empty Swagger object.
        if (swagger == null) {
            swagger = new Swagger();
        }

        // Local references
        ApiSpecType apiSpec = apiModelController.getApiSpecType();

        // Info Object
        Info info = new Info();
        info.setTitle(apiSpec.getTitle());
        info.setDescription(apiSpec.getDescription());
        info.setVersion(apiSpec.getVersion());
        setContact(info);

        // ------- START OF SWAGGER ROOT-LEVEL FIELDS ---------
        swagger.setInfo(info);
        // The visitor runs after the info object is attached, so its changes end up in the
        // document.
        swaggerVisitor.updateInfo(info, apiSpec);

        // "host" field - leave as-is, set to dummy value if blank
        if (StringUtils.isBlank(swagger.getHost())) {
            // An existing host is kept, and a placeholder is set only when the host is blank.
            swagger.setHost(Xlat.noXlatLabel("SWAGGER_DFLT_HOST"));
        }
        // update the "basePath" field.
        swagger.setBasePath(apiSpec.getBasePath());

        // De-normalize "schemes, consumes and produces" fields - leave as is,
        // set
        // to default if empty
        if (ListUtilz.isEmpty(swagger.getSchemes())) {
            swagger.setSchemes(Arrays.asList(Scheme.HTTPS, Scheme.HTTP));
        }
        if (ListUtilz.isEmpty(swagger.getConsumes())) {
            swagger.setConsumes(Arrays.asList("application/json"));
        }
        if (ListUtilz.isEmpty(swagger.getProduces())) {
            swagger.setProduces(Arrays.asList("application/json"));
        }

        // ------- START OF DEFINING NEW PATH TYPES --------

        // Use ordered maps to try and maintain the order as best as possible
        Map<String, Path> definedPaths = new LinkedHashMap<>();
        Map<String, Model> definedSchemas = new LinkedHashMap<>();
        // Methods kept so far for each path key, shared by model paths that differ only in query
        Map<String, List<MethodValues>> keptMethodsByPath = new HashMap<>();

        for (PathType pathType : apiSpec.getPath()) {

            // Query parameters are stripped from the path key, so "/a?x" and "/a" share one Path
            // object. The parameters themselves are rebuilt per operation.
            String apiPathVal = OpenApi2xUtil.stripQueryParameters(pathType.getRelativePath());

            // Path Object
            Path path = null;
            // A renamed path reuses the old Path object under the new key. The old key is not
            // removed here; it disappears because only definedPaths is written back at the end.
            if (newPathToOldPath.containsKey(apiPathVal)) {
                // Remap path
                String oldApiPath = newPathToOldPath.get(apiPathVal);
                // Copy map object over
                path = swagger.getPath(oldApiPath);
                // Move object to new mapping
                swagger.path(apiPathVal, path);
            } else {
                // Try to get existing
                path = swagger.getPath(apiPathVal);
            }
            if (path == null) {
                // If path still null - create new one
                path = new Path();
                swagger.path(apiPathVal, path);
            }

            // Add path to updating map
            definedPaths.put(apiPathVal, path);

            // Path scope parameters are dropped when empty
            List<Parameter> definedPathScopeParameters = path.getParameters();
            if (definedPathScopeParameters == null) {
                definedPathScopeParameters = new ArrayList<>();
                path.setParameters(definedPathScopeParameters);
            }
            // An empty path-level parameter list is set to null so it is not written out as an
            // empty array.
            if (definedPathScopeParameters.isEmpty()) {
                path.setParameters(null);
            }

            // Add all possible methods to "undefinedMethods" collection...
            // methods will be removed as they are read from model
            // just a hack to make sure we set all tags in swagger to null
            // if not in model
            List<MethodValues> undefinedMethods = new ArrayList<>();
            // Every method starts out undefined. Methods found in the model are removed, and
            // whatever remains is nulled on the Path after the loop, which deletes operations no
            // longer in the model.
            undefinedMethods.addAll(Arrays.asList(MethodValues.values()));

            for (MethodType methodType : pathType.getMethod()) {

                // II. Calls for Operation Object

                Operation operation = null;

                // Setup map to add to while processing operations
                Map<String, Response> definedResponses = new LinkedHashMap<>();

                // Removing a method that is not in the list does nothing, so a method repeated in
                // the model is harmless here.
                undefinedMethods.remove(methodType.getType());

                // Look up the existing operation for this method, if any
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
                // Reusing the stored operation keeps fields this generator never sets, such as
                // hand-written extensions.
                if (operation == null) {
                    // ...create new one if not existing
                    operation = new Operation();
                }

                /**
                 * SET OVERALL OPERATION OBJECT ATTRIBUTES
                 */
                operation.operationId(methodType.getOperationId());
                operation.description(methodType.getDescription());
                operation.summary(methodType.getSummary());
                // Tags are always replaced with a single tag holding the API title, so manual tag
                // edits are lost.
                operation.setTags(Arrays.asList(info.getTitle()));

                /**
                 * UPDATE ALL PARAMETER INFORMATION
                 */
                // get controller
                ServiceArchiveController serviceArchiveController = null;

                // get controller and name of service
                String serviceName = methodType.getZosConnectServiceRef();

                // Without a service reference the archive controller stays null. The request body
                // and response steps are then skipped, and only the path-derived parameters are
                // produced.
                if (serviceName != null && !serviceName.isEmpty()) {
                    serviceArchiveController = this.apiProjectController.getServiceArchiveController(serviceName);
                }

                ServiceMappingController serviceMappingController = this.apiProjectController
                        .getServiceMappingController(pathType, methodType, serviceArchiveController);

                ZosConnectServiceMapping serviceMapping = serviceMappingController.getServiceMapping();

                boolean hasRequestMapping = serviceMappingController.hasRequestMapping();

                // get method scoped parameters
                List<Parameter> definedMethodScopeParameters = operation.getParameters();
                if (definedMethodScopeParameters == null) {
                    definedMethodScopeParameters = new ArrayList<>();
                    operation.setParameters(definedMethodScopeParameters);
                }

                // A.1 Without a request mapping, header, path and query
                // parameters are regenerated from the path
                if (!hasRequestMapping) {
                    // Header, path and query parameters are rebuilt from the relative path each
                    // run. Body parameters and any others stay so that the request schema step
                    // below can update them.
                    List<Parameter> toRemove = new ArrayList<>();
                    for (Parameter parameter : definedMethodScopeParameters) {
                        if (parameter instanceof HeaderParameter || parameter instanceof PathParameter
                                || parameter instanceof QueryParameter) {
                            toRemove.add(parameter);
                        }
                    }
                    definedMethodScopeParameters.removeAll(toRemove);
                    // Path parameters
                    definedMethodScopeParameters
                            .addAll(OpenApi2xUtil.getPathParametersFromPath(pathType.getRelativePath()));
                    // Query parameters
                    definedMethodScopeParameters
                            .addAll(OpenApi2xUtil.getQueryParametersFromPath(pathType.getRelativePath()));
                }

                // A.2 - Update method scoped parameters - expecting that the
                // visitor
                // can add to
                // the collection if needed
                swaggerVisitor.updateMethodScopeInputParameters(definedMethodScopeParameters, operation, methodType,
                        path, pathType);

                // process rest of operation
                if (serviceArchiveController != null) {
                    // B. Update BodyParameter object
                    // B.1 - Get "normalized" input schema model from service
                    // controller
                    Model origInputSchemaModel = serviceArchiveController.getRequestSchemaModel();

                    // check if operation id has changed in file
                    String operationId = methodType.getOperationId();
                    String oldRequestSchemaName = null;
                    if (newOpIdToOldOpId.containsKey(operationId)) {
                        String oldOperationId = newOpIdToOldOpId.get(operationId);

                        // check if body param has been moved from the old name
                        // to the new name
                        oldRequestSchemaName = getRequestBodySchemaName(serviceName, methodType, oldOperationId);
                        // A renamed operation id keeps its hand-edited request schema by moving
                        // the definition from the name built from the old id to the name built
                        // from the current id, before the lookup below reads it by the current
                        // name.
                        Model oldRequestSchema = swagger.getDefinitions() != null
                                ? swagger.getDefinitions().get(oldRequestSchemaName) : null;
                        if (oldRequestSchema != null) {
                            // move what's currently in swagger to the new
                            // name using the current name
                            swagger.getDefinitions().remove(oldRequestSchemaName);
                            String newRequestSchemaName = getRequestBodySchemaName(serviceName, methodType, null);
                            swagger.getDefinitions().put(newRequestSchemaName, oldRequestSchema);
                        }
                    }

                    // B.2 - Get "current" input schema model from swagger doc
                    // (if
                    // any exists)
                    String requestSchemaName = getRequestBodySchemaName(serviceName, methodType, null);
                    Model currInputSchemaModel = null;
                    if (MapUtilz.notEmpty(swagger.getDefinitions())) {
                        currInputSchemaModel = swagger.getDefinitions().get(requestSchemaName);
                    }

                    // Without a request mapping the generated schema always replaces whatever was
                    // stored. With a mapping, the stored schema is kept unless the visitor reports
                    // it owns this operation's input mapping.
                    if (!hasRequestMapping) {
                        // If doesn't have request mapping, reset currSchema to
                        // service
                        // archive model
                        currInputSchemaModel = origInputSchemaModel;
                    } else if (swaggerVisitor.isInputMappingVisitorFor(operation, methodType, path, pathType)) {
                        // If visitor corresponds to current mappings
                        currInputSchemaModel = origInputSchemaModel;
                    }

                    boolean isInputSchemaEmpty = true;
                    if (currInputSchemaModel != null) {
                        // B.3 - Update the "current" input schema model with
                        // custom
                        // changes as needed
                        currInputSchemaModel = swaggerVisitor.updateInputBodyParameterSchema(origInputSchemaModel,
                                currInputSchemaModel, operation, methodType, path, pathType);
                        isInputSchemaEmpty = MapUtilz.isEmpty(currInputSchemaModel.getProperties());
                    }

                    if (!isInputSchemaEmpty) {
                        // Input Schema has body definition... so list it
                        // Set the Model in the definitions section
                        definedSchemas.put(requestSchemaName, currInputSchemaModel);

                        BodyParameter bodyParameter = null;
                        // An existing body parameter is searched for under the old schema name if
                        // the operation id changed, so it is renamed rather than duplicated.
                        if (oldRequestSchemaName == null) {
                            bodyParameter = OpenApi2xUtil.getBodyParameter(operation.getParameters(),
                                    requestSchemaName);
                        } else {
                            bodyParameter = OpenApi2xUtil.getBodyParameter(operation.getParameters(),
                                    oldRequestSchemaName);
                        }
                        if (bodyParameter == null) {
                            // nothing for body... create and set it
                            bodyParameter = new BodyParameter();
                            bodyParameter.setName(requestSchemaName);
                            bodyParameter.setDescription(Xlat.noXlatLabel("SWAGGER_DFLT_BODY_PARM_DESC"));
                            bodyParameter.setRequired(true);
                            // add to parameters list
                            definedMethodScopeParameters.add(bodyParameter);
                        } else {
                            // update region "name"
                            bodyParameter.setName(requestSchemaName);
                        }
                        // ensure its last in the list
                        ListUtilz.makeLastMember(definedMethodScopeParameters, bodyParameter);
                        // set ref and save changes
                        bodyParameter
                                .schema(new RefModel("#/definitions/" + StringUtils.replace(requestSchemaName, "/", "~1")));
                    } else {
                        // remove any old body parameters if empty
                        BodyParameter bodyParameter = null;
                        if (oldRequestSchemaName == null) {
                            bodyParameter = OpenApi2xUtil.getBodyParameter(operation.getParameters(),
                                    requestSchemaName);
                        } else {
                            bodyParameter = OpenApi2xUtil.getBodyParameter(operation.getParameters(),
                                    oldRequestSchemaName);
                        }
                        if (bodyParameter != null) {
                            // remove body -- shouldn't be one
                            operation.getParameters().remove(bodyParameter);
                        }
                    }

                    // III - Update method scoped responses...
                    for (ResponseMessageType responseMessageType : serviceMapping.getResponseMessages()) {

                        boolean hasResponseMapping = serviceMappingController
                                .hasMapping(responseMessageType);

                        // Check if code is set
                        Integer responseCode = responseMessageType.getCode();
                        // A response message with no code is treated as 200.
                        if (responseCode == null) {
                            // User did not set a status code... default to 200
                            // "ok" status
                            responseCode = 200;
                        }
                        String responseCodeStr = String.valueOf(responseCode);

                        // check if response code or operation id has changed in
                        // file
                        String oldResponseSchemaName = null;
                        boolean operationIdChanged = newOpIdToOldOpId.containsKey(operationId);
                        boolean responseCodeChanged = false;
                        // A response code counts as renamed only when this operation has a
                        // new-to-old code mapping whose entry for this code is not null.
                        if (opIdToNewCodeToOldCode.containsKey(operationId)
                                && opIdToNewCodeToOldCode.get(operationId).get(responseCode) != null) {
                            responseCodeChanged = true;
                        }

                        if (operationIdChanged || responseCodeChanged) {

                            // find values that may be different
                            String oldOperationId = null;
                            if (operationIdChanged) {
                                oldOperationId = newOpIdToOldOpId.get(operationId);
                            } else {
                                oldOperationId = operationId;
                            }
                            Integer oldResponseCode = null;
                            if (responseCodeChanged) {
                                oldResponseCode = opIdToNewCodeToOldCode.get(operationId).get(responseCode);
                            } else {
                                oldResponseCode = responseCode;
                            }

                            oldResponseSchemaName = getResponseSchemaName(serviceName, methodType,
                                    oldOperationId, oldResponseCode.toString());
                            // When either the operation id or the response code was renamed, the
                            // old schema is moved to the current name so edits survive. If only
                            // the code changed, the old name uses the current operation id with
                            // the old code, for example current code 201 mapped back to 200.
                            Model oldResponseSchema = swagger.getDefinitions() != null
                                    ? swagger.getDefinitions().get(oldResponseSchemaName) : null;
                            if (oldResponseSchema != null) {
                                swagger.getDefinitions().remove(oldResponseSchemaName);
                                String newResponseSchemaName = getResponseSchemaName(serviceName, methodType,
                                        null, responseCodeStr);
                                swagger.getDefinitions().put(newResponseSchemaName, oldResponseSchema);
                            }
                        }

                        // Get "current" output schema model from swagger
                        // doc
                        String responseSchemaName = getResponseSchemaName(serviceName, methodType, null,
                                responseCodeStr);
                        Model currOutputSchemaModel = null;

                        if (MapUtilz.notEmpty(swagger.getDefinitions())) {
                            currOutputSchemaModel = swagger.getDefinitions().get(responseSchemaName);
                        }

                        Model origOutputSchemaModel = serviceArchiveController.getResponseSchemaModel();

                        // Same rule as the request schema: no response mapping, or a visitor that
                        // owns this output mapping, means the service archive's response model
                        // replaces the stored one.
                        if (!hasResponseMapping) {
                            // If doesn't have response
                            // mapping, reset
                            // currSchema to service
                            // archive model
                            currOutputSchemaModel = origOutputSchemaModel;
                        } else if (swaggerVisitor.isOutputMappingVisitorFor(operation, methodType,
                                path, pathType, responseMessageType)) {
                            // If visitor corresponds to current mappings
                            currOutputSchemaModel = origOutputSchemaModel;
                        }

                        // This repeats the no-mapping reset above and yields the same model.
                        if (!hasResponseMapping) {
                            // C. Update Output Schema and ResponseObject as
                            // needed
                            // Without a response mapping...
                            // reset the currSchema to the origSchemaModel
                            currOutputSchemaModel = origOutputSchemaModel;
                        }

                        // Create the responses map if it does not exist yet
                        if (operation.getResponses() == null) {
                            // The responses map is created only for lookups. The final responses
                            // come from definedResponses, so stored codes that are no longer in
                            // the mapping are dropped.
                            operation.setResponses(new HashMap<String, Response>());
                        }

                        Response response = operation.getResponses().get(responseCodeStr);
                        if (response == null) {
                            response = new Response();
                        }

                        // set defaults for "description" (if empty)
                        String description = StringUtils.trimToEmpty(responseMessageType.getDescription());
                        // An empty description falls back to the standard text for the status
                        // code. For codes that are not listed, the range description is used, for
                        // example the "2xx" text for 299.
                        if (description.isEmpty()) {
                            HttpStatusCodes statusCode = HttpStatusCodes.fromCode(responseCode);
                            if (statusCode != null) {
                                description = statusCode.getDescription();
                            } else {
                                description = HttpStatusCodes.getRangeDescription(responseCode);
                            }
                        }

                        response.setDescription(description);

                        // Add to map of defined responses
                        definedResponses.put(responseCodeStr, response);

                        boolean isOutputSchemaEmpty = true;
                        if (currOutputSchemaModel != null) {
                            currOutputSchemaModel = swaggerVisitor.updateOutputBodyParameterSchema(
                                    origOutputSchemaModel, currOutputSchemaModel, operation, methodType, path,
                                    pathType, responseMessageType);
                            isOutputSchemaEmpty = MapUtilz.isEmpty(currOutputSchemaModel.getProperties());
                            if (!isOutputSchemaEmpty) {
                                // Output Schema has body definition... so list it
                                // Set the Model in the definitions section
                                definedSchemas.put(responseSchemaName, currOutputSchemaModel);
                                // The reference is escaped like the request body reference, with
                                // "/" written as "~1".
                                response.schema(new RefProperty(
                                        "#/definitions/" + StringUtils.replace(responseSchemaName, "/", "~1")));
                            } else {
                                response.schema(null);
                            }
                        } else {
                            response.schema(null);
                        }

                        // D. Update ResponseObject definition as needed
                        Map<String, Property> headers = response.getHeaders();
                        if (headers == null) {
                            headers = new LinkedHashMap<>();
                            response.setHeaders(headers);
                        }

                        // Without a response mapping, stored headers are cleared before the
                        // visitor can add its own.
                        if (!hasResponseMapping) {
                            // Clear any headers if does not have mapping
                            headers.clear();
                        }

                        // E. Pass headers to visitor update if any exist
                        swaggerVisitor.updateMethodScopeOutputHeaders(headers, operation, methodType, path,
                                pathType, responseMessageType);

                        // An empty header map is set to null so no empty "headers" object is
                        // written.
                        if (headers.isEmpty()) {
                            response.setHeaders(null);
                        }
                    }
                }

                /**
                 * F. SAVE AND UPDATE ANY CHANGES BACK TO SWAGGER OBJECT
                 */

                // F.1 Update Swagger Operation Object as needed
                if (!definedMethodScopeParameters.isEmpty()) {
                    operation.setParameters(definedMethodScopeParameters);
                } else {
                    operation.setParameters(null);
                }

                if (!definedResponses.isEmpty()) {
                    operation.setResponses(definedResponses);
                } else {
                    operation.setResponses(null);
                }
                // The model writes its responses object, which still holds the codes read from the
                // file; dropping it makes the model rebuild it from the map set above.
                operation.setResponsesObject(null);

                // F.2 - save changes back into Swagger Object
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

                // G. mark operation as "undefined" again if it has no parameters and no responses
                if (ListUtilz.isEmpty(operation.getParameters()) && MapUtilz.isEmpty(operation.getResponses())) {
                    undefinedMethods.add(methodType.getType());
                }
            }

            // Methods kept by an earlier model path sharing this key stay defined
            List<MethodValues> keptMethods = keptMethodsByPath.get(apiPathVal);
            if (keptMethods == null) {
                keptMethods = new ArrayList<>();
                keptMethodsByPath.put(apiPathVal, keptMethods);
            }
            undefinedMethods.removeAll(keptMethods);
            for (MethodValues methodValue : MethodValues.values()) {
                if (!undefinedMethods.contains(methodValue) && !keptMethods.contains(methodValue)) {
                    keptMethods.add(methodValue);
                }
            }

            // Finally.. ensure that any other method is removed from Swagger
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

        // Set new path map into the "Swagger" top-level API object
        swagger.paths(definedPaths);

        // Set new schema map into the "Swagger" top-level Definitions object
        swagger.setDefinitions(definedSchemas);

        return swagger;
    }

    public void marshallSwagger(Swagger swagger, IFile swaggerIFile) throws Exception {
        String swaggerFileContent = Json.pretty(swagger);
        // The raw filesystem location is written directly, so the workspace is refreshed
        // afterwards to see the new content.
        File swaggerFile = new File(swaggerIFile.getRawLocation().toOSString());

        FileOutputStream swaggerFileOS = new FileOutputStream(swaggerFile);
        try {
            swaggerFileOS.write((swaggerFileContent).getBytes("UTF-8"));
            swaggerFileOS.flush();
        } finally {
            swaggerFileOS.close();
        }
        // The refresh lets the workspace pick up the change made outside the Eclipse resource API.
        swaggerIFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
    }

    public Swagger unmarshallSwagger(IFile swaggerFile, boolean yaml) throws Exception {
        Swagger swagger = null;
        File swaggerNativeFile = new File(swaggerFile.getRawLocation().toOSString());

        // Always parsed as JSON; the yaml flag is not read.
        swagger = Json.mapper().readValue(swaggerNativeFile, Swagger.class);
        return swagger;
    }

    // Control methods
    public void setApiProjectController(ApiProjectController apiProjectController) {
        this.apiProjectController = apiProjectController;
    }

    public void setApiModelController(ApiModelController apiModelController) {
        this.apiModelController = apiModelController;
    }

    // Static Methods
    public static String getRequestBodySchemaName(String serviceName, MethodType methodType,
            String oldOperationId) {
        // A non-null old id overrides the current id. A blank id falls back to
        // "service_METHOD_suffix"; otherwise the name is "operationId_suffix".
        String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
        if (oldOperationId != null) {
            operationId = StringUtils.trim(oldOperationId);
        }
        if (operationId.isEmpty()) {
            return MessageFormat.format("{0}_{1}_{2}", serviceName, methodType.getType(),
                    Xlat.noXlatLabel("SWAGGER_DFLT_BODY_PARM_SCHEMA_SFX"));
        }

        return MessageFormat.format("{0}_{1}", operationId,
                Xlat.noXlatLabel("SWAGGER_DFLT_BODY_PARM_SCHEMA_SFX"));
    }

    public static String getResponseSchemaName(String serviceName, MethodType methodType, String oldOperationId,
            String code) {
        // Same fallback as the request name, with the status code appended, giving
        // "operationId_suffix_code" or "service_METHOD_suffix_code".
        String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
        if (oldOperationId != null) {
            operationId = StringUtils.trim(oldOperationId);
        }
        if (operationId.isEmpty()) {
            return MessageFormat.format("{0}_{1}_{2}_{3}", serviceName, methodType.getType(),
                    Xlat.noXlatLabel("SWAGGER_DFLT_NORMAL_RESP_SCHEMA_SFX"), code);
        }

        return MessageFormat.format("{0}_{1}_{2}", operationId,
                Xlat.noXlatLabel("SWAGGER_DFLT_NORMAL_RESP_SCHEMA_SFX"), code);
    }
}
