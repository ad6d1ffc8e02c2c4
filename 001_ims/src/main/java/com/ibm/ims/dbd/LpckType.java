package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for lpckType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="lpckType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="VIRTUAL"/>
 *     &lt;enumeration value="PHYSICAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "lpckType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum LpckType {

    /**
     * The constant names double as the XML values. Renaming one means existing documents no longer
     * match.
     */
    VIRTUAL,
    PHYSICAL;

    public String value() {
        return name();
    }

    /**
     * Matching is exact and case-sensitive. "virtual" throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static LpckType fromValue(String v) {
        return valueOf(v);
    }

}
