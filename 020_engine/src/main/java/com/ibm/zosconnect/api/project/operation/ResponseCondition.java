package com.ibm.zosconnect.api.project.operation;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.Map;

/**
 * The response mappings of an operation and the selection of <code>response_mapping.yaml</code>,
 * which gives for each response mapping file the <code>httpStatusCode</code> it is for, or
 * <code>condition: true</code> when it is for any other status code (the default response).
 */
public class ResponseCondition {

    private final JsonNode selection;

    private final Map<String, MappingFile> mappings;

    /**
     * @param selection the content of <code>response_mapping.yaml</code>
     * @param mappings  the response mappings by file name
     */
    public ResponseCondition(JsonNode selection, Map<String, MappingFile> mappings) {
        this.selection = selection;
        this.mappings = mappings;
    }

    /**
     * Finds the response mapping for a status code: the file for that code, else the default.
     *
     * @param statusCode the HTTP status code
     * @return the mapping, or null when none applies
     */
    public MappingFile getMappingFile(String statusCode) {
        // Only the first file marked as the default is kept.
        String fallback = null;
        for (Iterator<Map.Entry<String, JsonNode>> files = selection.fields(); files.hasNext();) {
            Map.Entry<String, JsonNode> file = files.next();
            // An exact code wins whatever its place in the file. Codes compare as text, so a
            // numeric 200 matches "200"; a file without httpStatusCode gives "" and never matches.
            if (file.getValue().path("httpStatusCode").asText().equals(statusCode)) {
                // A matched name missing from the mappings gives null here; the default is not
                // tried then.
                return mappings.get(file.getKey());
            }
            // booleanValue() is false for anything but a JSON boolean, so condition: "true" as a
            // string does not mark a default.
            if (fallback == null && file.getValue().path("condition").booleanValue()) {
                fallback = file.getKey();
            }
        }
        return fallback == null ? null : mappings.get(fallback);
    }
}
