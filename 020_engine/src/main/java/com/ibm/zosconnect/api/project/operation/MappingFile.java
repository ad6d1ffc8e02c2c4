package com.ibm.zosconnect.api.project.operation;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * One mapping file of an operation: its file name and its JSON content.
 * <p>
 * A request mapping names the fields of the request structure that become path parameters
 * (<code>path</code>), query parameters (<code>query</code>) and headers (<code>header</code>) of
 * the endpoint call, and the field whose value is the request body (<code>body</code>; without it
 * the remaining fields are the body). A response mapping names the field of the response structure
 * that takes the endpoint's response body (<code>body</code>; without it the body fills the whole
 * structure).
 */
public class MappingFile {

    private final String name;

    private final JsonNode content;

    /**
     * @param name    the file name
     * @param content the JSON content
     */
    public MappingFile(String name, JsonNode content) {
        this.name = name;
        this.content = content;
    }

    /**
     * @return the file name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the JSON content
     */
    public JsonNode getContent() {
        return content;
    }
}
