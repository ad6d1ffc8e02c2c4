package com.ibm.zosconnect.engine.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.ibm.zosconnect.api.project.operation.MappingFile;
import com.ibm.zosconnect.api.project.operation.ResponseCondition;
import com.ibm.zosconnect.engine.requester.impl.xform.BindFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * The files of one operation of an API requester, as the requester build writes them into the
 * folder <code>operations/&lt;operationId&gt;/&lt;method&gt;</code>: the bind file
 * (<code>*.wsbind</code>), the request mapping (<code>request.yaml</code>), the response mappings
 * (<code>response_&lt;code&gt;.yaml</code>, e.g. <code>response_200.yaml</code> or
 * <code>response_Def.yaml</code>) and the selection among them (<code>response_mapping.yaml</code>).
 */
public class OperationResource {

    private static final String REQUEST_MAPPING = "request.yaml";

    private static final String RESPONSE_SELECTION = "response_mapping.yaml";

    private final BindFile bindFile;

    private final MappingFile requestMapping;

    private final ResponseCondition responseCondition;

    /**
     * Reads the files of an operation.
     *
     * @param folder the operation's folder
     * @throws IOException when the folder holds no bind file or a file cannot be read
     */
    public OperationResource(Path folder) throws IOException {
        // YAML reader for the mapping files; the bind file is parsed by BindFile itself.
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        BindFile bind = null;
        MappingFile request = null;
        // Without response_mapping.yaml the selection is an empty object, so a ResponseCondition
        // is always built.
        JsonNode selection = mapper.createObjectNode();
        Map<String, MappingFile> responses = new HashMap<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder)) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                // With several .wsbind files, each is read and the last one listed is kept; the
                // listing order is not defined.
                if (name.endsWith(".wsbind")) {
                    try (InputStream in = Files.newInputStream(file)) {
                        bind = new BindFile(in);
                    }
                } else if (name.equals(REQUEST_MAPPING)) {
                    request = new MappingFile(name, mapper.readTree(file.toFile()));
                } else if (name.equals(RESPONSE_SELECTION)) {
                    // This test must come before the response_*.yaml test, which
                    // response_mapping.yaml also matches. Reversed, the selection would be kept as
                    // a response mapping.
                    selection = mapper.readTree(file.toFile());
                } else if (name.startsWith("response_") && name.endsWith(".yaml")) {
                    // Keyed by the full file name, e.g. response_200.yaml. Files matching none of
                    // the names are ignored.
                    responses.put(name, new MappingFile(name, mapper.readTree(file.toFile())));
                }
            }
        }
        // Only the bind file is required; without request.yaml, requestMapping stays null.
        if (bind == null) {
            throw new IOException("No bind file in " + folder);
        }
        this.bindFile = bind;
        this.requestMapping = request;
        this.responseCondition = new ResponseCondition(selection, responses);
    }

    /**
     * @return the bind file
     */
    public BindFile getBindFile() {
        return bindFile;
    }

    /**
     * @return the request mapping, or null when the operation has none
     */
    public MappingFile getRequestMapping() {
        return requestMapping;
    }

    /**
     * @return the response mappings and their selection by status code
     */
    public ResponseCondition getResponseCondition() {
        return responseCondition;
    }
}
