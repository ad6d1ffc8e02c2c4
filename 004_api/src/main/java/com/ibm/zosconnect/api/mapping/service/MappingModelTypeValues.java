/*
 * Kinds of mapping model named by the type attribute of MappingModelType, each written to XML as
 * its constant name.
 */
package com.ibm.zosconnect.api.mapping.service;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MappingModelTypeValues")
@XmlEnum
public enum MappingModelTypeValues {

    MSL, MAPPING_RULES, JSON_SCHEMA, XML_SCHEMA, OTHER;

    public String value() {
        return name();
    }

    /**
     * An unknown name throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static MappingModelTypeValues fromValue(String v) {
        return valueOf(v);
    }

}
