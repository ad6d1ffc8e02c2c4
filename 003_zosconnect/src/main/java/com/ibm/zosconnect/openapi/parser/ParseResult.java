package com.ibm.zosconnect.openapi.parser;

import io.swagger.v3.oas.models.OpenAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * This interface describes the result of an OpenApiParser parse() method.
 */
public interface ParseResult extends AutoCloseable {

    /**
     * Returns the status of the parse operation.
     * 
     * @return status the status of the parse operation.
     */
    abstract ParseStatus getParseStatus();

    /**
     * Return the name of the API.
     * 
     * @return the name of the API
     */
    abstract String getApiName();

    /**
     * Return the version of the API.
     * 
     * @return the version of the API
     */
    abstract String getApiVersion();

    /**
     * Return the parsed OpenAPI document.
     *
     * @return an OpenAPI instance.
     */
    abstract OpenAPI getOpenApi();


    /**
     * Return an InputStream instance referencing the log entries generated during
     * the parse operation.
     *
     * @return the log of the parse operation.
     */
    abstract InputStream getLog();

    /**
     * Return a map of the operations which were successfully parsed.
     *
     * @return a map with a mapping for each parsed operation.
     */
    abstract Map<String, ParsedOperation> getParsedOperations();

    /**
     * Return a map of the operations which failed to parse.
     *
     * @return a map with a mapping for each failed operation.
     */
    abstract Map<String, ParsedOperation> getFailedOperations();

    /**
     * Release the resources held by the parse result.
     *
     * @throws IOException if the resources cannot be released
     */
    @Override
    abstract void close() throws IOException;

    /**
     * Method to set the file of the input OpenAPI document to be referenced by
     * the ParseResult instance.
     *
     * @param inputOpenApi file of the input OpenAPI document.
     */
    abstract void setSpecFile(File inputOpenApi);

    /**
     * Method to get the file of the input OpenAPI document.
     *
     * @return a File instance of the input OpenAPI document.
     */
    abstract File getSpecFile();
}
