package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived dependent segment type for java.
 * 
 * <p>Java class for dedbDependentSegmentType.
 * 
 * <pre>
 * &lt;simpleType name="dedbDependentSegmentType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;pattern value="SEQ|DIR"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "dedbDependentSegmentType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum DedbDependentSegmentType {

    /**
     * The schema pattern admits only SEQ or DIR. fromValue throws IllegalArgumentException for
     * anything else, including lower-case input.
     */
    SEQ,
    DIR;

    public String value() {
        return name();
    }

    public static DedbDependentSegmentType fromValue(String v) {
        return valueOf(v);
    }

}
