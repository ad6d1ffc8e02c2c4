/*
 * Two container kinds that JAXB binds to XML values spelled exactly like the constants.
 */
package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "cicsContainerType")
@XmlEnum
public enum CicsContainerType {

    CHAR,
    BIT;

    public String value() {
        return name();
    }

    /**
     * Any other string throws IllegalArgumentException.
     */
    public static CicsContainerType fromValue(String v) {
        return valueOf(v);
    }

}
