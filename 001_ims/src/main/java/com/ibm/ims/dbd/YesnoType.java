/*
 * Binds the yesnoType flag enumeration; ShsamType.getDatxexit returns N when its attribute is
 * absent.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for yesnoType.
 * 
 */
@XmlType(name = "yesnoType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum YesnoType {

    N,
    Y;

    public String value() {
        return name();
    }

    /**
     * Accepts only exactly "N" or "Y"; anything else throws.
     */
    public static YesnoType fromValue(String v) {
        return valueOf(v);
    }

}
