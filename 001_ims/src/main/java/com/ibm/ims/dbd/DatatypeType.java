package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived datatype type entry for java.
 * 
 * <p>Java class for datatypeType.
 * 
 * <pre>
 * &lt;simpleType name="datatypeType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="CHAR"/&gt;
 *     &lt;enumeration value="BIT"/&gt;
 *     &lt;enumeration value="BINARY"/&gt;
 *     &lt;enumeration value="BYTE"/&gt;
 *     &lt;enumeration value="SHORT"/&gt;
 *     &lt;enumeration value="INT"/&gt;
 *     &lt;enumeration value="LONG"/&gt;
 *     &lt;enumeration value="UBYTE"/&gt;
 *     &lt;enumeration value="USHORT"/&gt;
 *     &lt;enumeration value="UINT"/&gt;
 *     &lt;enumeration value="ULONG"/&gt;
 *     &lt;enumeration value="FLOAT"/&gt;
 *     &lt;enumeration value="DOUBLE"/&gt;
 *     &lt;enumeration value="DATE"/&gt;
 *     &lt;enumeration value="TIME"/&gt;
 *     &lt;enumeration value="TIMESTAMP"/&gt;
 *     &lt;enumeration value="DECIMAL"/&gt;
 *     &lt;enumeration value="CLOB"/&gt;
 *     &lt;enumeration value="BLOB"/&gt;
 *     &lt;enumeration value="XML"/&gt;
 *     &lt;enumeration value="ARRAY"/&gt;
 *     &lt;enumeration value="STRUCT"/&gt;
 *     &lt;enumeration value="OTHER"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "datatypeType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum DatatypeType {

    /**
     * The constant names are the exact schema literals. Renaming a constant changes the XML value
     * it reads and writes.
     */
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
     * The lookup goes through valueOf and is case-sensitive. "char" or any unlisted literal throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static DatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
