package com.ibm.zosconnect.wv.metadata.message.overlay;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for yesnoType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 *          <pre>
 * &lt;p>class="code">
 * &lt;simpleType name="yesnoType">
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * &lt;enumeration value="N"/>
 * &lt;enumeration value="Y"/>
 * &lt;/restriction>
 * &lt;/simpleType>
 * &lt;/p>class="code">
 * </pre>
 * 
 */
@XmlType(name = "yesnoType")
@XmlEnum
public enum YesnoType {
    /**
     * Constant names match the XML values exactly, so value and fromValue map directly.
     */
    N, Y;
    static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for anything other than "N" or
     * "Y".
     */
    public static YesnoType fromValue(String v) {
        return valueOf(v);
    }

}
