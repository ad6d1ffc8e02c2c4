package com.ibm.zosconnect.openapi.parser.internal;

/**
 * Location of an OpenAPI parameter ("in" value) and the name of the property that groups the
 * parameters of that location in a generated JSON schema.
 */
public enum ParameterType {

    /**
     * getNameInJson builds the JSON property from the constant name, so renaming a constant such
     * as PathParameters changes ReqPathParameters and RespPathParameters in every generated
     * schema.
     */
    PathParameters("path"),
    QueryParameters("query"),
    Headers("header"),
    Cookies("cookie");

    private final String type;

    ParameterType(String type) {
        this.type = type;
    }

    /**
     * @return the "in" value of the OpenAPI parameter, for example "query"
     */
    public String getType() {
        return type;
    }

    /**
     * The JSON name is the constant name with a prefix, for example Headers becomes "ReqHeaders"
     * or "RespHeaders".
     *
     * @param isRequest true for the request schema, false for the response schema
     * @return the property name used in the JSON schema
     */
    public String getNameInJson(boolean isRequest) {
        return (isRequest ? "Req" : "Resp") + name();
    }
}
