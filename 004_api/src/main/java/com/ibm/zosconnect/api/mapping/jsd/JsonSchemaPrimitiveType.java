package com.ibm.zosconnect.api.mapping.jsd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JsonSchemaPrimitiveType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="JsonSchemaPrimitiveType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="integer"/>
 *     &lt;enumeration value="string"/>
 *     &lt;enumeration value="boolean"/>
 *     &lt;enumeration value="number"/>
 *     &lt;enumeration value="array"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "JsonSchemaPrimitiveType", namespace = "http://www.ibm.com/zosConnect/2.0/ZosConnectJsonSchema")
@XmlEnum
public enum JsonSchemaPrimitiveType {

    /**
     * The annotation text and the constructor string must match. JAXB marshals one and fromValue
     * compares the other.
     */
    @XmlEnumValue("integer")
    INTEGER("integer"),  //$NON-NLS-1$
    @XmlEnumValue("string")
    STRING("string"),  //$NON-NLS-1$
    @XmlEnumValue("boolean")
    BOOLEAN("boolean"),  //$NON-NLS-1$
    @XmlEnumValue("number")
    NUMBER("number"),  //$NON-NLS-1$
    @XmlEnumValue("array")
    ARRAY("array");  //$NON-NLS-1$

    private final String value;

    JsonSchemaPrimitiveType(final String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive. Values outside these five, such as "object", and null
     * throw IllegalArgumentException with the input as its message.
     */
    public static JsonSchemaPrimitiveType fromValue(final String value) {
        for (JsonSchemaPrimitiveType candidate : JsonSchemaPrimitiveType.values()) {
            if (candidate.value.equals(value)) {
                return candidate;
            }
        }

        throw new IllegalArgumentException(value);
    }

}
