package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for posType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="posType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="S"/>
 *     &lt;enumeration value="M"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "posType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum PosType {

    S,

    M;

    /**
     * The XML form is the constant's name, so S and M round-trip unchanged.
     */
    public String value() {
        return name();
    }

    /**
     * Exact and case-sensitive match; other strings throw IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static PosType fromValue(String v) {
        return valueOf(v);
    }

}
