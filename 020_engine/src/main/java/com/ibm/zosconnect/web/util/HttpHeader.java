package com.ibm.zosconnect.web.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP header: its name and its values in the order they were given.
 */
public class HttpHeader {

    private final String name;

    private final List<String> values;

    /**
     * @param name   the header name
     * @param values the header values
     */
    public HttpHeader(String name, List<String> values) {
        this.name = name;
        // The list is copied, so later changes to the caller's list do not show here. A null list
        // throws NullPointerException.
        this.values = new ArrayList<>(values);
    }

    /**
     * @return the header name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the header values
     */
    public List<String> getValues() {
        return values;
    }
}
