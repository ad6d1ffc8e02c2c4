/*
 * Binds the voOSAccessType schema enumeration; it admits OSAM in addition to the two values it
 * shares with VsamOSAccessType.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for voOSAccessType.
 * 
 */
@XmlType(name = "voOSAccessType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum VoOSAccessType {

    VSAM,
    ISAM,
    OSAM;

    public String value() {
        return name();
    }

    /**
     * Rejects lowercase or unlisted strings by throwing.
     */
    public static VoOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
