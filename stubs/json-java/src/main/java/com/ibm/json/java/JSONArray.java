/*
 * Stand-in for com.ibm.json.java.JSONArray (JSON object library), which is not available here.
 * Written from its callers only: a JSON array is a list of values; its text form is written by
 * Jackson.
 */
package com.ibm.json.java;

import java.util.ArrayList;

/**
 * A JSON array: an ordered list of values.
 */
public class JSONArray extends ArrayList<Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty JSON array.
     */
    public JSONArray() {
        super();
    }

    /**
     * @return the array as JSON text
     */
    @Override
    public String toString() {
        return JSONObject.write(this);
    }
}
