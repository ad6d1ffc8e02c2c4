package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for typeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="typeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DB"/>
 *     &lt;enumeration value="TP"/>
 *     &lt;enumeration value="GSAM"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "typeType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum TypeType {

    /**
     * Constant names are the XML values themselves; renaming one changes the serialized form.
     */
    DB,
    TP,
    GSAM;

    public String value() {
        return name();
    }

    /**
     * Any text other than DB, TP or GSAM, and null, makes valueOf throw.
     */
    public static TypeType fromValue(String v) {
        return valueOf(v);
    }

}
