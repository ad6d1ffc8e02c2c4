package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for logicalPointerType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="logicalPointerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="LTWIN"/>
 *     &lt;enumeration value="LTWINBWD"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "logicalPointerType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum LogicalPointerType {

    LTWIN,
    LTWINBWD;

    public String value() {
        return name();
    }

    /**
     * valueOf matches names exactly. Any other text, such as "ltwin", throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static LogicalPointerType fromValue(String v) {
        return valueOf(v);
    }

}
