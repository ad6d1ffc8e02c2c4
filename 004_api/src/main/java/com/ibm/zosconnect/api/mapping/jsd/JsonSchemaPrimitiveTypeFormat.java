package com.ibm.zosconnect.api.mapping.jsd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JsonSchemaPrimitiveTypeFormat: the JSON schema {@code format} of a primitive value
 * that the mapping keeps in a schema element's type information.
 *
 * <pre>
 * &lt;simpleType name="JsonSchemaPrimitiveTypeFormat">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="date"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "JsonSchemaPrimitiveTypeFormat", namespace = "http://www.ibm.com/zosConnect/2.0/ZosConnectJsonSchema")
@XmlEnum
public enum JsonSchemaPrimitiveTypeFormat {

    /**
     * A string holding a full date, e.g. {@code 2017-06-30}.
     */
    @XmlEnumValue("date")
    DATE("date");  //$NON-NLS-1$

    /**
     * The literal written in and read from the schema. It is kept apart from name() because the
     * constant is upper case and the schema value is lower case.
     */
    private final String value;

    JsonSchemaPrimitiveTypeFormat(final String value) {
        this.value = value;
    }

    /**
     * @return the format as written in the JSON schema
     */
    public String value() {
        return this.value;
    }

    /**
     * @param value the format as written in the JSON schema
     * @return the constant with that value
     * @throws IllegalArgumentException when no constant has that value
     */
    public static JsonSchemaPrimitiveTypeFormat fromValue(final String value) {
        // The match is exact and case-sensitive, so "Date" or " date" is rejected.
        for (JsonSchemaPrimitiveTypeFormat candidate : JsonSchemaPrimitiveTypeFormat.values()) {
            if (candidate.value.equals(value)) {
                return candidate;
            }
        }

        // The unmatched text is the message. A null argument matches no constant and also ends
        // here, with a null message.
        throw new IllegalArgumentException(value);
    }

}
