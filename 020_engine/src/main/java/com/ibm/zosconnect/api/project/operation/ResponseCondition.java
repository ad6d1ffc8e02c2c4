package com.ibm.zosconnect.api.project.operation;

import java.util.Map;
import java.util.TreeMap;

/**
 * The response mappings of an operation by the HTTP status code they apply to: an exact code
 * (<code>200</code>), a class of codes (<code>2XX</code>) or <code>default</code>.
 */
public class ResponseCondition {

    private final Map<String, MappingFile> mappings;

    /**
     * @param mappings the response mappings by status code
     */
    public ResponseCondition(Map<String, MappingFile> mappings) {
        this.mappings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        this.mappings.putAll(mappings);
    }

    /**
     * Finds the response mapping for a status code: the exact code first, then its class, then
     * the default.
     *
     * @param statusCode the HTTP status code
     * @return the mapping, or null when none applies
     */
    public MappingFile getMappingFile(String statusCode) {
        MappingFile mapping = mappings.get(statusCode);
        if (mapping == null && statusCode.length() == 3) {
            mapping = mappings.get(statusCode.charAt(0) + "XX");
        }
        if (mapping == null) {
            mapping = mappings.get("default");
        }
        return mapping;
    }
}
