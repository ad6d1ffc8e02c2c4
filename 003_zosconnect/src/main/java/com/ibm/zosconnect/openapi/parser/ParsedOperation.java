package com.ibm.zosconnect.openapi.parser;

import io.swagger.v3.oas.models.callbacks.Callback;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * This interface describes an operation parsed by the OpenApiParser interface.
 * <p>
 * An instance of this interface describes the parse result of an operation within an
 * OpenAPI document, including the generated artifacts or the reason for a failure.
 */
public interface ParsedOperation {

    /**
     * Return the operationId of the operation.
     *
     * @return the operationId
     */
    abstract String getOperationId();

    /**
     * Return the full operation Id.
     *
     * @return the full operation Id
     */
    abstract String getFullOperationId();

    /**
     * Return the method of the operation.
     *
     * @return the method of the operation.
     */
    abstract String getMethod();

    /**
     * Return the path of the operation.
     *
     * @return the path of the operation.
     */
    abstract String getPath();

    /**
     * Return the runtime code page of the operation.
     *
     * @return the runtime code page of the operation.
     */
    abstract String getRuntimeCodePage();

    /**
     * Return a Map entry (resourceName, InputStream) of the transformer.
     *
     * @return the transformer entry
     */
    abstract Map.Entry<String, InputStream> getTransformer();

    /**
     * Return an InputStream of the transformer log.
     *
     * @return the transformer log
     */
    abstract InputStream getTransformerLog();

    /**
     * Return a Map entry (resourceName, InputStream) of the API info
     * data structure.
     *
     * @return the API info data structure entry
     */
    abstract Map.Entry<String, InputStream> getApiInfoDataStructure();

    /**
     * Return a Map entry (resourceName, InputStream) of the request
     * data structure.
     *
     * @return the request data structure entry
     */
    abstract Map.Entry<String, InputStream> getRequestDataStructure();

    /**
     * Return a Map entry (resourceName, InputStream) of the request JSON Schema.
     *
     * @return the request JSON Schema entry
     */
    abstract Map.Entry<String, InputStream> getRequestJsonSchema();

    /**
     * Return a Map entry (resourceName, InputStream) of the request mapping.
     *
     * @return the request mapping entry
     */
    abstract Map.Entry<String, InputStream> getRequestMapping();

    /**
     * Return a Map entry (resourceName, InputStream) of the response
     * data structure.
     *
     * @return the response data structure entry
     */
    abstract Map.Entry<String, InputStream> getResponseDataStructure();

    /**
     * Return a Map entry (resourceName, InputStream) of the response JSON Schema.
     *
     * @return the response JSON Schema entry
     */
    abstract Map.Entry<String, InputStream> getResponseJsonSchema();

    /**
     * Return a Map entry (resourceName, InputStream) of the response mapping.
     *
     * @return the response mapping entry
     */
    abstract Map.Entry<String, InputStream> getResponseMapping();

    /**
     * Return the response mappings as a Map of Map entries (resourceName, InputStream).
     *
     * @return the response mapping entries
     */
    abstract Map<String, Map.Entry<String, InputStream>> getResponseMappingXXX();

    /**
     * Release all resources associated with a parsed operation.
     */
    abstract void close();

    /**
     * Return the reason for the failure of the operation.
     *
     * @return String containing the reason for the failure.
     */
    abstract String getFailureReason();

    /**
     * Return the ApiResponse associated with the HTTP statusCode.
     *
     * @param statusCode the HTTP statusCode
     *
     * @return the ApiResponse object.
     */
    abstract ApiResponse getApiResponse(int statusCode);

    /**
     * Return a wrapper for the JSON response of the HTTP statusCode.
     *
     * @param statusCode the HTTP statusCode
     * @param wrapperName the name of the wrapper.
     *
     * @return the wrapper.
     */
    abstract String wrapResponseJSON(int statusCode, String wrapperName);

    /**
     * Return a Map of the callbacks of the operation.
     *
     * @return a Map of the callbacks.
     */
    abstract Map<String, Callback> getCallbacks();

    /**
     * Security requirements used in this operation.
     *
     * @return a list of SecurityRequirement objects.
     */
    abstract List<SecurityRequirement> getSecurityRequirements();

    /**
     * Security schemes used in this operation.
     *
     * @return a Map of SecurityScheme objects.
     */
    abstract Map<String, SecurityScheme> getSecuritySchemes();

    /**
     * The media type for the request body.
     *
     * @return the media type of the request.
     */
    abstract String getRequestMediaType();

    /**
     * The media types for the responses.
     *
     * @return a Map of the media types of the responses.
     */
    abstract Map<String, String> getResponseMediaType();

}
