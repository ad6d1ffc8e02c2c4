package com.ibm.zosconnect.api.mapping.annotations;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZosConnectMappingAnnotations.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ZosConnectMappingAnnotations">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="xsdBuiltInOrDerivedSimpleType"/>
 *     &lt;enumeration value="arrayFormat"/>
 *     &lt;enumeration value="httpIn"/>
 *     &lt;enumeration value="omitFromInterface"/>
 *     &lt;enumeration value="required"/>
 *     &lt;enumeration value="shape"/>
 *     &lt;enumeration value="jsonSchemaPrimitiveType"/>
 *     &lt;enumeration value="jsonSchemaPrimitiveTypeFormat"/>
 *     &lt;enumeration value="allowEmptyValue"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ZosConnectMappingAnnotations", namespace = "http://www.ibm.com/zosConnect/2.0/ZosConnectMappingAnnotations.xsd")
@XmlEnum
public enum ZosConnectMappingAnnotations {

    /**
     * The annotation text and the constructor argument must stay identical. The strings are
     * camelCase, so name() gives a different text from value() and cannot replace it.
     */
    @XmlEnumValue("xsdBuiltInOrDerivedSimpleType")
    XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE("xsdBuiltInOrDerivedSimpleType"),  //$NON-NLS-1$
    @XmlEnumValue("arrayFormat")
    ARRAY_FORMAT("arrayFormat"),  //$NON-NLS-1$
    @XmlEnumValue("httpIn")
    HTTP_IN("httpIn"),  //$NON-NLS-1$
    @XmlEnumValue("omitFromInterface")
    OMIT_FROM_INTERFACE("omitFromInterface"),  //$NON-NLS-1$
    @XmlEnumValue("required")
    REQUIRED("required"),  //$NON-NLS-1$
    @XmlEnumValue("shape")
    SHAPE("shape"),  //$NON-NLS-1$
    @XmlEnumValue("jsonSchemaPrimitiveType")
    JSON_SCHEMA_PRIMITIVE_TYPE("jsonSchemaPrimitiveType"),  //$NON-NLS-1$
    @XmlEnumValue("jsonSchemaPrimitiveTypeFormat")
    JSON_SCHEMA_PRIMITIVE_TYPE_FORMAT("jsonSchemaPrimitiveTypeFormat"),  //$NON-NLS-1$
    @XmlEnumValue("allowEmptyValue")
    ALLOW_EMPTY_VALUE("allowEmptyValue");  //$NON-NLS-1$

    private final String value;

    ZosConnectMappingAnnotations(final String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * This is a linear, case-sensitive scan over all nine constants. "Required", or null, matches
     * nothing and throws IllegalArgumentException with the input as its message. A new constant
     * needs both the annotation and the constructor string.
     */
    public static ZosConnectMappingAnnotations fromValue(final String value) {
        for (ZosConnectMappingAnnotations candidate : ZosConnectMappingAnnotations.values()) {
            if (candidate.value.equals(value)) {
                return candidate;
            }
        }

        throw new IllegalArgumentException(value);
    }

}
