/*
 * Maps the two package kinds to lower-case XML strings, keeping each string in a field so lookups
 * compare text rather than constant names.
 */
package com.ibm.zosconnect.api;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for packageTypeValues.
 * 
 */
@XmlType(name = "packageTypeValues")
@XmlEnum
public enum PackageTypeValues {

    @XmlEnumValue("provider")
    PROVIDER("provider"),
    @XmlEnumValue("requester")
    REQUESTER("requester");

    private final String value;

    private PackageTypeValues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear case-sensitive scan: "Provider" matches nothing and throws; null also throws, as
     * equals(null) is false.
     */
    public static PackageTypeValues fromValue(String v) {
        for (PackageTypeValues c : PackageTypeValues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
