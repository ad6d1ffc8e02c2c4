/*
 * Enumerates the single-letter rule codes L, P and V, whose XML value is the constant name.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "insertionAndReplacementRuleType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum InsertionAndReplacementRuleType {

    L,
    P,
    V;

    public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive lookup, so any other letter or a longer string throws
     * IllegalArgumentException.
     */
    public static InsertionAndReplacementRuleType fromValue(String v) {
        return valueOf(v);
    }

}
