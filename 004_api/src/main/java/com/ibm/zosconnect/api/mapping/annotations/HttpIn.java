package com.ibm.zosconnect.api.mapping.annotations;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HttpIn.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="HttpIn">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="header"/>
 *     &lt;enumeration value="path"/>
 *     &lt;enumeration value="query"/>
 *     &lt;enumeration value="body"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "HttpIn", namespace = "http://www.ibm.com/zosConnect/2.0/ZosConnectMappingAnnotations.xsd")
@XmlEnum
public enum HttpIn {

    /**
     * The annotation text and the constructor argument must match. JAXB uses the annotation, and
     * fromValue compares the field.
     */
    @XmlEnumValue("header")
    HEADER("header"),  //$NON-NLS-1$
    @XmlEnumValue("path")
    PATH("path"),  //$NON-NLS-1$
    @XmlEnumValue("query")
    QUERY("query"),  //$NON-NLS-1$
    @XmlEnumValue("body")
    BODY("body");  //$NON-NLS-1$

    private final String value;

    HttpIn(final String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * The lookup is case-sensitive. "Header", or null, matches nothing and throws
     * IllegalArgumentException carrying the rejected input.
     */
    public static HttpIn fromValue(final String value) {
        for (HttpIn candidate : HttpIn.values()) {
            if (candidate.value.equals(value)) {
                return candidate;
            }
        }

        throw new IllegalArgumentException(value);
    }

}
