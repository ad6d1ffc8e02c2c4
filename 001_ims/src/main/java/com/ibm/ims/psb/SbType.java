package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sbType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="sbType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NO"/>
 *     &lt;enumeration value="COND"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "sbType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum SbType {


    /**
     * SB not used
     * 
     */
    NO,

    /**
     * SB used conditionally
     * 
     */
    COND;

    /**
     * The XML form is the constant's name, so NO and COND round-trip unchanged.
     */
    public String value() {
        return name();
    }

    /**
     * Exact and case-sensitive match; "no" or "cond" throw IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static SbType fromValue(String v) {
        return valueOf(v);
    }

}
