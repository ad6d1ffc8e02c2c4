package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.MappingContextType;
import com.ibm.zosconnect.api.mapping.service.MappingModelType;
import com.ibm.zosconnect.api.mapping.service.MappingModelTypeValues;
import com.ibm.zosconnect.api.mapping.service.ObjectFactory;
import com.ibm.zosconnect.api.mapping.service.RequestMessageType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBModelUtil;
import com.ibm.zosconnect.ui.controllers.visitors.ZosConnectSwaggerVisitor;
import com.ibm.zosconnect.ui.jet.msl.RequestMSLWithInlinedXMLSchema;
import com.ibm.zosconnect.ui.jet.msl.ResponseMSLWithInlinedXMLSchema;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.IZosConnectJsd2XsdConverterVisitor;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.ZosConnectJsd2XsdConverter;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.ZosConnectJsd2XsdConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ZosConnectServiceMappingController {

    private static ObjectFactory factory = ZosConnectJAXBModelUtil.getFactory_ZosConnectServiceMapping();

    /*
     * Service mapping model attributes
     */
    private Set<String> pathParms;
    private Set<String> queryParms;
    private String resourceId;

    // service mapping model properties
    public static final String MAPPING_MODEL_VERSION = "1.0";


    /*
     * Service mapping model dependency objects
     */
    private PathType pathType;
    private MethodType methodType;
    private ZosConnectApiProjectController apiProjectController;
    private ZosConnectApiController apiModelController;
    private ZosConnectServiceArchiveController serviceArchiveController;
    private ZosConnectOpenApiController apiDocsController;

    /*
     * Mapping folder and files
     */
    private IFolder mappingFolder;
    private IFile serviceMappingFile;
    private IFile requestMappingFile;
    private IFile responseMappingFile;

    private ZosConnectServiceMapping serviceMappingModel; // This is an instance of mapping.xml

    public ZosConnectServiceMappingController(PathType pathType,
                                              MethodType methodType,
                                              ZosConnectApiProjectController apiProjectController,
                                              ZosConnectApiController apiModelController,
                                              ZosConnectServiceArchiveController serviceArchiveController) throws Exception{
        this.pathType = pathType;
        this.methodType = methodType;
        this.apiProjectController = apiProjectController;
        this.apiModelController = apiModelController;
        this.serviceArchiveController = serviceArchiveController;
        this.apiDocsController = new ZosConnectOpenApiController(apiProjectController, apiModelController);
    }

    public ZosConnectServiceMappingController(){
        // do nothing
    }

    /*
     * Generate resource Id
     */
    public String generateResourceId() {

        // Resets on every call, so a path made only of slashes, whitespace or a query string
        // yields an empty id rather than a stale one from an earlier path.
        resourceId = "";

        String path = pathType.getRelativePath();
        // remove any whitespace from path
        path = StringUtils.removePattern(path, "\\s+");

        // remove query parms from path
        path = StringUtils.removePattern(path, "\\?.+");

        // Break path string into path segments
        // by splitting on "/"
        String[] pathSegments = path.split("/");

        // Empty segments come from leading, trailing or doubled slashes and are skipped. For
        // example, "/accounts//{id}/?x=1" becomes "accounts.{id}" because braces are kept as they
        // stand.
        for (int i = 0; i < pathSegments.length; i++){
            // if the path segment is non-empty,
            // append it to the resourceId
            if(!pathSegments[i].isEmpty()){
                if ( resourceId.isEmpty() ){
                    resourceId = pathSegments[i];
                }
                else{
                    resourceId = resourceId + "." + pathSegments[i];
                }
            }
        }

        return resourceId;
    }

    /*
     * 1. discoverParms()
     * 2. Get pointer to mapping folder (required to call generateRequestMapFile(),
     *    generateResponseMapFile() or generateMappingFile() )
     *    Note: Creates mapping folder if it doesn't exist
     * 3. Generate resource id
     * 4. Get pointers to service mapping, request and response mapping files
     */
    public void initServiceMapping() throws Exception {
        // Order matters here. Parameters must be discovered before any map file is generated,
        // because generateRequestMapFile reads the path and query parameter sets. The mapping
        // folder must be resolved before the three file handles below can be taken from it.
        discoverParms();
        this.mappingFolder = apiProjectController.getMappingFolder(pathType, methodType.getType());
        // generateRequestMapFile and generateResponseMapFile read resourceId, so it must be set
        // before either of them runs.
        this.generateResourceId();
        this.serviceMappingFile = mappingFolder.getFile("mapping.xml");
        this.requestMappingFile = mappingFolder.getFile("request.map");
        this.responseMappingFile = mappingFolder.getFile("response.map");
    }

    /**
     * Replaces the method and recomputes every folder and file handle, because the mapping folder
     * depends on the method type.
     */
    public void initServiceMappingForMethodType(MethodType methodType) throws Exception{
        this.methodType = methodType;
        this.initServiceMapping();
    }

    /**
     * Brings mapping.xml in line with the request.map and response.map files on disk. A new model
     * references only the map files that already exist. An existing model gains or loses its
     * request and response entries to match the files.
     */
    public void generateMappingFile() throws Exception{


        // First creation also records the mapping.xml location on the matching method of the API
        // model, so that API model is marshalled as well. The existing-file branch below never
        // touches the API model.
        if(!serviceMappingFile.exists()){
            // Create Service Mapping Model that represents mapping.xml
            this.serviceMappingModel = factory.createZosConnectServiceMapping();
            this.serviceMappingModel.setMappingSpecVersion(MAPPING_MODEL_VERSION);

            // Set up for Mapping Context
            MappingContextType context = factory.createMappingContextType();
            context.setBasePath(this.apiModelController.getApiBasePath());
            context.setRelativePath(this.pathType.getRelativePath());
            context.setMethod(this.methodType.getType().name()); // returns GET, PUT, POST, etc.
            context.setServiceName(this.serviceArchiveController.getServiceName());
            this.serviceMappingModel.setMappingContext(context);

            // Set up for Request Message Type
            if(requestMappingFile.exists()){
                RequestMessageType requestMsgType = this.generateRequestMsgType();
                this.serviceMappingModel.setRequestMessage(requestMsgType);
            }


            // Set up for Response Message Type
            if(responseMappingFile.exists()){
                ResponseMessageType responseMsgType = this.generateResponseMsgType();
                List<ResponseMessageType> responseMsgList = this.serviceMappingModel.getResponseMessages();
                responseMsgList.add(responseMsgType);
            }


            // Marshall to mapping.xml
            this.marshall();

            // update the pathType object with the new mapping.xml location
            List<PathType> pathTypes = this.apiModelController.getApiPaths();
            // Matching is by object identity, not equality. this.pathType and this.methodType must
            // be the same instances held in the API model's path list, or no method is updated and
            // the API model is still marshalled unchanged.
            boolean found = false;
            for(PathType pathType : pathTypes){
                if (found)
                    break;

                if(pathType == this.pathType){
                    List<MethodType> methodTypes = pathType.getMethod();
                    for(MethodType methodType: methodTypes){
                        if(methodType == this.methodType){
                            methodType.setHttpXformFile(this.serviceMappingFile.getProjectRelativePath().toString());
                            found = true;
                            break;
                        }
                    }
                }
            }

            // This runs even when no matching method was found.
            this.apiModelController.marshall();

            return;

        }

        // mapping.xml already exists,
        // so unmarshall service mapping file into service mapping model
        this.serviceMappingModel = unmarshall();

        // Check mapping file status in the service mapping model
        // and synchronize model with map files
        if(!requestMappingFile.exists()){
            // If the service mapping model's request message still exists,
            // delete it, because we handle the loss of the file by
            // deleting the request message mapping

            serviceMappingModel.setRequestMessage(null);

        } else {
            RequestMessageType reqMsgType = serviceMappingModel.getRequestMessage();
            if( reqMsgType == null ){
                // add to model
                RequestMessageType requestMsgType = this.generateRequestMsgType();
                this.serviceMappingModel.setRequestMessage(requestMsgType);
            }
        }

        // A missing response.map drops every response message, not just the one with code 200 that
        // this class creates.
        if(!responseMappingFile.exists()){
            // If the service mapping model's response message still exists,
            // delete it.

            // If there aren't any response messages in the model,
            // we don't need to delete anything
            serviceMappingModel.getResponseMessages().clear();

        } else {
            // If there are no response messages in the model,
            // add one to it
            if (serviceMappingModel.getResponseMessages().isEmpty()){
                ResponseMessageType responseMsgType = this.generateResponseMsgType();
                List<ResponseMessageType> responseMsgList = this.serviceMappingModel.getResponseMessages();
                responseMsgList.add(responseMsgType);
            }
        }
        // Write out service mapping model to file
        this.marshall();

    }

    /**
     * Builds a reference to request.map as a project-relative path with MSL type.
     * requestMappingFile must already be set by initServiceMapping.
     */
    private RequestMessageType generateRequestMsgType(){
        MappingModelType reqMappingModelType = new MappingModelType();
        reqMappingModelType.setLocation(requestMappingFile.getProjectRelativePath().toString());
        reqMappingModelType.setType(MappingModelTypeValues.MSL);

        RequestMessageType requestMsgType = new RequestMessageType();
        requestMsgType.setMappingRootModel(reqMappingModelType);

        return requestMsgType;
    }

    /**
     * Always uses response code 200. It is the only code this class ever creates.
     */
    private ResponseMessageType generateResponseMsgType(){

        MappingModelType responseMappingModelType = new MappingModelType();
        responseMappingModelType.setLocation(responseMappingFile.getProjectRelativePath().toString());
        responseMappingModelType.setType(MappingModelTypeValues.MSL);

        ResponseMessageType responseMsgType = new ResponseMessageType();
        responseMsgType.setCode(200);
        responseMsgType.setMappingRootModel(responseMappingModelType);

        return responseMsgType;
    }

    /**
     * Only deletes an empty mapping folder and never creates one. A non-empty folder is left
     * alone, and so are its parents.
     */
    public void clearUnneededMappingsFolder() throws Exception{
        // two connected checks: mappings folder and mappings folder parent
        // get the mappings folder and check it
        // get the mappings folder parent and check it
        IFolder mappingFolder = apiProjectController.getMappingFolderWithoutCreateFolder(this.pathType, this.methodType.getType());
        if (mappingFolder != null){
            if (mappingFolder.exists() &&
                mappingFolder.members().length == 0){
                // The parent is captured before the delete so it can still be passed on for
                // cleanup once the folder is gone.
                IContainer parent = mappingFolder.getParent();
                mappingFolder.delete(IResource.NONE, null);
                if(parent instanceof IFolder){
                    this.apiProjectController.deleteUnneededFolders((IFolder)parent);
                }
            }
        }
    }

    /**
     * Removes the request side of the mapping. mapping.xml is kept while response.map still
     * exists. Otherwise it is deleted, the method's transform reference is cleared, and the
     * Swagger document is regenerated.
     */
    public void clearInputMappings() throws Exception {
        // With no mapping.xml nothing is done, and an orphan request.map is left on disk.
        if(serviceMappingFile.exists()){

            // Unmarshall service mapping model
            serviceMappingModel = unmarshall();

            // Remove Request Message
            this.serviceMappingModel.setRequestMessage(null);

            // Write out service mapping model to file
            this.marshall();

            if(requestMappingFile.exists()){
                this.requestMappingFile.delete(true, null);
            }

            if(!responseMappingFile.exists()){
                // If the response mapping file doesn't exist,
                // then, clean up the mapping file also.

                serviceMappingFile.delete(true, null);

                // clear the mapping file reference on the matching method
                List<PathType> pathTypes = this.apiModelController.getApiPaths();
                boolean found = false;
                for(PathType pathType : pathTypes){
                    if (found)
                        break;

                    // This is an identity match, the same as in generateMappingFile.
                    if(pathType == this.pathType){
                        List<MethodType> methodTypes = pathType.getMethod();
                        for(MethodType methodType: methodTypes){
                            if(methodType == this.methodType){
                                methodType.setHttpXformFile(null);
                                found = true;
                                break;
                            }
                        }
                    }
                }

                this.apiModelController.marshall();

                // Regenerate the Swagger document
                this.apiDocsController.generateSwagger(new ZosConnectSwaggerVisitor());

            }
        }
    }

    /**
     * This mirrors clearInputMappings for the response side. All response messages are removed,
     * and mapping.xml survives only if request.map still exists.
     */
    public void clearOutputMappings() throws Exception {
        if(serviceMappingFile.exists()){

            // Unmarshall service mapping model
            serviceMappingModel = unmarshall();

            // Remove Response Messages
            serviceMappingModel.getResponseMessages().clear();

            // Write out service mapping model to file
            this.marshall();

            if(responseMappingFile.exists()){
                responseMappingFile.delete(true, null);
            }

            if(!requestMappingFile.exists()){
                // If the request mapping file doesn't exist,
                // then, clean up the mapping file also.

                serviceMappingFile.delete(true, null);

                // clear the mapping file reference on the matching method
                List<PathType> pathTypes = this.apiModelController.getApiPaths();
                boolean found = false;
                for(PathType pathType : pathTypes){
                    if (found)
                        break;

                    if(pathType == this.pathType){
                        List<MethodType> methodTypes = pathType.getMethod();
                        for(MethodType methodType: methodTypes){
                            if(methodType == this.methodType){
                                methodType.setHttpXformFile(null);
                                found = true;
                                break;
                            }
                        }
                    }
                }

                this.apiModelController.marshall();

                // Regenerate the Swagger document
                this.apiDocsController.generateSwagger(new ZosConnectSwaggerVisitor());

            }
        }
    }

    /**
     * Returns false without overwriting when request.map already exists, or when the service's
     * request schema file is missing. Returns true only after writing a new file.
     */
    public boolean generateRequestMapFile() throws Exception {
        if ( requestMappingFile.exists() ){
            return false;
        }

        RequestMSLWithInlinedXMLSchema jetMapEmitter = new RequestMSLWithInlinedXMLSchema();
        Map<String, Object> subs = new HashMap();

        String tnsResourceId = null;
        String qNamePrefix = "xsd";

        // No need to generate a resourceId for the target namespace
        String methodStr = this.methodType.getType().toString();
        // An empty resourceId gives an empty suffix, so no lone "." is produced. For example,
        // "accounts.{id}" gives ".accounts.{id}".
        if ( resourceId.isEmpty() ){
            tnsResourceId = "";
        } else {
            // The target namespace prefix uses the "." char instead of the "/"
            // char, to separate resource path parts
            tnsResourceId = "." + resourceId;

        }
        // The target namespace carries the method name only, not the resource id. For example, a
        // GET request gets ".../JSON/output/GET".
        String targetNamespace = "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/" + methodStr;

        String targetNamespacePrefix = "tns";

        ZosConnectJsd2XsdConverterFactory factory = new ZosConnectJsd2XsdConverterFactory();
        factory.setQNamePrefix(qNamePrefix);
        factory.setTargetNamespace(targetNamespace);
        factory.setTargetNamespacePrefix(targetNamespacePrefix);
        // The false argument is passed through unchanged. If the returned folder is null, the
        // getFile call below would throw.
        IFolder serviceFolder = this.apiProjectController.getServiceFolder(this.serviceArchiveController.getServiceName(), false);
        IFile requestSchemaFile = serviceFolder.getFile(this.serviceArchiveController.getRequestSchema());
        String genXsd;

        if(requestSchemaFile.exists()){
            // Get file path from IFile
            String filePathStr = requestSchemaFile.getRawLocation().toOSString();
            factory.setJsonFromFilePath(filePathStr);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            factory.setOutputStream(bos);

            // Set up wrapper name for global element (if needed)
            final String serviceName = this.serviceArchiveController.getEncodedServiceName();

            // The converter calls back for this name when it has to generate a wrapping global
            // element. Whether that happened is read later from isGlobalElementGenerated.
            factory.setVisitor(new IZosConnectJsd2XsdConverterVisitor() {
                public String getWrapperObjectName() {
                    // Supply the name of the object that wraps the request object.
                    return serviceName;
                }
              });

            ZosConnectJsd2XsdConverter js2xsd = factory.create();
            js2xsd.run();
            // This uses the platform default charset, matching the FileWriter below.
            genXsd = bos.toString();


            subs.put("METHOD_KEY", methodStr);
            subs.put("RESOURCE_ID_KEY", tnsResourceId);
            subs.put("JSON_TO_XSD_REQUEST_KEY", genXsd);
            subs.put("TNS_PFX_MAPPING_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/");
            subs.put("TNS_PFX_JSON_OUTPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/");
            subs.put("TNS_PFX_HTTP_INPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
            subs.put("JSON_ROOT_FIELD_NAME_KEY",js2xsd.getGlobalElementName());
            subs.put("JSON_ROOT_FIELD_GENERATED_KEY",js2xsd.isGlobalElementGenerated());

            // These sets are only populated after discoverParms has run. Before that they are
            // null.
            Set<String> pathParmList = getPathParms();
            subs.put("PATH_PARM_LIST_KEY", pathParmList);

            Set<String> queryParmList = getQueryParms();
            subs.put("QUERY_PARM_LIST_KEY", queryParmList);

            // Generate file contents based on template
            String mapFileContents = jetMapEmitter.generate(subs);

            // Write out file contents
            File requestMapFile = new File(requestMappingFile.getRawLocation().toOSString());
            // Writes straight to the file system, bypassing the workspace. The refreshLocal below
            // is needed so the workspace sees the new file.
            FileWriter fw = new FileWriter ( requestMapFile );
            fw . write ( mapFileContents );
            fw . flush();
            fw . close();

            // refresh workspace resources
            mappingFolder.refreshLocal(IFolder.DEPTH_ONE, new NullProgressMonitor());
            return true;
        } else {
            // return failure. the request schema does not exist
            return false;
        }

    }


    /**
     * Unlike the request side, this does not check that the response schema exists. A missing
     * schema fails inside the converter instead of returning false.
     */
    public boolean generateResponseMapFile() throws Exception {

        if( responseMappingFile.exists() ){
            return false;
        }

        ResponseMSLWithInlinedXMLSchema jetMapEmitter = new ResponseMSLWithInlinedXMLSchema();
        Map<String, Object> subs = new HashMap();

        String tnsResourceId = null;

        String qNamePrefix = "xsd";

        String methodStr = this.methodType.getType().toString();
        if ( resourceId.isEmpty() ){
            tnsResourceId = "";
        } else {
            tnsResourceId = "." + resourceId;
        }

        // No need to generate a resourceId for the target namespace
        String targetNamespace = "http://www.ibm.com/zosConnect/2.0/mapping/JSON/input/" + methodStr;

        String targetNamespacePrefix = "tns";

        ZosConnectJsd2XsdConverterFactory factory = new ZosConnectJsd2XsdConverterFactory();
        factory.setQNamePrefix(qNamePrefix);
        factory.setTargetNamespace(targetNamespace);
        factory.setTargetNamespacePrefix(targetNamespacePrefix);
        IFolder serviceFolder = this.apiProjectController.getServiceFolder(this.serviceArchiveController.getServiceName(), false);
        IFile responseSchemaFile = serviceFolder.getFile(this.serviceArchiveController.getResponseSchema());
        String genXsd;

        // Get file path from IFile
        String filePathStr = responseSchemaFile.getRawLocation().toOSString();
        factory.setJsonFromFilePath(filePathStr);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        factory.setOutputStream(bos);

        // Set up wrapper name for global element (if needed)
        final String serviceName = this.serviceArchiveController.getEncodedServiceName();

        factory.setVisitor(new IZosConnectJsd2XsdConverterVisitor() {
                public String getWrapperObjectName() {
                    // Supply the name of the object that wraps the response object.
                    return serviceName;
                }
              });

        ZosConnectJsd2XsdConverter js2xsd = factory.create();
        js2xsd.run();
        genXsd = bos.toString();

        // No path or query parameter lists are passed, because only the request template uses
        // them.
        subs.put("METHOD_KEY", methodStr);
        subs.put("RESOURCE_ID_KEY", tnsResourceId);
        subs.put("JSON_TO_XSD_RESPONSE_KEY", genXsd);
        subs.put("TNS_PFX_MAPPING_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/");
        subs.put("TNS_PFX_JSON_INPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/JSON/input/");
        subs.put("TNS_PFX_HTTP_OUTPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/");
        subs.put("JSON_ROOT_FIELD_NAME_KEY",js2xsd.getGlobalElementName());
        subs.put("JSON_ROOT_FIELD_GENERATED_KEY",js2xsd.isGlobalElementGenerated());

        // Generate file contents based on template
        String mapFileContents = jetMapEmitter.generate(subs);

        // Write out file contents
        File responseMapFile = new File(responseMappingFile.getRawLocation().toOSString());
        FileWriter fw = new FileWriter ( responseMapFile );
        fw.write(mapFileContents);
        fw.flush();
        fw.close();

        // refresh workspace resources
        mappingFolder.refreshLocal(IFolder.DEPTH_ONE, new NullProgressMonitor());

        return true;
    }

    public void updateOpenAPIRequest() throws Exception{
        // The null checks allow calls before initServiceMapping has run.
        if ( this.requestMappingFile != null && this.requestMappingFile.exists() )
            ZosConnectMappingRootController.reloadMappingFile(this.requestMappingFile);
    }

    public void updateOpenAPIResponse() throws Exception{
        if ( this.responseMappingFile != null && this.responseMappingFile.exists() )
           ZosConnectMappingRootController.reloadMappingFile(this.responseMappingFile);
    }

    /*
     * Split and discover path and query parameters
     */
    public void discoverParms() {
        // Sets are rebuilt on every call, so duplicate parameter names collapse into one entry and
        // earlier results are discarded.
        pathParms = new HashSet<String>();
        queryParms = new HashSet<String>();

        String relativePathStr = this.pathType.getRelativePath();
        // The last "?" splits the path from the query. Any earlier "?" stays part of the path.
        int qpStartIx = relativePathStr.lastIndexOf("?");
        String pathStr = null;
        String qpStr = null;

        if(qpStartIx == -1){
            pathStr = relativePathStr;
        }else{
            pathStr = relativePathStr.substring(0, qpStartIx);
            qpStr = relativePathStr.substring(qpStartIx+1);
        }

        if (pathStr.contains("{")){
            discoverPathParms(pathStr);
        }

        if(qpStr != null)
        {
            discoverQueryParms(qpStr);
        }
    }

    /*
     * Extract path parameters
     */
    private void discoverPathParms(String pathStr){
        int leftBraceIx = pathStr.indexOf("{");
        String remainingStr = pathStr;

        // loop until the leftBraceIx is -1
        while (leftBraceIx != -1 ){
            // Each pass trims the string to start at "{". An unclosed brace ends the scan, and the
            // partial name is dropped.
            remainingStr = remainingStr.substring(leftBraceIx);
            int rightBraceIx = remainingStr.indexOf("}");
            if (rightBraceIx == -1) {
                break;
            }
            // Assume that the we don't have to check to ensure
            // that the parameter is well-formed
            pathParms.add(remainingStr.substring(1, rightBraceIx));
            // The cut starts at "}" rather than after it, but the next "{" search is unaffected.
            remainingStr = remainingStr.substring(rightBraceIx);
            leftBraceIx = remainingStr.indexOf("{");
        }

    }


    /*
     * Extract query parameters
     */
    private void discoverQueryParms(String qpStr){

        String [] qpArray;
        // Each "&" part is stored whole, including any "=value". For example, "a=1&b" yields "a=1"
        // and "b". An empty query string yields one empty entry.
        qpArray = qpStr.split("&");
        for (int i=0; i < qpArray.length; i++){
            queryParms.add(qpArray[i]);
        }
    }

    public PathType getPathType(){
        return pathType;
    }

    public MethodType getMethodType(){
        return methodType;
    }

    public ZosConnectServiceMapping getApiMappingModel(){
        return serviceMappingModel;
    }


    public Set<String> getPathParms(){
        return pathParms;
    }

    public Set<String> getQueryParms(){
        return queryParms;
    }

    public IFile getRequestMappingFile(){
        return requestMappingFile;
    }

    public IFile getResponseMappingFile(){
        return responseMappingFile;
    }

    public void setPathType(PathType pathType){
        this.pathType =  pathType;
    }

    /**
     * Every overload passes through here and rebinds this.serviceMappingFile to the given file.
     * Later marshall calls without a file argument will write to that same file.
     */
    public ZosConnectServiceMapping unmarshall(IFile serviceMappingFile, IProgressMonitor monitor) throws Exception {

        // beginTask is not matched by done here, unlike marshall.
        monitor.beginTask(Xlat.description("STATUS_LOADING_MAPPING"), IProgressMonitor.UNKNOWN);

        ZosConnectServiceMapping zosConnectServiceMapping = ZosConnectJAXBModelUtil.unmarshall_ZosConnectServiceMapping(serviceMappingFile);
        this.serviceMappingFile = serviceMappingFile;
        this.serviceMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);

        return zosConnectServiceMapping;
    }

    public ZosConnectServiceMapping unmarshall(IFile serviceMappingFile) throws Exception {
        return unmarshall(serviceMappingFile, new NullProgressMonitor());
    }

    public ZosConnectServiceMapping unmarshall(IProgressMonitor monitor) throws Exception {
        return unmarshall(this.serviceMappingFile, monitor);
    }

    public ZosConnectServiceMapping unmarshall() throws Exception {
        return unmarshall(new NullProgressMonitor());
    }


    /**
     * Writes the currently held model, not one passed in, so serviceMappingModel must already be
     * set. It also rebinds this.serviceMappingFile to the target.
     */
    public void marshall(IFile serviceMappingFile, IProgressMonitor monitor) throws Exception {

        monitor.beginTask(Xlat.description("STATUS_SAVING_MAPPING"), IProgressMonitor.UNKNOWN);

        ZosConnectJAXBModelUtil.marshall_ZosConnectServiceMapping(serviceMappingModel, serviceMappingFile);
        this.serviceMappingFile = serviceMappingFile;
        this.serviceMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);

        monitor.done();
    }

    public void marshall(IFile serviceMappingFile) throws Exception {
        marshall(serviceMappingFile, new NullProgressMonitor());
    }

    public void marshall(IProgressMonitor monitor) throws Exception {
        marshall(this.serviceMappingFile, monitor);
    }

    public void marshall() throws Exception {
        marshall(new NullProgressMonitor());
    }
}
