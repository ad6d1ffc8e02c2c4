/*
 * Binds the vsamOSAccessType schema enumeration to two constants; value() and fromValue() convert
 * between constant and XML text by name.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for vsamOSAccessType.
 * 
 */
@XmlType(name = "vsamOSAccessType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum VsamOSAccessType {

    VSAM,
    ISAM;

    public String value() {
        return name();
    }

    public static VsamOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
