/*
 * Maps the valueDatatypeType schema enumeration to two Java constants whose names are the exact
 * XML strings.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for valueDatatypeType.
 * 
 */
@XmlType(name = "valueDatatypeType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum ValueDatatypeType {

    C,
    X;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for any name other than the two listed.
     */
    public static ValueDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
