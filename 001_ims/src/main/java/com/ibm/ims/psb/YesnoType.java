package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for yesnoType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="yesnoType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="N"/>
 *     &lt;enumeration value="Y"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "yesnoType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum YesnoType {

    /**
     * Constant names are the literal XML values N and Y.
     */
    N,
    Y;

    public String value() {
        return name();
    }

    /**
     * Lowercase or any other text makes valueOf throw rather than map to N or Y.
     */
    public static YesnoType fromValue(String v) {
        return valueOf(v);
    }

}
