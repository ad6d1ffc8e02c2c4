package com.ibm.zosconnect.api.mapping.annotations;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayFormat.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ArrayFormat">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="csv"/>
 *     &lt;enumeration value="ssv"/>
 *     &lt;enumeration value="tsv"/>
 *     &lt;enumeration value="pipes"/>
 *     &lt;enumeration value="multi"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ArrayFormat", namespace = "http://www.ibm.com/zosConnect/2.0/ZosConnectMappingAnnotations.xsd")
@XmlEnum
public enum ArrayFormat {

    @XmlEnumValue("csv")
    CSV("csv"),  //$NON-NLS-1$
    @XmlEnumValue("ssv")
    SSV("ssv"),  //$NON-NLS-1$
    @XmlEnumValue("tsv")
    TSV("tsv"),  //$NON-NLS-1$
    @XmlEnumValue("pipes")
    PIPES("pipes"),  //$NON-NLS-1$
    @XmlEnumValue("multi")
    MULTI("multi");  //$NON-NLS-1$
    
    private final String value;

    ArrayFormat(final String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive, so "CSV" is rejected. Unknown or null input throws
     * IllegalArgumentException with that input as its message.
     */
    public static ArrayFormat fromValue(final String value) {
        for (ArrayFormat candidate : ArrayFormat.values()) {
            if (candidate.value.equals(value)) {
                return candidate;
            }
        }

        throw new IllegalArgumentException(value);
    }

}
