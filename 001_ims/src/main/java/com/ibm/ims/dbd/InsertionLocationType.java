/*
 * Enumerates the insertion positions FIRST, LAST and HERE, written to XML under their constant
 * names.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "insertionLocationType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum InsertionLocationType {

    FIRST,
    LAST,
    HERE;

    public String value() {
        return name();
    }

    /**
     * Accepts only the exact upper-case names, and anything else throws.
     */
    public static InsertionLocationType fromValue(String v) {
        return valueOf(v);
    }

}
