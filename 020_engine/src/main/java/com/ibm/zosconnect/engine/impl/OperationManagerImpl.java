/*
 * Finds and caches the files of each operation of an API requester application below its unpacked
 * folder, and reads the remote API's OpenAPI document on first use. Operation names are encoded
 * "operationId/method" strings resolved against WEB-INF/operations. folderOf keeps them inside
 * that folder, and getOperationResource builds one OperationResource per name and keeps it in a
 * concurrent map. The mapping getters go through that cache and answer null when the folder or its
 * files are absent, while validateOperation throws MissingOperationException for a missing folder.
 */
package com.ibm.zosconnect.engine.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.zosconnect.api.project.operation.MappingFile;
import com.ibm.zosconnect.api.project.operation.ResponseCondition;
import com.ibm.zosconnect.engine.NamedOperation;
import com.ibm.zosconnect.engine.OperationManager;
import com.ibm.zosconnect.engine.OperationRequest;
import com.ibm.zosconnect.engine.exception.MissingOperationException;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.OpenAPIV3Parser;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The operations of one API requester application, read from its folder as the requester build
 * lays it out: <code>WEB-INF/operations/&lt;operationId&gt;/&lt;method&gt;</code> holds the files of
 * each operation, <code>META-INF</code> the OpenAPI document of the remote API.
 */
public class OperationManagerImpl implements OperationManager {

    private static final TraceComponent tc = Tr.register(OperationManagerImpl.class);

    private final Path operationsFolder;

    private final Path metaInfFolder;

    /**
     * Keyed by the encoded operation name. computeIfAbsent stores nothing when its function
     * returns null, so an unreadable operation is read again, and logged again, on every later
     * call.
     */
    private final Map<String, OperationResource> resources = new ConcurrentHashMap<>();

    /**
     * Guarded by the synchronized getter. It stays null when no file in META-INF parses, so each
     * later call tries again.
     */
    private OpenAPI openAPI;

    /**
     * @param applicationRoot the root folder of the API requester application (the unpacked war)
     */
    public OperationManagerImpl(Path applicationRoot) {
        // Made absolute and normalized so that folderOf's startsWith check compares paths in the
        // same form.
        this.operationsFolder = applicationRoot.resolve("WEB-INF").resolve("operations").toAbsolutePath().normalize();
        this.metaInfFolder = applicationRoot.resolve("META-INF");
    }

    /**
     * An API requester calls no z/OS asset, so no operation has one.
     */
    @Override
    public String getZassetName(OperationRequest operationRequest) {
        return null;
    }

    @Override
    public JsonNode getRequestMapping(OperationRequest operationRequest) {
        OperationResource resource = getOperationResource(operationRequest.getEncodedOperation());
        if (resource == null || resource.getRequestMapping() == null) {
            return null;
        }
        return resource.getRequestMapping().getContent();
    }

    /**
     * Reads the OpenAPI document held in <code>META-INF</code> on first use.
     */
    @Override
    public synchronized OpenAPI getOpenAPISpecData() {
        if (openAPI == null && Files.isDirectory(metaInfFolder)) {
            // The glob matches .yaml, .yml and .json files. The listing order is not defined, so
            // with several files the first one the parser returns a model for wins.
            try (DirectoryStream<Path> files = Files.newDirectoryStream(metaInfFolder, "*.{yaml,yml,json}")) {
                for (Path file : files) {
                    openAPI = new OpenAPIV3Parser().read(file.toString());
                    if (openAPI != null) {
                        break;
                    }
                }
            } catch (IOException e) {
                // A listing failure is only logged, and the method then returns null, or a model
                // already read.
                Tr.error(tc, Tr.formatMessage(tc, "OPERATION_NOT_READABLE", metaInfFolder, e.getMessage()));
            }
        }
        return openAPI;
    }

    @Override
    public ResponseCondition getResponseConditions(OperationRequest operationRequest) {
        OperationResource resource = getOperationResource(operationRequest.getEncodedOperation());
        return resource == null ? null : resource.getResponseCondition();
    }

    @Override
    public JsonNode getResponseMapping(OperationRequest operationRequest, String HTTP_code) {
        ResponseCondition condition = getResponseConditions(operationRequest);
        MappingFile mapping = condition == null ? null : condition.getMappingFile(HTTP_code);
        return mapping == null ? null : mapping.getContent();
    }

    @Override
    public void validateOperation(NamedOperation namedOperation) throws MissingOperationException {
        Path folder = folderOf(namedOperation.getEncodedOperation());
        if (folder == null || !Files.isDirectory(folder)) {
            throw new MissingOperationException(Tr.formatMessage(tc, "OPERATION_NOT_FOUND", namedOperation.getEncodedOperation()));
        }
    }

    @Override
    public OperationResource getOperationResource(String operationName) {
        Path folder = folderOf(operationName);
        if (folder == null || !Files.isDirectory(folder)) {
            return null;
        }
        // The folder is checked before the cache, so an operation whose folder disappears answers
        // null even though its resource may still be cached.
        return resources.computeIfAbsent(operationName, name -> {
            try {
                return new OperationResource(folder);
            } catch (IOException e) {
                Tr.error(tc, Tr.formatMessage(tc, "OPERATION_NOT_READABLE", name, e.getMessage()));
                return null;
            }
        });
    }

    /**
     * The folder of an encoded operation name (<code>operationId/method</code>), or null when the
     * name does not lead to a folder below the operations folder.
     */
    private Path folderOf(String encodedOperation) {
        if (encodedOperation == null) {
            return null;
        }
        // Normalizing collapses "..", so "getPet/GET" gives operations/getPet/GET while
        // "../../META-INF" leaves the folder and is refused. An absolute name replaces the base
        // entirely and fails the startsWith test unless it lies below it. The equals test refuses
        // names such as "." that point at the operations folder itself.
        Path folder = operationsFolder.resolve(encodedOperation).normalize();
        return folder.startsWith(operationsFolder) && !folder.equals(operationsFolder) ? folder : null;
    }
}
