/*
 * Enumerates the letter codes allowed for an imsDatatypeType attribute, each written to XML under
 * its constant name.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "imsDatatypeType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum ImsDatatypeType {

    C,
    X,
    P,
    H,
    F;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive, so an unknown string such as "c" throws IllegalArgumentException
     * and null throws NullPointerException.
     */
    public static ImsDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
