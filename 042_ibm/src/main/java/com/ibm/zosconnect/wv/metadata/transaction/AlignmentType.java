/*
 * Alignment choices that JAXB reads and writes as their exact constant names.
 */
package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "alignmentType")
@XmlEnum
public enum AlignmentType {

    NATURAL, HALFWORD, FULLWORD, DOUBLEWORD;

    public String value() {
        return name();
    }

    /**
     * Lookup is case-sensitive, and unknown or null input throws, as valueOf does.
     */
    public static AlignmentType fromValue(String v) {
        return valueOf(v);
    }

}
