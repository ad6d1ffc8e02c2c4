package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ssptrSensitivityType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ssptrSensitivityType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="U"/>
 *     &lt;enumeration value="R"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ssptrSensitivityType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum SsptrSensitivityType {

    /**
     * Constant names must match the schema enumeration letters exactly, since value() and
     * fromValue() rely on name().
     */
    U,
    R;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static SsptrSensitivityType fromValue(String v) {
        return valueOf(v);
    }

}
