/*
 * Datatype names that JAXB binds to XML values spelled exactly as the constants, so renaming a
 * constant changes which XML is accepted.
 */
package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "datatypeType")
@XmlEnum
public enum DatatypeType {

    CHAR,
    BIT,
    BINARY,
    BYTE,
    SHORT,
    INT,
    LONG,
    UBYTE,
    USHORT,
    UINT,
    ULONG,
    FLOAT,
    DOUBLE,
    DATE,
    TIME,
    TIMESTAMP,
    DECIMAL,
    CLOB,
    BLOB,
    XML,
    ARRAY,
    STRUCT,
    OTHER;

    public String value() {
        return name();
    }

    /**
     * Lookup is case-sensitive: "int" throws where "INT" succeeds.
     */
    public static DatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
