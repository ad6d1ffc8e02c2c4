/*
 * Lists the database types that AccessType's dbType attribute can hold; JAXB writes each as its
 * constant name, and value() and fromValue() convert between constants and names.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived data base type for java.
 * 
 * <p>Java class for dbTypeType.
 * 
 */
@XmlType(name = "dbTypeType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum DbTypeType {

    HSAM,
    SHSAM,
    GSAM,
    HISAM,
    SHISAM,
    HDAM,
    PHDAM,
    HIDAM,
    PHIDAM,
    MSDB,
    DEDB,
    INDEX,
    PSINDEX,
    LOGICAL;

    public String value() {
        return name();
    }

    /**
     * Only an exact, case-sensitive constant name matches, so "hdam" makes valueOf throw
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static DbTypeType fromValue(String v) {
        return valueOf(v);
    }

}
