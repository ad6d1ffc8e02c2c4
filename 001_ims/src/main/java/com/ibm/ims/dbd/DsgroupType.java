package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dsgroupType: the data set group (A to J) of a partitioned database segment.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;simpleType name="dsgroupType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="A"/> ... &lt;enumeration value="J"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "dsgroupType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum DsgroupType {

    /**
     * There is no XmlEnumValue, so each constant's name is its XML value. Renaming a constant
     * changes the value it reads and writes.
     */
    A,
    B,
    C,
    D,
    E,
    F,
    G,
    H,
    I,
    J;
}
