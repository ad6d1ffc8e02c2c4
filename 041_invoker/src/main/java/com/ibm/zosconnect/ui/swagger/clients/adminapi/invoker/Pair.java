package com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker;

/**
 * A query parameter: name and value.
 */
public class Pair {

    private final String name;

    /**
     * A null value makes ApiClient leave this parameter out of the query string.
     */
    private final String value;

    /**
     * @param name  the parameter name
     * @param value the parameter value
     */
    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the parameter name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the parameter value
     */
    public String getValue() {
        return value;
    }
}
