package com.ibm.zosconnect.engine.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The files of one operation of an API requester, as the requester build writes them into the
 * folder <code>operations/&lt;operationId&gt;/&lt;method&gt;</code>: the bind file
 * (<code>*.wsbind</code>), the request mapping (<code>*request.json</code>) and the response
 * mappings (<code>*response.json</code> for any status, <code>*response_&lt;code&gt;.json</code>
 * for a status code such as <code>200</code>, <code>4XX</code> or <code>default</code>).
 */
public class OperationResource {

    private static final Pattern RESPONSE_MAPPING = Pattern.compile(".*response(?:_([0-9X]{3}|default))?\\.json",
            Pattern.CASE_INSENSITIVE);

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
        ObjectMapper mapper = new ObjectMapper();
        BindFile bind = null;
        MappingFile request = null;
        Map<String, MappingFile> responses = new HashMap<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder)) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                Matcher response = RESPONSE_MAPPING.matcher(name);
                if (name.endsWith(".wsbind")) {
                    try (InputStream in = Files.newInputStream(file)) {
                        bind = new BindFile(in);
                    }
                } else if (name.toLowerCase().endsWith("request.json")) {
                    request = new MappingFile(name, mapper.readTree(file.toFile()));
                } else if (response.matches()) {
                    String code = response.group(1) == null ? "default" : response.group(1);
                    responses.put(code, new MappingFile(name, mapper.readTree(file.toFile())));
                }
            }
        }
        if (bind == null) {
            throw new IOException("No bind file in " + folder);
        }
        this.bindFile = bind;
        this.requestMapping = request;
        this.responseCondition = new ResponseCondition(responses);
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
     * @return the response mappings by status code
     */
    public ResponseCondition getResponseCondition() {
        return responseCondition;
    }
}
