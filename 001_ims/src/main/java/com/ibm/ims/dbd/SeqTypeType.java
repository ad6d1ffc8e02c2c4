/*
 * Binds the DBD schema's seqTypeType to Java; each constant's name is also its XML text.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for seqTypeType.
 * 
 */
@XmlType(name = "seqTypeType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum SeqTypeType {

    U,
    M;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive lookup through valueOf; an unknown or null string throws.
     */
    public static SeqTypeType fromValue(String v) {
        return valueOf(v);
    }

}
