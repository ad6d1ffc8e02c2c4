package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for accessFPIndexType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="accessFPIndexType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="D"/>
 *     &lt;enumeration value="I"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "accessFPIndexType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum AccessFPIndexType {


    /**
     * Use DISP index DBD
     * 
     */
    D,

    /**
     * Use INSERT index DBD
     * 
     */
    I;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any string other than D or I, and
     * NullPointerException for null.
     */
    public static AccessFPIndexType fromValue(String v) {
        return valueOf(v);
    }

}
