package com.ibm.zosconnect.openapi.parser.internal;

import com.ibm.zosconnect.openapi.parser.ParseResult;
import com.ibm.zosconnect.openapi.parser.ParseStatus;
import com.ibm.zosconnect.openapi.parser.ParsedOperation;

import io.swagger.v3.oas.models.OpenAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * The result of one OpenApiParserImpl.parse() call. It holds the parse log, the parsed and failed
 * operations, and the work folder where the operations' artifacts were generated; close() releases
 * the operations and deletes that folder.
 */
public class ParseResultImpl implements ParseResult {

    /**
     * A parse that never sets a status reports SUCCESS.
     */
    private ParseStatus parseStatus = ParseStatus.SUCCESS;
    private String apiName;
    private String apiVersion;
    private OpenAPI openApi;
    private File specFile;
    private final File workDirectory;
    private final ByteArrayOutputStream logBytes = new ByteArrayOutputStream();
    /**
     * Autoflush is on and the encoding is UTF-8, so the bytes returned by getLog() are UTF-8 text.
     */
    private final PrintStream logPrintStream = new PrintStream(logBytes, true, StandardCharsets.UTF_8);
    /**
     * LinkedHashMap keeps insertion order, so callers iterating these maps see operations in the
     * order the parser added them.
     */
    private final Map<String, ParsedOperation> parsedOperations = new LinkedHashMap<>();
    private final Map<String, ParsedOperation> failedOperations = new LinkedHashMap<>();

    /**
     * @param workDirectory folder holding the generated artifacts; deleted by close()
     */
    public ParseResultImpl(File workDirectory) {
        // A null folder is accepted; close() then only releases the operations.
        this.workDirectory = workDirectory;
    }

    @Override
    public ParseStatus getParseStatus() {
        return parseStatus;
    }

    /**
     * Sets the status of the parse operation.
     *
     * @param parseStatus the new status
     */
    public void setParseStatus(ParseStatus parseStatus) {
        this.parseStatus = parseStatus;
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    /**
     * @param apiName the name of the API
     */
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * @param apiVersion the version of the API
     */
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    @Override
    public OpenAPI getOpenApi() {
        return openApi;
    }

    /**
     * @param openApi the parsed OpenAPI document
     */
    public void setOpenApi(OpenAPI openApi) {
        this.openApi = openApi;
    }

    /**
     * @return the stream the parser writes its log entries to
     */
    public PrintStream getLogPrintStream() {
        return logPrintStream;
    }

    @Override
    public InputStream getLog() {
        // Flushed first so nothing still held by the print stream is missing. Each call returns a
        // copy of the log so far, and later entries never reach an earlier stream.
        logPrintStream.flush();
        return new ByteArrayInputStream(logBytes.toByteArray());
    }

    @Override
    public Map<String, ParsedOperation> getParsedOperations() {
        return parsedOperations;
    }

    @Override
    public Map<String, ParsedOperation> getFailedOperations() {
        return failedOperations;
    }

    @Override
    public void close() throws IOException {
        // Streams are closed before the folder is deleted, so the files they read are released
        // first.
        for (ParsedOperation operation : parsedOperations.values()) {
            operation.close();
        }
        for (ParsedOperation operation : failedOperations.values()) {
            operation.close();
        }
        // A missing or already deleted folder is skipped, so calling close() a second time does
        // not fail.
        if (workDirectory != null && workDirectory.exists()) {
            FileUtils.deleteDirectory(workDirectory);
        }
    }

    @Override
    public void setSpecFile(File inputOpenApi) {
        this.specFile = inputOpenApi;
    }

    @Override
    public File getSpecFile() {
        return specFile;
    }
}
