/*
 * Lists the seven HTTP methods a method element may name, each written in XML as its exact
 * constant name.
 */
package com.ibm.zosconnect.api;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for methodValues.
 * 
 */
@XmlType(name = "methodValues")
@XmlEnum
public enum MethodValues {

    GET,
    PUT,
    POST,
    DELETE,
    HEAD,
    PATCH,
    OPTIONS;

    public String value() {
        return name();
    }

    /**
     * Unmatched text throws.
     */
    public static MethodValues fromValue(String v) {
        return valueOf(v);
    }

}
