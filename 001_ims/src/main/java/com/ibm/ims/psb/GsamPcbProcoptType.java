package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for gsamPcbProcoptType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="gsamPcbProcoptType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="G"/>
 *     &lt;enumeration value="GS"/>
 *     &lt;enumeration value="L"/>
 *     &lt;enumeration value="LS"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "gsamPcbProcoptType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum GsamPcbProcoptType {

    G,

    GS,

    L,

    LS;

    /**
     * The XML form is the constant's name, so the two-letter values GS and LS round-trip
     * unchanged.
     */
    public String value() {
        return name();
    }

    /**
     * Exact and case-sensitive match; any other string throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static GsamPcbProcoptType fromValue(String v) {
        return valueOf(v);
    }

}
