package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for viewType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="viewType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="MSDB"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "viewType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum ViewType {

    /**
     * Only one value is allowed; the name doubles as the XML text.
     */
    MSDB;

    public String value() {
        return name();
    }

    /**
     * Any string other than MSDB, and null, makes valueOf throw.
     */
    public static ViewType fromValue(String v) {
        return valueOf(v);
    }

}
