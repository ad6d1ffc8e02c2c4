/*
 * Enumerates the pointer kinds NONE, SNGL, DBLE, SYMB and INDX, with each XML value equal to the
 * constant name.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lchildPointerType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum LchildPointerType {

    NONE,
    SNGL,
    DBLE,
    SYMB,
    INDX;

    public String value() {
        return name();
    }

    /**
     * Unknown or lower-case strings make valueOf throw instead of returning null.
     */
    public static LchildPointerType fromValue(String v) {
        return valueOf(v);
    }

}
