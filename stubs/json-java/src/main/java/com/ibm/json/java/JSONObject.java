/*
 * Stand-in for com.ibm.json.java.JSONObject (JSON object library), which is not available here.
 * Written from its callers only: a JSON object is a map from member names to values (String,
 * Number, Boolean, null, JSONObject or JSONArray); its text form is written by Jackson.
 */
package com.ibm.json.java;

import java.util.HashMap;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A JSON object: member names mapped to their values, in no particular order.
 */
public class JSONObject extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Creates an empty JSON object.
     */
    public JSONObject() {
        super();
    }

    /**
     * @return the object as JSON text
     */
    @Override
    public String toString() {
        return JSONObject.write(this);
    }

    static String write(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
