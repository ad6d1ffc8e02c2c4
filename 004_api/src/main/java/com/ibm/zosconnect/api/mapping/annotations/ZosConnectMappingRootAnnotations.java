package com.ibm.zosconnect.api.mapping.annotations;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZosConnectMappingRootAnnotations.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ZosConnectMappingRootAnnotations">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="jsonWrapped"/>
 *     &lt;enumeration value="jsonWrapperName"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ZosConnectMappingRootAnnotations", namespace = "http://www.ibm.com/zosConnect/2.0/ZosConnectMappingAnnotations.xsd")
@XmlEnum
public enum ZosConnectMappingRootAnnotations {

    @XmlEnumValue("jsonWrapped")
    JSON_WRAPPED("jsonWrapped"),  //$NON-NLS-1$
    @XmlEnumValue("jsonWrapperName")
    JSON_WRAPPER_NAME("jsonWrapperName");  //$NON-NLS-1$

    private final String value;

    ZosConnectMappingRootAnnotations(final String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * The match is case-sensitive. Any other string, including null, throws
     * IllegalArgumentException naming the input.
     */
    public static ZosConnectMappingRootAnnotations fromValue(final String value) {
        for (ZosConnectMappingRootAnnotations candidate : ZosConnectMappingRootAnnotations.values()) {
            if (candidate.value.equals(value)) {
                return candidate;
            }
        }

        throw new IllegalArgumentException(value);
    }

}
