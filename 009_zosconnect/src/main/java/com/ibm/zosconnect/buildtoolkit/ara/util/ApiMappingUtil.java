/*
 * Builds the JAXB object trees for an API requester package: the API description taken from a
 * Swagger model, a service mapping per operation, and the request and response MSL mapping roots.
 * initZosConnectApi must run before addToZosConnectApi, because the latter reads the first content
 * item of the API as its ApiSpecType. initMappingRoot must run on a root before addPassthrough or
 * addMove, which append to that root's first mapping declaration. createZosConnectServiceMapping
 * and addToZosConnectApi both take their file locations from genRelativeMappingFilesPath. Because
 * of that, a path and method pair always gets mapping.xml, request.map and response.map in the
 * same folder.
 */
package com.ibm.zosconnect.buildtoolkit.ara.util;

import com.ibm.zosconnect.api.ApiDocType;
import com.ibm.zosconnect.api.ApiSpecType;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PackageTypeValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.api.mapping.msl.MappingDeclaration;
import com.ibm.zosconnect.api.mapping.msl.MappingDesignator;
import com.ibm.zosconnect.api.mapping.msl.MappingRoot;
import com.ibm.zosconnect.api.mapping.msl.Move;
import com.ibm.zosconnect.api.mapping.msl.Namespace;
import com.ibm.zosconnect.api.mapping.msl.Namespaces;
import com.ibm.zosconnect.api.mapping.msl.Passthrough;
import com.ibm.zosconnect.api.mapping.service.MappingContextType;
import com.ibm.zosconnect.api.mapping.service.MappingModelType;
import com.ibm.zosconnect.api.mapping.service.MappingModelTypeValues;
import com.ibm.zosconnect.api.mapping.service.RequestMessageType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.buildtoolkit.ara.ParamLocation;

import io.swagger.models.Swagger;

import javax.xml.bind.JAXBElement;

public class ApiMappingUtil {

    static final String copyright_notice = "Licensed Materials - Property of IBM " + //$NON-NLS-1$
            "5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * File names used as the last segment by genRelativeMappingFilesPath. MAPPING_XML is used for
     * the method's transform file; the two map files are used for the service mapping's request
     * and response models.
     */
    private static String MAPPING_XML = "mapping.xml";
    private static String REQUEST_MAP = "request.map";
    private static String RESPONSE_MAP = "response.map";
    
    /**
     * Initialize the instance of <code>ZosConnectApi</code> with instance of
     * {@link Swagger}.
     * 
     * @param swagger
     *            {@link Swagger} instance
     * @param name
     *            Name of the <code>ZosConnectApi</code> instance
     * @param connRef
     *            Connection reference
     * @param apiDocFileName
     *            File name of the API document
     * @return The initialized <code>ZosConnectApi</code> instance
     */
    public static ZosConnectApi initZosConnectApi(Swagger swagger,
            final String name, String connRef, String apiDocFileName) {
        // The ApiSpecType built below is wrapped in a JAXBElement and added as the first content
        // item. addToZosConnectApi later casts content.get(0) to that element, so nothing may be
        // inserted ahead of it.
        ZosConnectApi api = JAXBUtil.getZosConnectApiObjectFactory()
                .createZosConnectApi();
        api.setId(name);
        api.setPackageType(PackageTypeValues.REQUESTER);

        // create apiSpecType
        ApiSpecType apiSpec = JAXBUtil.getZosConnectApiObjectFactory()
                .createApiSpecType();
        // The guard covers more than the info fields: without an info block, the base path and
        // connection reference are also left unset, and the spec keeps only its api doc.
        if (swagger.getInfo() != null) {
            apiSpec.setBasePath(swagger.getBasePath());
            apiSpec.setDescription(swagger.getInfo().getDescription());
            apiSpec.setTitle(swagger.getInfo().getTitle());
            apiSpec.setVersion(swagger.getInfo().getVersion());
            apiSpec.setConnectionRef(connRef);
        }

        // add apidoc
        ApiSpecType.ApiDoc apiDoc = new ApiSpecType.ApiDoc();
        apiDoc.setDocType(ApiDocType.SWAGGER);
        // The doc location is relative to the package, so an apiDocFileName of "pets.json" becomes
        // "api-docs/pets.json".
        apiDoc.setValue("api-docs/" + apiDocFileName);
        apiSpec.getApiDoc().add(apiDoc);
        JAXBElement<ApiSpecType> jaxbApiSpec = JAXBUtil
                .getZosConnectApiObjectFactory().createZosConnectApiApiSpec(
                        apiSpec);
        api.getContent().add(jaxbApiSpec);

        return api;
    }

    /**
     * Initialize the mapping root of mapping.xml.
     * 
     * @param mappingRoot
     *            {@link MappingRoot} object
     * @param name
     *            Interface name
     * @param xPath
     *            Interface identifier
     * @param isRequester
     *            true for the request mapping, false for the response mapping
     */
    public static void initMappingRoot(MappingRoot mappingRoot, String name,
            String xPath, boolean isRequester) {

        // Every call overwrites the root's domain, namespace and flag values. It appends a fresh
        // outer input and output designator, and adds inner designators to the first mapping
        // declaration.
        mappingRoot.setDomainID("com.ibm.msl.mapping.xml");
        mappingRoot.setDomainIDExtension("zosconnect");
        mappingRoot.setJsonWrapped(false);
        mappingRoot
                .setTargetNamespace("http://www.ibm.com/zosConnect/2.0/mapping/"
                        + name);

        // add input/output 

        MappingDesignator inDesignator = JAXBUtil
                .getMappingRootObjectFactory().createMappingDesignator();
        inDesignator.setInlinedXMLSchema(true);
        inDesignator.setVar("rootInput");
        MappingDesignator outDesignator = JAXBUtil
                .getMappingRootObjectFactory().createMappingDesignator();
        outDesignator.setInlinedXMLSchema(true);
        outDesignator.setVar("rootOutput");

        String inNS = null;
        String outNS = null;
        String innerInPath = null;
        String innerOutPath = null;
        // The three placeholders are the format kind, the direction and the interface name. For
        // name "getPet" with isRequester true, the namespaces end in "JSON/input/getPet" and
        // "HTTP/output/getPet"; for false they end in "HTTP/input/getPet" and
        // "JSON/output/getPet".
        String formatStr = "http://www.ibm.com/zosConnect/2.0/mapping/%s/%s/%s";
        if (isRequester) {
            // request: JSON input mapped to the HTTP request
            inNS = String.format(formatStr, "JSON", "input", name);
            outNS = String.format(formatStr, "HTTP", "output", name);
            innerInPath = "$rootInput";
            innerOutPath = "$rootOutput/HTTPRequest";
        } else {
            // response: HTTP response mapped to the JSON output
            inNS = String.format(formatStr, "HTTP", "input", name);
            outNS = String.format(formatStr, "JSON", "output", name);
            innerInPath = "$rootInput/HTTPResponse";
            innerOutPath = "$rootOutput";
        }
        // The outer designators are appended to the root's lists, so calling this twice on the
        // same root leaves two input and two output entries.
        mappingRoot.getInput().add(inDesignator);
        mappingRoot.getOutput().add(outDesignator);
        inDesignator.setTargetNamespace(inNS);
        outDesignator.setTargetNamespace(outNS);

        // add namespaces
        Namespace inNamespace = new Namespace();
        inNamespace.setPrefix("in");
        inNamespace.setKind("supplement");
        inNamespace.setUri(inNS);
        Namespace outNamespace = new Namespace();
        outNamespace.setPrefix("out");
        outNamespace.setKind("supplement");
        outNamespace.setUri(outNS);
        Namespaces namespaces = new Namespaces();
        namespaces.getNamespace().add(inNamespace);
        namespaces.getNamespace().add(outNamespace);
        // setNamespaces replaces any earlier Namespaces object on the root with just the "in" and
        // "out" prefixes for this direction.
        mappingRoot.setNamespaces(namespaces);

        // add mapping declaration
        MappingDeclaration mapping = null;
        // An existing first declaration is reused, and the inner designators below are added to
        // it. A new declaration is named from name and xPath with every "/" removed: "getPet" and
        // "/pets/{id}" give "getPet./pets/{id}", which becomes "getPet.pets{id}".
        if (mappingRoot.getMappingDeclaration().size() == 0) {
            mapping = JAXBUtil.getMappingRootObjectFactory()
                    .createMappingDeclaration();
            mapping.setName((new StringBuilder(name).append(".").append(xPath))
                    .toString().replace("/", ""));
            mappingRoot.getMappingDeclaration().add(mapping);
        } else {
            mapping = mappingRoot.getMappingDeclaration().get(0);
        }

        // add inner input/output
        MappingDesignator innerInDesignator = JAXBUtil
                .getMappingRootObjectFactory().createMappingDesignator();
        // The inner designators point inside the root variables. A request maps $rootInput to
        // $rootOutput/HTTPRequest, and a response maps $rootInput/HTTPResponse to $rootOutput.
        innerInDesignator.setNamespace(inNS);
        innerInDesignator.setPath(innerInPath);
        MappingDesignator innerOutDesignator = JAXBUtil
                .getMappingRootObjectFactory().createMappingDesignator();
        innerOutDesignator.setNamespace(outNS);
        innerOutDesignator.setPath(innerOutPath);
        mapping.getInput().add(innerInDesignator);
        mapping.getOutput().add(innerOutDesignator);
    }

    /**
     * Add a passthrough of the body to the mapping root.
     * 
     * @param mappingRoot
     * @param isRequester
     */
    public static void addPassthrough(MappingRoot mappingRoot,
            boolean isRequester) {
        // Copies the body unchanged. A request goes from the JSON-side body name to the HTTP-side
        // name Body, and a response goes the other way, so isRequester is passed on to
        // getNameInJson as well.
        MappingDesignator inDesignator = JAXBUtil
                .getMappingRootObjectFactory().createMappingDesignator();
        MappingDesignator outDesignator = JAXBUtil
                .getMappingRootObjectFactory().createMappingDesignator();
        if (isRequester) {
            inDesignator.setPath(ParamLocation.Body.getNameInJson(isRequester));
            outDesignator.setPath(ParamLocation.Body.name());
        }else{
            inDesignator.setPath(ParamLocation.Body.name());
            outDesignator.setPath(ParamLocation.Body.getNameInJson(isRequester));
        }
        Passthrough passthrough = JAXBUtil.getMappingRootObjectFactory().createPassthrough();
        passthrough.setInput(inDesignator);
        passthrough.setOutput(outDesignator);
        JAXBElement<Passthrough> jaxbPassthrough = JAXBUtil.getMappingRootObjectFactory().createPassthrough(passthrough);
        // Needs a declaration created by initMappingRoot; on a root with no declarations, get(0)
        // throws IndexOutOfBoundsException.
        mappingRoot.getMappingDeclaration().get(0).getNested().add(jaxbPassthrough);
    }
    
    /**
     * Add a move element to mapping root
     * 
     * @param pullEleName
     * @param pullEleParent
     * @param mappingRoot
     * @param isRequester
     * @param isRequireElem
     */
    public static void addMove(String pullEleName, String pullEleParent, MappingRoot mappingRoot, boolean isRequester, boolean isRequireElem) {
        // Each path is the parent's location name, a "/" and the element name. A request reads
        // from the JSON form of the parent and writes to its HTTP form, and a response swaps them.
        // Only the input designator carries the required flag.
        Move move = JAXBUtil.getMappingRootObjectFactory().createMove();
        MappingDesignator desOutPull = JAXBUtil.getMappingRootObjectFactory().createMappingDesignator();
        String outPath = "";
        String inPath = "";
        if (isRequester) {
            inPath = new StringBuilder(ParamLocation.toNameInJson(pullEleParent, isRequester)).append("/").append(pullEleName).toString();
            outPath = new StringBuilder(ParamLocation.toNameInHttp(pullEleParent)).append("/").append(pullEleName).toString();
        }else{
            outPath = new StringBuilder(ParamLocation.toNameInJson(pullEleParent, isRequester)).append("/").append(pullEleName).toString();
            inPath = new StringBuilder(ParamLocation.toNameInHttp(pullEleParent)).append("/").append(pullEleName).toString();
        }
        desOutPull.setPath(outPath);
        
        MappingDesignator desInPull = JAXBUtil.getMappingRootObjectFactory().createMappingDesignator();
        desInPull.setPath(inPath);
        desInPull.setRequired(isRequireElem);
        move.getInput().add(desInPull);
        move.setOutput(desOutPull);
        JAXBElement<Move> jaxbPull = JAXBUtil.getMappingRootObjectFactory().createMove(move);
        // Appended after any earlier passthrough or move, so the nested entries keep the order of
        // the calls. Like addPassthrough, this needs initMappingRoot to have created the first
        // declaration.
        mappingRoot.getMappingDeclaration().get(0).getNested().add(jaxbPull);

    }

    /**
     * Create an instance of <code>ZosConnectServiceMapping</code>
     * 
     * @param basePath
     *            Base path
     * @param relativePath
     *            Relative path
     * @param method
     *            HTTP method
     * @param serviceName
     *            Interface name(service name)
     * @param successCode
     *            HTTP status code
     */
    public static ZosConnectServiceMapping createZosConnectServiceMapping(
            String basePath, String relativePath, String method,
            String serviceName, Integer successCode) {
        
        // The request and response model locations reuse relativePath and method, so they point
        // beside the mapping.xml that addToZosConnectApi records for the same operation. Only one
        // response message is added, carrying successCode.
        ZosConnectServiceMapping mapping = JAXBUtil
                .getZosConnectServiceMappingObjectFactory()
                .createZosConnectServiceMapping();
        mapping.setMappingSpecVersion("1.0");
        MappingContextType mappingContext = JAXBUtil
                .getZosConnectServiceMappingObjectFactory()
                .createMappingContextType();
        mappingContext.setBasePath(basePath);
        mappingContext.setRelativePath(relativePath);
        mappingContext.setMethod(method);
        mappingContext.setServiceName(serviceName);
        mapping.setMappingContext(mappingContext);

        // request
        RequestMessageType requestMessage = JAXBUtil
                .getZosConnectServiceMappingObjectFactory()
                .createRequestMessageType();
        MappingModelType pathRequest = JAXBUtil
                .getZosConnectServiceMappingObjectFactory()
                .createMappingModelType();
        pathRequest.setType(MappingModelTypeValues.MSL);
        pathRequest.setLocation(genRelativeMappingFilesPath(relativePath, method, REQUEST_MAP));
        requestMessage.setMappingRootModel(pathRequest);

        // response
        ResponseMessageType responseMessage = JAXBUtil
                .getZosConnectServiceMappingObjectFactory()
                .createResponseMessageType();
        responseMessage.setCode(successCode);
        MappingModelType pathResponse = JAXBUtil
                .getZosConnectServiceMappingObjectFactory()
                .createMappingModelType();
        pathResponse.setType(MappingModelTypeValues.MSL);
        pathResponse.setLocation(genRelativeMappingFilesPath(relativePath, method, RESPONSE_MAP));
        responseMessage.setMappingRootModel(pathResponse);

        mapping.setRequestMessage(requestMessage);
        mapping.getResponseMessages().add(responseMessage);
        return mapping;
    }

    /**
     * Add <code>PathType</code> to the <code>ZosConnectApi</code> instance.
     * 
     * @param api
     *            <code>ZosConnectApi</code> instance
     * @param relativePath
     *            Relative path
     * @param method
     *            HTTP method
     * @param operationId
     *            API operation ID
     */
    public static void addToZosConnectApi(ZosConnectApi api,
            String relativePath, String method, String operationId) {
        PathType pathType = JAXBUtil.getZosConnectApiObjectFactory()
                .createPathType();
        MethodType methodType = JAXBUtil.getZosConnectApiObjectFactory()
                .createMethodType();
        pathType.setRelativePath(relativePath);
        // MethodValues.valueOf throws IllegalArgumentException unless method matches a constant
        // name exactly, including case.
        methodType.setType(MethodValues.valueOf(method));
        methodType.setOperationId(operationId);
        pathType.getMethod().add(methodType);
        methodType
                .setHttpXformFile(genRelativeMappingFilesPath(relativePath, method, MAPPING_XML));
        // Relies on initZosConnectApi having placed the ApiSpecType element first in the content
        // list.
        @SuppressWarnings("unchecked")
        JAXBElement<ApiSpecType> apiSpecEle = (JAXBElement<ApiSpecType>) api
                .getContent().get(0);
        ApiSpecType apiSpec = apiSpecEle.getValue();
        boolean isFound = false;
        // Paths are compared as exact strings, so "/pets" and "/pets/" are stored as separate
        // entries. When a match is found, the method joins that path and the new pathType is
        // dropped; methods already on the path are not checked for duplicates.
        for (PathType path : apiSpec.getPath()) {
            if (path.getRelativePath().equals(relativePath)) {
                path.getMethod().add(methodType);
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            apiSpec.getPath().add(pathType);
        }
    }

    /**
     * Generate the relative path of a mapping file based on relative path, method and file name.
     * 
     * @param relativePath
     * @param method
     * @param fileName
     * @return the relative path of the mapping file
     */
    public static String genRelativeMappingFilesPath(String relativePath,
            String method, String fileName) {
        // For "/" the segment is omitted: ("/", "GET", "mapping.xml") gives "api/GET/mapping.xml".
        // Otherwise one trailing and one leading "/" are removed: "/pets/{id}/" gives
        // "api/pets/{id}/GET/mapping.xml". An empty relativePath gives "api//GET/mapping.xml", and
        // a null one throws NullPointerException at endsWith.
        String formatSeg = "api/%s/%s/%s";
        String mappingFilePath = "";
        if ("/".equals(relativePath)) {
            mappingFilePath = String.format("api/%s/%s", method, fileName);
        } else {
            if (relativePath.endsWith("/")) {
                relativePath = relativePath.substring(0,
                        relativePath.length() - 1);
            }
            if (relativePath.startsWith("/")) {
                relativePath = relativePath.substring(1);
            }
            mappingFilePath = String.format(formatSeg, relativePath, method,
                    fileName);
        }
        return mappingFilePath;
    }
}
