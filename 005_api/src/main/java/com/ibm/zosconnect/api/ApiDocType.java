/*
 * Lists the two API document kinds; their XML text is exactly the constant name.
 */
package com.ibm.zosconnect.api;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for apiDocType.
 * 
 */
@XmlType(name = "apiDocType")
@XmlEnum
public enum ApiDocType {

    SWAGGER,
    RAML;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive; unknown text throws.
     */
    public static ApiDocType fromValue(String v) {
        return valueOf(v);
    }

}
