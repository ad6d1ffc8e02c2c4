/*
 * Enumerates LAST, FIRST and HERE, with each XML value equal to the constant name.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lfhRulesType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum LfhRulesType {

    /**
     * Declaration order sets ordinal() and compareTo, so LAST sorts before FIRST here, unlike in
     * InsertionLocationType.
     */
    LAST,
    FIRST,
    HERE;

    public String value() {
        return name();
    }

    public static LfhRulesType fromValue(String v) {
        return valueOf(v);
    }

}
