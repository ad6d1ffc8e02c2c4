/*
 * Enumerates the three access names IndexType accepts for its osAccess attribute, with each XML
 * value equal to the constant name.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "indexOsAccessType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum IndexOsAccessType {

    VSAM,
    ISAM,
    SHISAM;

    public String value() {
        return name();
    }

    /**
     * Only the exact strings VSAM, ISAM and SHISAM succeed, and any other string makes valueOf
     * throw.
     */
    public static IndexOsAccessType fromValue(String v) {
        return valueOf(v);
    }

}
