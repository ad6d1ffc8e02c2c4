/*
 * Keeps one in-memory service mapping model for a single API path and HTTP method, and generates
 * the request and response map files that the model points to. The model is loaded from a
 * mapping.xml file in that pair's mapping folder. The constructor loads the XML and then brings
 * its context in line with the current base path, relative path and method; when no file exists it
 * builds a default model with a 200 response instead. Setters change the model in place and raise
 * a dirty flag, and nothing is written until marshall runs. marshall first deletes the map files
 * of removed responses, then saves the XML, records its path on the method and clears the flag.
 * Map-file generation converts the service's JSON schemas to XSD and fills a template, so it needs
 * a service archive controller.
 */
package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.MappingContextType;
import com.ibm.zosconnect.api.mapping.service.MappingMessageType;
import com.ibm.zosconnect.api.mapping.service.MappingModelType;
import com.ibm.zosconnect.api.mapping.service.MappingModelTypeValues;
import com.ibm.zosconnect.api.mapping.service.ObjectFactory;
import com.ibm.zosconnect.api.mapping.service.RequestMessageType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.api.rules.BooleanExpression;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBModelUtil;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.jet.msl.RequestMSLWithInlinedXMLSchema;
import com.ibm.zosconnect.ui.jet.msl.ResponseMSLWithInlinedXMLSchema;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.IJsd2XsdConverterVisitor;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverter;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Controller class for zosConnect service mapping files within API projects
 *
 */
public class ServiceMappingController {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  //$NON-NLS-1$

    // JAXB factory for creating new instances of service mapping model classes
    private static ObjectFactory factory = ZosConnectJAXBModelUtil.getFactory_ZosConnectServiceMapping();

    // Mapping model version
    public static final String MAPPING_MODEL_VERSION = "1.0"; //$NON-NLS-1$

    // Instance data
    private PathType pathType;
    /**
     * Selects the mapping folder together with pathType. In marshall it receives the
     * project-relative path of mapping.xml, and in deleteServiceMapping it receives null.
     */
    private MethodType methodType;
    /**
     * Supplies the mapping and service folders and the project that stored map-file locations are
     * resolved against. When it is null, the folder and file getters return null.
     */
    private ApiProjectController apiProjectController;
    /**
     * Source of the API base path, which is written into the mapping context on every update.
     */
    private ApiModelController apiModelController;
    /**
     * Set only by the five-argument constructor or by setServiceArchiveController. Both generate
     * methods use it without a null check to read the service name and the schema file names.
     */
    private ServiceArchiveController serviceArchiveController;
    /**
     * Built in the first constructor from the project and model controllers, and only handed out
     * by its getter here.
     */
    private OpenApi2xController apiDocsController;
    /**
     * Null for the empty constructor, after deleteServiceMapping, or after unmarshall finds no
     * file. Most getters then return null or empty, and most setters do nothing.
     */
    private ZosConnectServiceMapping serviceMapping;
    /**
     * Responses removed since the last marshall. Their map files stay on disk until marshall
     * deletes them, and the list is then emptied.
     */
    private List<ResponseMessageType> removedResponseMessages = new ArrayList<ResponseMessageType>();
    /**
     * Raised by every change to the model and cleared only by marshall or setDirty. It is not
     * reset when unmarshall replaces the model.
     */
    private boolean dirty = false;

    /**
     * Construct an instance to do work on a mapping.xml
     * 
     * @param pathType
     * @param methodType
     * @param apiProjectController
     * @param apiModelController
     * @throws Exception
     */
    public ServiceMappingController(PathType pathType, MethodType methodType,
            ApiProjectController apiProjectController,
            ApiModelController apiModelController) throws Exception {
        this.pathType = pathType;
        this.methodType = methodType;
        this.apiProjectController = apiProjectController;
        this.apiModelController = apiModelController;
        this.apiDocsController = new OpenApi2xController(apiProjectController, apiModelController);
        // Runs last because loading locates mapping.xml from pathType and methodType, and the
        // update reads the base path from apiModelController.
        initServiceMapping();
    }

    /**
     * Construct an instance to do work on a mapping.xml
     * 
     * @param pathType
     * @param methodType
     * @param apiProjectController
     * @param apiModelController
     * @param serviceArchiveController
     * @throws Exception
     */
    public ServiceMappingController(PathType pathType, MethodType methodType,
            ApiProjectController apiProjectController,
            ApiModelController apiModelController,
            ServiceArchiveController serviceArchiveController) throws Exception {
        this(pathType, methodType, apiProjectController, apiModelController);
        // Assigned directly rather than through setServiceArchiveController, so the service name
        // stored in the context is left as it was loaded.
        this.serviceArchiveController = serviceArchiveController;
    }

    /**
     * Construct an empty instance
     */
    public ServiceMappingController() {

    }

    /**
     * Loads mapping.xml if present, leaving the model null otherwise, then reconciles or creates
     * the model. Nothing is saved here, so a newly created default model is left dirty.
     */
    private void initServiceMapping() throws Exception {
        generateResourceId(pathType);
        // Unmarshall the mapping model from the .xml
        serviceMapping = unmarshall();
        // Create default service mapping if none exists
        updateServiceMapping();
    }

    /**
     * Public form of the reconcile step. The generate and delete methods pass true, so the
     * reconciled model is saved at once.
     */
    public void updateServiceMapping(boolean marshall) throws Exception {
        updateServiceMapping();
        if (marshall) {
            marshall();
        }
    }

    /**
     * When a model exists, getServiceName() reads the name already in its context, so the name is
     * written back unchanged. When none exists it returns null, so the default model starts with a
     * null service name until setServiceName or setServiceArchiveController fills it.
     */
    private void updateServiceMapping() throws Exception {
        if (serviceMapping != null) {
            updateServiceMapping(
                    apiModelController.getApiBasePath(),
                    pathType.getRelativePath(),
                    methodType.getType(),
                    getServiceName());
        } else {
            // Built through the static factory method, which already marks a 200 response as the
            // default, so the fallback below finds a default and does nothing.
            serviceMapping = createDefaultServiceMapping(
                    apiModelController.getApiBasePath(),
                    pathType.getRelativePath(),
                    methodType.getType(),
                    getServiceName());
            dirty = true;
        }

        // Ensure that there is a valid default response
        if (getDefaultResponseCode() == null) {
            // Falls back to the last response in the list. For example, responses 200 and 404 with
            // no default make 404 the default.
            ResponseMessageType responseMessage = ListUtilz
                    .getLastMember(serviceMapping.getResponseMessages());
            // If no response message has been created yet then create one with
            // a 200
            if (responseMessage == null) {
                responseMessage = factory.createResponseMessageType();
                responseMessage.setCode(HttpStatusCodes.OK.getCode());
                responseMessage.setDescription(HttpStatusCodes.OK.getDescription());
                // addResponseMessage already sets the default when the context has none. The
                // setDefaultResponseCode call below then stores the same 200 again.
                addResponseMessage(responseMessage);
            }
            // If the chosen last response has a null code, the default stays unset, because
            // setDefaultResponseCode ignores null.
            setDefaultResponseCode(responseMessage.getCode());
        }
    }

    /**
     * Refreshes the context fields one at a time, so dirty is raised only for a value that
     * actually differs. A missing context is rebuilt whole and always marks the model dirty.
     */
    private void updateServiceMapping(String apiBasePath,
            String relativePath,
            MethodValues methodValue,
            String serviceName) throws Exception {
        // Forces the spec version to the constant on every reconcile, so a file written with
        // another version string is rewritten as "1.0" on the next save.
        setMappingSpecVersion(MAPPING_MODEL_VERSION);
        if (serviceMapping.getMappingContext() != null) {
            setBasePath(apiBasePath);
            setRelativePath(relativePath);
            setMethod(methodValue.toString());
            setServiceName(serviceName);
        } else {
            serviceMapping.setMappingContext(
                    createMappingContext(
                            apiBasePath,
                            relativePath,
                            methodValue,
                            serviceName));
            dirty = true;
        }
    }

    /**
     * Compares the untrimmed argument but stores the trimmed value. So " 1.0 " against a stored
     * "1.0" still stores "1.0" and raises dirty. A null argument stores an empty string.
     */
    public void setMappingSpecVersion(String mappingSpecVersion) {
        if (serviceMapping != null) {
            if (!StringUtils.equals(serviceMapping.getMappingSpecVersion(), mappingSpecVersion)) {
                serviceMapping.setMappingSpecVersion(StringUtils.trimToEmpty(mappingSpecVersion));
                dirty = true;
            }
        }
    }

    public String getMappingSpecVersion() {
        String mappingSpecVersion = null;
        if (serviceMapping != null) {
            mappingSpecVersion = serviceMapping.getMappingSpecVersion();
        }
        return mappingSpecVersion;
    }

    /**
     * The base path is trimmed on store, like the spec version. The method, service name and
     * relative path setters store their argument as given.
     */
    public void setBasePath(String basePath) {
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType mappingContext = serviceMapping.getMappingContext();
            if (!StringUtils.equals(mappingContext.getBasePath(), basePath)) {
                mappingContext.setBasePath(StringUtils.trimToEmpty(basePath));
                dirty = true;
            }
        }
    }

    public String getBasePath() {
        String basePath = null;
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType mappingContext = serviceMapping.getMappingContext();
            basePath = mappingContext.getBasePath();
        }
        return basePath;
    }

    /**
     * Takes the method as a string. The reconcile step passes the MethodValues enum's toString, so
     * values read back from getMethod use that form.
     */
    public void setMethod(String method) {
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType mappingContext = serviceMapping.getMappingContext();
            if (!StringUtils.equals(mappingContext.getMethod(), method)) {
                mappingContext.setMethod(method);
                dirty = true;
            }
        }
    }

    public String getMethod() {
        String method = null;
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType mappingContext = serviceMapping.getMappingContext();
            method = mappingContext.getMethod();
        }
        return method;
    }

    /**
     * Also called from setServiceArchiveController with the archive's service name. An equal name
     * leaves dirty untouched.
     */
    public void setServiceName(String serviceName) {
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType mappingContext = serviceMapping.getMappingContext();
            if (!StringUtils.equals(mappingContext.getServiceName(), serviceName)) {
                mappingContext.setServiceName(serviceName);
                dirty = true;
            }
        }
    }

    public String getServiceName() {
        String serviceName = null;
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType mappingContext = serviceMapping.getMappingContext();
            serviceName = mappingContext.getServiceName();
        }
        return serviceName;
    }

    /**
     * Deletes the whole mapping folder, including mapping.xml and the map files, keeping local
     * history. It then clears the method's transformation-file reference and drops the model.
     * Nothing is saved afterwards, and later getters return null.
     */
    public void deleteServiceMapping() throws Exception {
        // Delete the service mapping folder
        IFolder mappingFolder = apiProjectController.getMappingFolderWithoutCreate(pathType,
                methodType.getType());
        if (mappingFolder != null && mappingFolder.exists()) {
            // The folder lookup does not create the folder, so a mapping that was never saved
            // leaves nothing to delete.
            mappingFolder.delete(IResource.KEEP_HISTORY, new NullProgressMonitor());
        }

        // Remove reference to http service transformation file
        methodType.setHttpXformFile(null);

        // Remove link from controller to serviceMapping model
        serviceMapping = null;
    }

    /**
     * @return true if there exists a defined mapping file
     * @throws Exception
     */
    public boolean hasMappings() throws Exception {
        // The request is checked first. The response loop stops at the first response whose map
        // file exists.
        boolean hasRequestMapping = hasRequestMapping();
        boolean hasResponseMapping = false;
        if (serviceMapping != null) {
            Iterator<ResponseMessageType> responsesIt = getResponseMessages().iterator();
            while (!hasResponseMapping && responsesIt.hasNext()) {
                hasResponseMapping = hasMapping(responsesIt.next());
            }
        }
        return hasRequestMapping || hasResponseMapping;
    }

    /**
     * A mapping counts only when its model holds a location naming a file that exists in the
     * project. A model whose file was deleted outside this class reports false.
     */
    public boolean hasMapping(MappingMessageType messageType) throws Exception {
        boolean hasMapping = false;
        if (messageType != null && messageType.getMappingRootModel() != null) {
            MappingModelType mappingModel = messageType.getMappingRootModel();
            if (mappingModel != null) {
                hasMapping = mappingFileExists(mappingModel);
            }
        }
        return hasMapping;
    }

    public boolean hasDefaultResponseMapping() throws Exception {
        // Returns false when there is no default code or no response carries it, since hasMapping
        // accepts null.
        return hasMapping(getDefaultResponseMessage());
    }

    public IFile getDefaultResponseMappingFile() throws Exception {
        // Resolves the file from the location stored on the default response, not from the
        // file-name convention used by getResponseMappingFile(Integer).
        return getResponseMappingFile(getDefaultResponseMessage());
    }

    /**
     * @return true if the request mapping exists
     * @throws Exception
     */
    public boolean hasRequestMapping() throws Exception {
        // Same rule as hasMapping, but for the single request message. A request message with no
        // root model counts as unmapped.
        boolean hasMapping = false;
        if (serviceMapping != null && serviceMapping.getRequestMessage() != null
                && serviceMapping.getRequestMessage().getMappingRootModel() != null) {
            RequestMessageType requestMsgType = serviceMapping.getRequestMessage();
            MappingModelType mappingModel = requestMsgType.getMappingRootModel();
            if (mappingModel != null) {
                hasMapping = mappingFileExists(mappingModel);
            }
        }
        return hasMapping;
    }

    /**
     * Generate the service mapping to convert the request from http to rest
     * 
     * @return true if the mapping was generated
     * @throws Exception
     */
    public boolean generateRequestMapFile() throws Exception {
        // Requires a loaded model and a service archive controller. A missing request message is
        // created and attached first, so it exists even when no file is generated below.
        RequestMessageType requestMessageType = serviceMapping.getRequestMessage();
        if (requestMessageType == null) {
            requestMessageType = new RequestMessageType();
            serviceMapping.setRequestMessage(requestMessageType);
        }

        IFile requestMappingFile = getRequestMappingFile();
        // An existing request.map is kept rather than overwritten. The model is relinked to it and
        // mapping.xml is saved, and false means nothing new was generated.
        if (requestMappingFile.exists()) {
            requestMessageType.setMappingRootModel(
                    generateMappingModelType(requestMappingFile, MappingModelTypeValues.MSL));
            updateServiceMapping(true);
            return false;
        }

        RequestMSLWithInlinedXMLSchema jetMapEmitter = new RequestMSLWithInlinedXMLSchema();
        Map<String, Object> subs = new HashMap<String, Object>();
        // Example: resource id "accounts.{id}" gives ".accounts.{id}", and an empty id gives "",
        // ready to be appended to names in the template.
        String tnsResourceId = null;
        final String qNamePrefix = "xsd";
        String methodStr = methodType.getType().toString();
        String resourceId = generateResourceId(pathType);
        if (resourceId.isEmpty()) {
            tnsResourceId = "";
        } else {
            tnsResourceId = "." + resourceId;
        }
        // Request conversion uses the JSON output namespace with the method appended, such as a
        // trailing "GET". The response generation below uses the input namespace.
        final String targetNamespace = "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/" + methodStr;
        final String targetNamespacePrefix = "tns";

        // This local factory hides the static JAXB ObjectFactory within this method. From here on,
        // factory means the schema converter factory.
        Jsd2XsdConverterFactory factory = new Jsd2XsdConverterFactory();
        factory.setQNamePrefix(qNamePrefix);
        factory.setTargetNamespace(targetNamespace);
        factory.setTargetNamespacePrefix(targetNamespacePrefix);

        // get request schema file before converting
        IFolder serviceFolder = apiProjectController.getServiceFolder(serviceArchiveController.getServiceName(), false);
        // The schema file name comes from the service archive and is resolved inside the service
        // folder, which is looked up with false passed as its second argument.
        IFile requestSchemaFile = serviceFolder.getFile(serviceArchiveController.getRequestSchema());
        if (requestSchemaFile.exists()) {
            // The converter reads the schema by operating-system path, so the raw location of the
            // workspace file is used.
            String filePathStr = requestSchemaFile.getRawLocation().toOSString();
            factory.setJsonFromFilePath(filePathStr);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            factory.setOutputStream(bos);
            final String serviceName = serviceArchiveController.getEncodedServiceName();
            // The visitor hands the converter the encoded service name whenever it asks for the
            // wrapper object name.
            factory.setVisitor(new IJsd2XsdConverterVisitor() {

                @Override
                public String getWrapperObjectName() {
                    return serviceName;
                }
            });

            Jsd2XsdConverter js2xsd = factory.create();
            // run writes the XSD into bos. The buffer is read back as UTF-8 only after run
            // returns, so the generated text is complete.
            js2xsd.run();
            String genXsd = bos.toString("UTF-8");

            // Substitution keys read by the JET template. The path and query parameter names come
            // from the relative path through URIUtilz.
            subs.put("METHOD_KEY", methodStr);
            subs.put("RESOURCE_ID_KEY", tnsResourceId);
            subs.put("JSON_TO_XSD_REQUEST_KEY", genXsd);
            subs.put("TNS_PFX_MAPPING_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/");
            subs.put("TNS_PFX_JSON_OUTPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/");
            subs.put("TNS_PFX_HTTP_INPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
            // The root element name and its generated flag are read from the converter after run,
            // so they describe the XSD just produced.
            subs.put("JSON_ROOT_FIELD_NAME_KEY", js2xsd.getGlobalElementName());
            subs.put("JSON_ROOT_FIELD_GENERATED_KEY", js2xsd.isGlobalElementGenerated());
            Set<String> pathParmList = getPathParamNames();
            subs.put("PATH_PARM_LIST_KEY", pathParmList);
            Set<String> queryParmList = getQueryParamNames();
            subs.put("QUERY_PARM_LIST_KEY", queryParmList);

            String mappingFileContents = jetMapEmitter.generate(subs);
            // Written through java.io at the raw location rather than the workspace API. That is
            // why the mapping folder is refreshed afterwards, so the workspace sees the new file.
            File mappingFile = new File(requestMappingFile.getRawLocation().toOSString());
            FileOutputStream mappingFileOS = new FileOutputStream(mappingFile);
            try {
                mappingFileOS.write(mappingFileContents.getBytes("UTF-8"));
                mappingFileOS.flush();
            } finally {
                // close runs in finally, so the stream is released even when the write or flush
                // throws.
                mappingFileOS.close();
            }

            getMappingFolder().refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());

            // The location is stored project-relative, which is the form that mappingFileExists
            // and the delete methods resolve against the project.
            requestMessageType.setMappingRootModel(
                    generateMappingModelType(requestMappingFile, MappingModelTypeValues.MSL));

            // Marked dirty, but unlike the existing-file branch mapping.xml is not saved here, so
            // the caller must marshall.
            dirty = true;
            return true;
        } else {
            // With no request schema in the service folder, no map file is written. The only
            // change is a request message that may have been created above.
            return false;
        }
    }

    /**
     * Generate the service mapping to convert the response from rest to http
     * 
     * @return true if the mapping was generated
     * @throws Exception
     */
    public boolean generateResponseMappingFile(ResponseMessageType responseMessageType) throws Exception {
        // The file is found from the response code, so for example code 200 gives response.map and
        // 500 gives response_500.map. The code must be non-null, and a service archive controller
        // must be set.
        IFile responseMappingFile = getResponseMappingFile(responseMessageType.getCode());
        // As with the request, an existing map file is relinked and saved instead of being
        // regenerated, and the method returns false.
        if (responseMappingFile.exists()) {
            responseMessageType.setMappingRootModel(generateMappingModelType(responseMappingFile,
                    MappingModelTypeValues.MSL));
            updateServiceMapping(true);
            return false;
        }

        ResponseMSLWithInlinedXMLSchema jetMapEmitter = new ResponseMSLWithInlinedXMLSchema();
        Map<String, Object> subs = new HashMap<String, Object>();

        String tnsResourceId = null;
        final String qNamePrefix = "xsd";
        String methodStr = methodType.getType().toString();
        String resourceId = generateResourceId(pathType);
        if (resourceId.isEmpty()) {
            tnsResourceId = "";
        } else {
            tnsResourceId = "." + resourceId;
        }
        // The response uses the JSON input namespace, the opposite direction from the request's
        // output namespace.
        final String targetNamespace = "http://www.ibm.com/zosConnect/2.0/mapping/JSON/input/" + methodStr;
        final String targetNamespacePrefix = "tns";
        Jsd2XsdConverterFactory factory = new Jsd2XsdConverterFactory();
        factory.setQNamePrefix(qNamePrefix);
        factory.setTargetNamespace(targetNamespace);
        factory.setTargetNamespacePrefix(targetNamespacePrefix);

        // get response schema file before converting
        IFolder serviceFolder = apiProjectController.getServiceFolder(serviceArchiveController.getServiceName(), false);
        // The response schema name comes from the service archive and sits in the same service
        // folder as the request schema.
        IFile responseSchemaFile = serviceFolder.getFile(serviceArchiveController.getResponseSchema());
        String filePathStr = responseSchemaFile.getRawLocation().toOSString();

        factory.setJsonFromFilePath(filePathStr);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        factory.setOutputStream(bos);
        final String serviceName = serviceArchiveController.getEncodedServiceName();
        // Same wrapper-name visitor as for the request, so both generated XSDs wrap under the
        // encoded service name.
        factory.setVisitor(new IJsd2XsdConverterVisitor() {

            @Override
            public String getWrapperObjectName() {
                return serviceName;
            }
        });

        Jsd2XsdConverter js2xsd = factory.create();
        js2xsd.run();
        String genXsd = bos.toString("UTF-8");

        subs.put("METHOD_KEY", methodStr);
        subs.put("RESOURCE_ID_KEY", tnsResourceId);
        // Unlike the request template, the response template receives no path or query parameter
        // lists.
        subs.put("JSON_TO_XSD_RESPONSE_KEY", genXsd);
        subs.put("TNS_PFX_MAPPING_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/");
        subs.put("TNS_PFX_JSON_INPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/JSON/input/");
        subs.put("TNS_PFX_HTTP_OUTPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/");
        subs.put("JSON_ROOT_FIELD_NAME_KEY", js2xsd.getGlobalElementName());
        subs.put("JSON_ROOT_FIELD_GENERATED_KEY", js2xsd.isGlobalElementGenerated());

        String mappingFileContents = jetMapEmitter.generate(subs);
        File mappingFile = new File(responseMappingFile.getRawLocation().toOSString());
        FileOutputStream mappingFileOS = new FileOutputStream(mappingFile);
        try {
            mappingFileOS.write(mappingFileContents.getBytes("UTF-8"));
            mappingFileOS.flush();
        } finally {
            mappingFileOS.close();
        }
        // A refresh with depth one is enough because the map file sits directly in the mapping
        // folder.
        getMappingFolder().refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());

        responseMessageType.setMappingRootModel(generateMappingModelType(responseMappingFile,
                MappingModelTypeValues.MSL));
        // The model is linked and dirty but not saved, so marshall must follow to persist the new
        // location.
        dirty = true;
        return true;
    }

    public PathType getPathType() {
        return pathType;
    }

    public MethodType getMethodType() {
        return methodType;
    }

    /**
     * Read from methodType on each call, so it reflects any later change to the method's type.
     */
    public MethodValues getMethodValue() {
        return methodType.getType();
    }

    /**
     * Parsed from the relative path on each call. The same set is passed to the request template.
     */
    public Set<String> getPathParamNames() {
        return URIUtilz.getPathParamNamesFromPath(pathType.getRelativePath());
    }

    public Set<String> getQueryParamNames() {
        return URIUtilz.getQueryParamNamesFromPath(pathType.getRelativePath());
    }

    /**
     * Besides returning the model, this replaces the serviceMapping field, setting it to null when
     * the file does not exist. The file is refreshed to full depth before reading, so edits made
     * outside the workspace are picked up.
     */
    private ZosConnectServiceMapping unmarshall(IFile serviceMappingFile,
            IProgressMonitor monitor) throws Exception {
        monitor.beginTask(Xlat.description("STATUS_LOADING_MAPPING"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
        serviceMapping = null;
        if (FileUtilz.exists(serviceMappingFile)) {
            serviceMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
            serviceMapping = ZosConnectJAXBModelUtil.unmarshall_ZosConnectServiceMapping(serviceMappingFile);
        }
        return serviceMapping;
    }

    private ZosConnectServiceMapping unmarshall(IProgressMonitor monitor) throws Exception {
        return unmarshall(getServiceMappingFileWithoutCreate(), monitor);
    }

    /**
     * Overwrites the in-memory model, so unsaved changes are lost, and leaves the dirty flag as it
     * was.
     */
    public ZosConnectServiceMapping unmarshall() throws Exception {
        return unmarshall(new NullProgressMonitor());
    }

    private void marshall(IFile serviceMappingFile,
            IProgressMonitor monitor) throws Exception {
        monitor.beginTask(Xlat.description("STATUS_SAVING_MAPPING"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
        // Writes whatever the field holds at call time. Refreshing afterwards makes the workspace
        // see the new content.
        ZosConnectJAXBModelUtil.marshall_ZosConnectServiceMapping(serviceMapping, serviceMappingFile);
        serviceMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
        monitor.done();
    }

    private void marshall(IProgressMonitor monitor) throws Exception {
        // Uses getServiceMappingFile, which goes through getMappingFolder rather than the
        // WithoutCreate lookup used when loading.
        marshall(getServiceMappingFile(), monitor);
    }

    public void marshall() throws Exception {
        // Operations with prerequisites
        handleRemovedResponseMessages();
        // Marshall the mapping model to mapping.xml
        String httpXformFile = null;
        // The order matters: removed responses' map files are deleted first, then the XML is
        // written, then the reference is taken from the file now on disk.
        marshall(new NullProgressMonitor());
        // And update reference to http service transformation file
        IFile serviceMappingFile = getServiceMappingFileWithoutCreate();
        // The path is recorded only if mapping.xml exists after writing. Otherwise the method's
        // reference is cleared to null.
        if (serviceMappingFile != null && serviceMappingFile.exists()) {
            httpXformFile = serviceMappingFile.getProjectRelativePath().toString();
        }
        methodType.setHttpXformFile(httpXformFile);
        // Reached only if every step succeeds. An exception leaves dirty true and the removed list
        // already emptied.
        dirty = false;
    }

    /**
     * Each deletion has its own try, so one failure is logged and the rest still run. The list is
     * cleared either way, so a failed deletion is not retried.
     */
    private void handleRemovedResponseMessages() {
        for (ResponseMessageType deletedRespMsg : removedResponseMessages) {
            try {
                if (deletedRespMsg.getMappingRootModel() != null) {
                    String mapFileLocation = deletedRespMsg.getMappingRootModel().getLocation();
                    if (StringUtils.isNotBlank(mapFileLocation)) {
                        IFile mapFile = apiProjectController.getProject().getFile(mapFileLocation);
                        if (mapFile.exists()) {
                            mapFile.delete(true, new NullProgressMonitor());
                        }
                    }
                }
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            }
        }
        removedResponseMessages.clear();
    }

    /**
     * Returns the model's live list, so callers may change it directly. Without a model it returns
     * a fresh empty list whose changes are lost.
     */
    public List<ResponseMessageType> getResponseMessages() {
        List<ResponseMessageType> responseMessages = new ArrayList<ResponseMessageType>();
        if (serviceMapping != null && serviceMapping.getResponseMessages() != null) {
            responseMessages = serviceMapping.getResponseMessages();
        }
        return responseMessages;
    }

    public ResponseMessageType getDefaultResponseMessage() {
        return getResponseMessage(getDefaultResponseCode());
    }

    /**
     * The first response with an equal code wins, and later duplicates are never returned. A null
     * code or a missing model gives null.
     */
    public ResponseMessageType getResponseMessage(Integer code) {
        if (code != null && serviceMapping != null && serviceMapping.getResponseMessages() != null) {
            for (ResponseMessageType responseMessageType : serviceMapping.getResponseMessages()) {
                if (responseMessageType.getCode() != null
                        && responseMessageType.getCode().equals(code)) {
                    return responseMessageType;
                }
            }
        }
        return null;
    }

    /**
     * Nothing happens without a model or list, and duplicate codes are not rejected. The first
     * response added to a context without a default becomes the default.
     */
    public void addResponseMessage(ResponseMessageType responseMessageType) {
        if (serviceMapping != null
                && serviceMapping.getResponseMessages() != null) {
            List<ResponseMessageType> responseMessageTypes = serviceMapping.getResponseMessages();
            responseMessageTypes.add(responseMessageType);
            // if a default response code has not been set yet set the newly created
            // response code as the default
            if (serviceMapping.getMappingContext() != null
                    && serviceMapping.getMappingContext().getDefaultResponseCode() == null) {
                MappingContextType context = serviceMapping.getMappingContext();
                context.setDefaultResponseCode(responseMessageType.getCode());
            }
            dirty = true;
        }
    }

    /**
     * The message is queued for map-file deletion whether or not the list actually held it. List
     * removal uses equals, and the default response code is left unchanged.
     */
    public void removeResponseMessage(ResponseMessageType responseMessageType) {
        if (serviceMapping != null
                && serviceMapping.getResponseMessages() != null && serviceMapping.getResponseMessages().size() > 0) {
            List<ResponseMessageType> responseMessageTypes = serviceMapping.getResponseMessages();
            removedResponseMessages.add(responseMessageType);
            responseMessageTypes.remove(responseMessageType);
            dirty = true;
        }
    }

    /**
     * Swaps the response with its predecessor. For example, [A, B, C] with C moved up becomes [A,
     * C, B], and a first response stays put.
     */
    public void moveResponseUp(ResponseMessageType sourceresponseMessageType) {
        if (isFirstResponse(sourceresponseMessageType)) {
            return;
        }

        List<ResponseMessageType> responses = serviceMapping.getResponseMessages();

        int sourceMethodTypeIndex = responses.indexOf(sourceresponseMessageType);

        int targetMethodTypeIndex = sourceMethodTypeIndex - 1;

        // Catches a response not in the list, which indexOf reports as -1 and which
        // isFirstResponse does not rule out.
        if (sourceMethodTypeIndex == -1 || targetMethodTypeIndex < 0) {
            return;
        }

        ResponseMessageType targetMethodType = responses.get(targetMethodTypeIndex);

        responses.set(sourceMethodTypeIndex, targetMethodType);
        responses.set(targetMethodTypeIndex, sourceresponseMessageType);
        dirty = true;
    }

    /**
     * Mirror of moveResponseUp. For example, [A, B, C] with A moved down becomes [B, A, C].
     */
    public void moveResponseDown(ResponseMessageType sourceresponseMessageType) {
        if (isLastResponse(sourceresponseMessageType)) {
            return;
        }

        List<ResponseMessageType> responses = serviceMapping.getResponseMessages();

        int sourceMethodTypeIndex = responses.indexOf(sourceresponseMessageType);
        int targetMethodTypeIndex = sourceMethodTypeIndex + 1;

        if (sourceMethodTypeIndex == -1 || targetMethodTypeIndex >= responses.size()) {
            return;
        }

        ResponseMessageType targetMethodType = responses.get(targetMethodTypeIndex);

        responses.set(sourceMethodTypeIndex, targetMethodType);
        responses.set(targetMethodTypeIndex, sourceresponseMessageType);
        dirty = true;
    }

    /**
     * Goes through the project controller's getMappingFolder. It returns null when there is no
     * project controller, as for an instance built by the empty constructor.
     */
    public IFolder getMappingFolder() throws Exception {
        IFolder mappingFolder = null;
        if (apiProjectController != null) {
            mappingFolder = apiProjectController.getMappingFolder(pathType, methodType.getType());
        }
        return mappingFolder;
    }

    public IFolder getMappingFolderWithoutCreate() throws Exception {
        IFolder mappingFolder = null;
        if (apiProjectController != null) {
            mappingFolder = apiProjectController.getMappingFolderWithoutCreate(pathType, methodType.getType());
        }
        return mappingFolder;
    }

    /**
     * Both mapping.xml getters name the same file and differ only in which folder lookup they use.
     */
    public IFile getServiceMappingFile() throws Exception {
        IFile serviceMappingFile = null;
        IFolder mappingFolder = getMappingFolder();
        if (mappingFolder != null) {
            serviceMappingFile = mappingFolder.getFile("mapping.xml");
        }
        return serviceMappingFile;
    }

    public IFile getServiceMappingFileWithoutCreate() throws Exception {
        IFile serviceMappingFile = null;
        IFolder mappingFolder = getMappingFolderWithoutCreate();
        if (mappingFolder != null) {
            serviceMappingFile = mappingFolder.getFile("mapping.xml");
        }
        return serviceMappingFile;
    }

    /**
     * The request map always has the fixed name request.map in the mapping folder.
     */
    public IFile getRequestMappingFile() throws Exception {
        IFile requestMappingFile = null;
        IFolder mappingFolder = getMappingFolder();
        if (mappingFolder != null) {
            requestMappingFile = mappingFolder.getFile("request.map");
        }
        return requestMappingFile;
    }

    /**
     * Builds the name from the code convention, so the result may name a file that does not exist
     * yet. A null code gives null.
     */
    public IFile getResponseMappingFile(Integer code) throws Exception {
        IFile responseMappingFile = null;
        if (code != null) {
            IFolder mappingFolder = getMappingFolder();
            if (mappingFolder != null) {
                responseMappingFile = mappingFolder.getFile(getResponseMappingFileName(code));
            }
        }
        return responseMappingFile;
    }

    /**
     * Uses the location stored in the model rather than the naming convention. A missing model or
     * blank location gives null.
     */
    public IFile getResponseMappingFile(ResponseMessageType responseMessageType) throws Exception {
        IFile responseMappingFile = null;
        if (responseMessageType.getMappingRootModel() != null) {
            String mapFileLocation = responseMessageType.getMappingRootModel().getLocation();
            if (StringUtils.isNotBlank(mapFileLocation)) {
                responseMappingFile = apiProjectController.getProject().getFile(mapFileLocation);
            }
        }
        return responseMappingFile;
    }

    public String getRelativePath() {
        String relativePath = null;
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType context = serviceMapping.getMappingContext();
            relativePath = context.getRelativePath();
        }
        return relativePath;
    }

    /**
     * Relative path changes are written as given, without trimming, and dirty rises only on a real
     * difference.
     */
    public void setRelativePath(String relativePath) {
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType context = serviceMapping.getMappingContext();
            if (!StringUtils.equals(context.getRelativePath(), relativePath)) {
                context.setRelativePath(relativePath);
                dirty = true;
            }
        }
    }

    public Integer getDefaultResponseCode() {
        Integer defaultResponseCode = null;
        if (serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType context = serviceMapping.getMappingContext();
            defaultResponseCode = context.getDefaultResponseCode();
        }
        return defaultResponseCode;
    }

    /**
     * A null code is ignored and false is returned. Any non-null code, even an unchanged one or
     * one no response carries, is stored and raises dirty.
     */
    public boolean setDefaultResponseCode(Integer defaultResponseCode) {
        boolean isSet = false;
        if (defaultResponseCode != null && serviceMapping != null && serviceMapping.getMappingContext() != null) {
            MappingContextType context = serviceMapping.getMappingContext();
            context.setDefaultResponseCode(defaultResponseCode);
            isSet = true;
            dirty = true;
        }
        return isSet;
    }

    /**
     * With no default set, any non-null code counts as the default. With default 200, code 404
     * gives false and 200 gives true. A null code always gives false.
     */
    public boolean isDefaultResponseCode(Integer responseCode) {
        boolean isDefaultResponseCode = false;
        Integer defaultResponseCode = getDefaultResponseCode();
        if (defaultResponseCode == null && responseCode != null) {
            isDefaultResponseCode = true;
        } else if (defaultResponseCode != null && responseCode != null) {
            isDefaultResponseCode = responseCode.equals(defaultResponseCode);
        }
        return isDefaultResponseCode;
    }

    /**
     * Codes follow list order, with null codes skipped and duplicates kept, so [200, null, 200]
     * gives [200, 200].
     */
    public List<Integer> getDefinedResponseCodes() {
        List<Integer> responseCodes = new ArrayList<Integer>();
        if (serviceMapping != null && serviceMapping.getResponseMessages() != null) {
            for (ResponseMessageType responseMessageType : serviceMapping.getResponseMessages()) {
                Integer code = responseMessageType.getCode();
                if (code != null) {
                    responseCodes.add(code);
                }
            }
        }
        return responseCodes;
    }

    /**
     * Deletes request.map if present, then removes the whole request message rather than only its
     * root model, and saves at once. A loaded model is required.
     */
    public void deleteRequestMapping() throws Exception {
        IFile requestMappingFile = getRequestMappingFile();
        if (requestMappingFile.exists()) {
            requestMappingFile.delete(true, new NullProgressMonitor());
        }
        serviceMapping.setRequestMessage(null);
        dirty = true;
        updateServiceMapping(true);
    }

    /**
     * The finally block always unlinks the model, marks dirty and saves. Errors while deleting the
     * file are logged and not rethrown, but an error from the save propagates.
     */
    public void deleteResponseMapping(ResponseMessageType responseMessageType) throws Exception {
        try {
            if (responseMessageType != null && responseMessageType.getMappingRootModel() != null) {
                MappingModelType mappingModel = responseMessageType.getMappingRootModel();
                // Obtain IFile for the mapping file
                String mapFileLocation = mappingModel.getLocation();
                if (StringUtils.isNotBlank(mapFileLocation)) {
                    IFile mappingFile = apiProjectController.getProject().getFile(mapFileLocation);
                    // Delete the mapping file from the project
                    if (mappingFile != null && mappingFile.exists()) {
                        mappingFile.delete(true, new NullProgressMonitor());
                    }
                }
            }
        } catch (Exception e) {
            ZCeeUILogger.error(e);
        } finally {
            // Unlink mapping model from response message
            if (responseMessageType != null) {
                responseMessageType.setMappingRootModel(null);
            }
            dirty = true;

            updateServiceMapping(true);
        }
    }

    public void deleteDefaultResponseMapping() throws Exception {
        // With no default response, only the save in the finally block runs.
        deleteResponseMapping(getDefaultResponseMessage());
    }

    /**
     * Gives false for a null message or a missing list. Otherwise the position test is done by
     * ListUtilz on the live list.
     */
    public boolean isFirstResponse(ResponseMessageType responseMessageType) {
        boolean isFirst = false;
        if (responseMessageType != null && serviceMapping != null && serviceMapping.getResponseMessages() != null) {
            isFirst = ListUtilz.isFirstMember(serviceMapping.getResponseMessages(), responseMessageType);
        }
        return isFirst;
    }

    public boolean isLastResponse(ResponseMessageType responseMessageType) {
        boolean isLast = false;
        if (responseMessageType != null && serviceMapping != null && serviceMapping.getResponseMessages() != null) {
            isLast = ListUtilz.isLastMember(serviceMapping.getResponseMessages(), responseMessageType);
        }
        return isLast;
    }

    /**
     * Reloading is handed to MappingRootController, and only for a request.map that exists.
     */
    public void reloadRequestMapping() throws Exception {
        IFile requestMappingFile = getRequestMappingFile();
        if (requestMappingFile != null && requestMappingFile.exists()) {
            MappingRootController.reloadMappingFile(requestMappingFile);
        }
    }

    /**
     * Finds the file by the code naming convention rather than the stored location, so a response
     * whose model points elsewhere is not reloaded from there.
     */
    public void reloadResponseMapping(ResponseMessageType responseMessageType) throws Exception {
        IFile responseMappingFile = getResponseMappingFile(responseMessageType.getCode());
        if (responseMappingFile != null && responseMappingFile.exists()) {
            MappingRootController.reloadMappingFile(responseMappingFile);
        }
    }

    /**
     * Static and needs a non-null message. A blank or whitespace-only location gives null rather
     * than an empty string, and a real location is returned trimmed.
     */
    public static String getMappingFileLocation(MappingMessageType messageType) {
        String location = null;
        MappingModelType mappingModel = messageType.getMappingRootModel();
        if (mappingModel != null) {
            String mapFileLocation = StringUtils.trimToEmpty(mappingModel.getLocation());
            if (!mapFileLocation.isEmpty()) {
                location = mapFileLocation;
            }
        }
        return location;
    }

    /**
     * A message belongs to this model if it is the request by identity or is in the response list
     * by equals. Only an existing root model's location changes, because no model is created here.
     */
    public void setMappingFileLocation(MappingMessageType messageType,
            String mapFileLocation) {
        boolean ownedByThis = false;
        if (messageType != null && serviceMapping != null) {
            if (messageType == serviceMapping.getRequestMessage()) {
                ownedByThis = true;
            } else if (serviceMapping.getResponseMessages() != null && serviceMapping.getResponseMessages().contains(messageType)) {
                ownedByThis = true;
            }
        }
        if (ownedByThis) {
            MappingModelType mappingModel = messageType.getMappingRootModel();
            if (mappingModel != null) {
                if(!StringUtils.equals(mappingModel.getLocation(), mapFileLocation)) {
                    mappingModel.setLocation(mapFileLocation);
                    dirty = true;
                }
            }
        }
    }

    public static String getDescription(ResponseMessageType messageType) {
        String description = null;
        if (messageType != null) {
            description = messageType.getDescription();
        }
        return description;
    }

    /**
     * Applies only to responses in this model's list, and raises dirty only when the text actually
     * differs.
     */
    public void setDescription(ResponseMessageType responseMessageType,
            String description) {
        boolean ownedByThis = false;
        if (responseMessageType != null && serviceMapping != null &&
                serviceMapping.getResponseMessages() != null && serviceMapping.getResponseMessages().contains(responseMessageType)) {
            ownedByThis = true;
        }
        if (ownedByThis) {
            if(!StringUtils.equals(responseMessageType.getDescription(), description)) {
                responseMessageType.setDescription(description);
                dirty = true;
            }
        }
    }

    /**
     * Unlike the other setters, there is no equality check, so any owned response marks the model
     * dirty even when the expression is unchanged.
     */
    public void setBooleanExpression(ResponseMessageType responseMessageType,
            BooleanExpression expression) {
        boolean ownedByThis = false;
        if (responseMessageType != null && serviceMapping != null &&
                serviceMapping.getResponseMessages() != null && serviceMapping.getResponseMessages().contains(responseMessageType)) {
            ownedByThis = true;
        }
        if (ownedByThis) {
            responseMessageType.setBooleanExpression(expression);
            dirty = true;
        }
    }

    public static Integer getCode(ResponseMessageType messageType) {
        Integer code = null;
        if (messageType != null) {
            code = messageType.getCode();
        }
        return code;
    }

    /**
     * A null code is ignored. Only the response's code field changes, so the default response code
     * and the existing map file name keep their old values.
     */
    public void setCode(ResponseMessageType responseMessageType,
            Integer code) {
        boolean ownedByThis = false;
        if (responseMessageType != null && serviceMapping != null &&
                serviceMapping.getResponseMessages() != null && serviceMapping.getResponseMessages().contains(responseMessageType)) {
            ownedByThis = true;
        }
        if (ownedByThis) {
            if (code != null && !code.equals(responseMessageType.getCode())) {
                responseMessageType.setCode(code);
                dirty = true;
            }
        }
    }

    /**
     * A response code of 200 gives "response.map", while any other code embeds the number, for
     * example 404 gives "response_404.map". A null code gives null.
     */
    public static String getResponseMappingFileName(Integer responseCode) throws Exception {
        String mappingFileName = null;
        if (responseCode != null) {
            if (responseCode.intValue() != 200) {
                mappingFileName = String.format("response_%d.map", responseCode);
            } else {
                mappingFileName = String.format("response.map");
            }
        }
        return mappingFileName;
    }

    /**
     * Static and independent of any instance. It builds a version "1.0" model whose single 200
     * response, with its standard description, is also the default.
     */
    public static ZosConnectServiceMapping createDefaultServiceMapping(String apiBasePath,
            String relativePath,
            MethodValues methodValue,
            String serviceName) throws Exception {
        ZosConnectServiceMapping serviceMapping = factory.createZosConnectServiceMapping();
        serviceMapping.setMappingSpecVersion(MAPPING_MODEL_VERSION);
        MappingContextType context = createMappingContext(
                apiBasePath,
                relativePath,
                methodValue,
                serviceName);
        serviceMapping.setMappingContext(context);
        // Create a default successful response
        ResponseMessageType responseMsg = new ResponseMessageType();
        responseMsg.setCode(HttpStatusCodes.OK.getCode());
        responseMsg.setDescription(HttpStatusCodes.OK.getDescription());
        serviceMapping.getResponseMessages().add(responseMsg);
        // Set this as the default response
        context.setDefaultResponseCode(HttpStatusCodes.OK.getCode());
        return serviceMapping;
    }

    /**
     * Stores every argument as given, without trimming. methodValue must be non-null, since its
     * toString supplies the method string.
     */
    public static MappingContextType createMappingContext(String apiBasePath,
            String relativePath, MethodValues methodValue, String serviceName)
            throws Exception {
        MappingContextType context = factory.createMappingContextType();
        context.setBasePath(apiBasePath);
        context.setRelativePath(relativePath);
        context.setMethod(methodValue.toString());
        context.setServiceName(serviceName);
        return context;
    }

    /**
     * Stores the path relative to the project. A null file gives a model with null location and
     * type, which mappingFileExists treats as unmapped.
     */
    public static MappingModelType generateMappingModelType(IFile mappingFile,
            MappingModelTypeValues modelTypeValue) throws Exception {
        MappingModelType mappingModelType = new MappingModelType();
        if (mappingFile != null) {
            mappingModelType.setLocation(mappingFile.getProjectRelativePath().toString());
            mappingModelType.setType(modelTypeValue);
        } else {
            mappingModelType.setLocation(null);
            mappingModelType.setType(null);
        }
        return mappingModelType;
    }

    /**
     * Example: "/accounts/ {id}//balance?x=1" loses its whitespace and query to give
     * "/accounts/{id}//balance". Splitting on slashes and skipping empty segments then gives
     * "accounts.{id}.balance". A root path "/" gives "".
     */
    public static String generateResourceId(PathType pathType) {
        String resourceId = "";
        String path = StringUtils.trimToEmpty(pathType.getRelativePath());

        // Strip out all whitespace within the path
        path = StringUtils.removePattern(path, "\\s+");

        // Ensure query parms are excluded from the path
        path = StringUtils.removePattern(path, "\\?.+");

        // Join the path segments with dots. Ignore empty segments (due to
        // surplus slashes)
        for (String pathSegment : path.split("/")) {
            if (!pathSegment.isEmpty()) {
                if (resourceId.isEmpty()) {
                    resourceId = pathSegment;
                } else {
                    resourceId += "." + pathSegment;
                }
            }
        }
        return resourceId;
    }

    /**
     * False for a null or blank location or a missing project controller or project. Otherwise the
     * location is trimmed and looked up in the project.
     */
    public boolean mappingFileExists(MappingModelType mappingModel) {
        boolean mappingFileExists = false;
        if (mappingModel != null
                && mappingModel.getLocation() != null
                && apiProjectController != null
                && apiProjectController.getProject() != null) {
            String mappingFileLocation = StringUtils.trimToEmpty(mappingModel.getLocation());
            IFile mappingFile = null;
            if (!mappingFileLocation.isEmpty()) {
                IProject project = apiProjectController.getProject();
                mappingFile = project.getFile(mappingFileLocation);
            }
            if (mappingFile != null && mappingFile.exists()) {
                mappingFileExists = true;
            }
        }
        return mappingFileExists;
    }

    // Public methods
    public ZosConnectServiceMapping getServiceMapping() {
        return serviceMapping;
    }

    public ServiceArchiveController getServiceArchiveController() {
        return serviceArchiveController;
    }

    /**
     * Copies the archive's service name into the context immediately. A failure is logged, so the
     * controller is still assigned, and a null controller leaves the name unchanged.
     */
    public void setServiceArchiveController(ServiceArchiveController serviceArchiveController) {
        this.serviceArchiveController = serviceArchiveController;
        if (serviceArchiveController != null) {
            try {
                setServiceName(serviceArchiveController.getServiceName());
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            }
        }
    }

    /**
     * Read from the method definition rather than the mapping model, and null when no method is
     * set.
     */
    public String getOperationId() {
        String operationId = null;
        if (methodType != null) {
            operationId = methodType.getOperationId();
        }
        return operationId;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Lets callers clear or force the flag without saving. Clearing it hides unsaved changes from
     * isDirty.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public ApiProjectController getApiProjectController() {
        return apiProjectController;
    }

    public ApiModelController getApiModelController() {
        return apiModelController;
    }

    public OpenApi2xController getApiDocsController() {
        return apiDocsController;
    }

}
