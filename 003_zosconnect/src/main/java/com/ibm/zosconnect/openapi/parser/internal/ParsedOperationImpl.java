/*
 * Holds one parsed OpenAPI operation: its names, method, path and source Operation, plus the
 * generated artifacts, each kept as a resource name paired with a file. Package-private setters
 * fill these in during parsing. The public artifact getters open a new FileInputStream on every
 * call and record it in openStreams, so close() releases every stream handed out, whether or not
 * the caller closed it. Getters that read the Operation return empty collections or the default
 * response when the document leaves a part out. wrapResponseJSON joins getApiResponse with the
 * media type recorded per status code to build a wrapped schema.
 */
package com.ibm.zosconnect.openapi.parser.internal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.openapi.parser.ParsedOperation;

import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.callbacks.Callback;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One operation of an OpenAPI document as processed by OpenApiParserImpl. The generated artifacts
 * are files in the parse's work folder; each getter of an artifact opens a new stream on its file,
 * named by the artifact's resource name.
 */
public class ParsedOperationImpl implements ParsedOperation {

    private final String operationId;
    private final String fullOperationId;
    private final String method;
    private final String path;
    private final Operation operation;
    private String runtimeCodePage;
    /**
     * Starts as an immutable empty map, so getSecuritySchemes returns non-null until
     * setSecuritySchemes stores whatever map it is given.
     */
    private Map<String, SecurityScheme> securitySchemes = Collections.emptyMap();
    private String requestMediaType;
    /**
     * Media type chosen per response, keyed by the status code as a string such as "200";
     * wrapResponseJSON looks it up with String.valueOf of the int code. getResponseMediaType
     * returns this live map, not a copy.
     */
    private final Map<String, String> responseMediaType = new LinkedHashMap<>();
    private String failureReason;

    /**
     * Each artifact is a (resource name, file) pair, null until its setter runs with a non-null
     * file, because entry() turns a null file into a null pair and open() then returns null.
     */
    private Map.Entry<String, File> transformer;
    private File transformerLog;
    private Map.Entry<String, File> apiInfoDataStructure;
    private Map.Entry<String, File> requestDataStructure;
    private Map.Entry<String, File> responseDataStructure;
    private Map.Entry<String, File> requestJsonSchema;
    private Map.Entry<String, File> responseJsonSchema;
    private Map.Entry<String, File> requestMapping;
    private Map.Entry<String, File> responseMapping;
    /**
     * Keyed by status code in insertion order; a second addResponseMapping for the same code
     * replaces the first.
     */
    private final Map<String, Map.Entry<String, File>> responseMappingXXX = new LinkedHashMap<>();
    private final List<File> resources = new ArrayList<>();
    /**
     * Grows by one on every artifact getter call, since each call opens a new stream; emptied only
     * by close().
     */
    private final List<Closeable> openStreams = new ArrayList<>();

    /**
     * @param operationId     the (possibly truncated) operation name
     * @param fullOperationId the name before truncation
     * @param method          the HTTP method, upper case
     * @param path            the path of the operation
     * @param operation       the OpenAPI operation
     */
    public ParsedOperationImpl(String operationId, String fullOperationId, String method, String path,
            Operation operation) {
        this.operationId = operationId;
        this.fullOperationId = fullOperationId;
        this.method = method;
        this.path = path;
        this.operation = operation;
    }

    /**
     * Records a file generated for this operation by a template.
     *
     * @param file the generated file
     */
    public void addResource(File file) {
        resources.add(file);
    }

    /**
     * @return the OpenAPI operation this parsed operation was made from
     */
    public Operation getOperation() {
        return operation;
    }

    @Override
    public String getOperationId() {
        return operationId;
    }

    @Override
    public String getFullOperationId() {
        return fullOperationId;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getRuntimeCodePage() {
        return runtimeCodePage;
    }

    void setRuntimeCodePage(String runtimeCodePage) {
        this.runtimeCodePage = runtimeCodePage;
    }

    @Override
    public Map.Entry<String, InputStream> getTransformer() {
        // Calling this twice gives two independent streams on the same file, both registered for
        // close().
        return open(transformer);
    }

    void setTransformer(String name, File file) {
        transformer = entry(name, file);
    }

    @Override
    public InputStream getTransformerLog() {
        // The log has no resource name, so it skips open() and does its own null check.
        return transformerLog == null ? null : openFile(transformerLog);
    }

    void setTransformerLog(File file) {
        transformerLog = file;
    }

    @Override
    public Map.Entry<String, InputStream> getApiInfoDataStructure() {
        return open(apiInfoDataStructure);
    }

    void setApiInfoDataStructure(String name, File file) {
        apiInfoDataStructure = entry(name, file);
    }

    @Override
    public Map.Entry<String, InputStream> getRequestDataStructure() {
        return open(requestDataStructure);
    }

    void setRequestDataStructure(String name, File file) {
        requestDataStructure = entry(name, file);
    }

    @Override
    public Map.Entry<String, InputStream> getRequestJsonSchema() {
        return open(requestJsonSchema);
    }

    void setRequestJsonSchema(String name, File file) {
        requestJsonSchema = entry(name, file);
    }

    @Override
    public Map.Entry<String, InputStream> getRequestMapping() {
        return open(requestMapping);
    }

    void setRequestMapping(String name, File file) {
        requestMapping = entry(name, file);
    }

    @Override
    public Map.Entry<String, InputStream> getResponseDataStructure() {
        return open(responseDataStructure);
    }

    void setResponseDataStructure(String name, File file) {
        responseDataStructure = entry(name, file);
    }

    @Override
    public Map.Entry<String, InputStream> getResponseJsonSchema() {
        return open(responseJsonSchema);
    }

    void setResponseJsonSchema(String name, File file) {
        responseJsonSchema = entry(name, file);
    }

    @Override
    public Map.Entry<String, InputStream> getResponseMapping() {
        return open(responseMapping);
    }

    void setResponseMapping(String name, File file) {
        responseMapping = entry(name, file);
    }

    @Override
    public Map<String, Map.Entry<String, InputStream>> getResponseMappingXXX() {
        // Builds a new map on each call, opening one stream per status code; a null pair yields a
        // null value for that code. If an open fails partway, streams opened so far stay
        // registered and close() still releases them.
        Map<String, Map.Entry<String, InputStream>> mappings = new LinkedHashMap<>();
        for (Map.Entry<String, Map.Entry<String, File>> e : responseMappingXXX.entrySet()) {
            mappings.put(e.getKey(), open(e.getValue()));
        }
        return mappings;
    }

    void addResponseMapping(String statusCode, String name, File file) {
        responseMappingXXX.put(statusCode, entry(name, file));
    }

    @Override
    public void close() {
        // Closes every registered stream, including ones the caller already closed; an IOException
        // is swallowed so one failure does not stop the rest.
        for (Closeable stream : openStreams) {
            try {
                stream.close();
            } catch (IOException e) {
                // already released
            }
        }
        // Clearing lets the getters be used again after close, with new streams tracked afresh.
        openStreams.clear();
    }

    @Override
    public String getFailureReason() {
        return failureReason;
    }

    void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    @Override
    public ApiResponse getApiResponse(int statusCode) {
        // Without a responses block there is no match at all, not even a default.
        if (operation.getResponses() == null) {
            return null;
        }
        // Responses are keyed by strings, so 200 is looked up as "200"; when absent the default
        // response is returned, which may itself be null.
        ApiResponse response = operation.getResponses().get(String.valueOf(statusCode));
        return response != null ? response : operation.getResponses().getDefault();
    }

    @Override
    public String wrapResponseJSON(int statusCode, String wrapperName) {
        ApiResponse response = getApiResponse(statusCode);
        String mediaType = responseMediaType.get(String.valueOf(statusCode));
        // The media type is looked up by the exact code, so a code answered only by the default
        // response still needs its own entry here.
        if (response == null || response.getContent() == null || mediaType == null) {
            return null;
        }
        MediaType content = response.getContent().get(mediaType);
        // For wrapperName "order" this yields {"type":"object","properties":{"order":<schema>}};
        // if the content has no entry for the media type, the property value is null.
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("type", "object");
        wrapper.put("properties", Collections.singletonMap(wrapperName, content == null ? null : content.getSchema()));
        try {
            return new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(wrapper);
        } catch (IOException e) {
            // JSON writing errors are rethrown unchecked, so callers need no checked handling.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Map<String, Callback> getCallbacks() {
        // Absent callbacks or security give empty collections so callers can iterate without a
        // null check; otherwise the Operation's own collections are returned.
        return operation.getCallbacks() == null ? Collections.emptyMap() : operation.getCallbacks();
    }

    @Override
    public List<SecurityRequirement> getSecurityRequirements() {
        return operation.getSecurity() == null ? Collections.emptyList() : operation.getSecurity();
    }

    @Override
    public Map<String, SecurityScheme> getSecuritySchemes() {
        return securitySchemes;
    }

    void setSecuritySchemes(Map<String, SecurityScheme> securitySchemes) {
        this.securitySchemes = securitySchemes;
    }

    @Override
    public String getRequestMediaType() {
        return requestMediaType;
    }

    void setRequestMediaType(String requestMediaType) {
        this.requestMediaType = requestMediaType;
    }

    @Override
    public Map<String, String> getResponseMediaType() {
        return responseMediaType;
    }

    private static Map.Entry<String, File> entry(String name, File file) {
        // The immutable entry makes setValue throw, so a caller cannot swap an artifact's file.
        return file == null ? null : new AbstractMap.SimpleImmutableEntry<>(name, file);
    }

    /**
     * Used by every named artifact getter: keeps the resource name and replaces the file with a
     * newly opened stream.
     */
    private Map.Entry<String, InputStream> open(Map.Entry<String, File> artifact) {
        if (artifact == null) {
            return null;
        }
        return new AbstractMap.SimpleImmutableEntry<>(artifact.getKey(), openFile(artifact.getValue()));
    }

    private InputStream openFile(File file) {
        try {
            // Registered before returning so close() can release it even if the caller never does;
            // a missing file raises FileNotFoundException, rethrown unchecked.
            InputStream stream = new FileInputStream(file);
            openStreams.add(stream);
            return stream;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
