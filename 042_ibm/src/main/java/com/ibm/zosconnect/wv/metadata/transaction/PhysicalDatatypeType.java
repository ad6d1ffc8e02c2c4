package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for physicalDatatypeType. 
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="physicalDatatypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="CHAR"/>
 *     &lt;enumeration value="BIT"/>
 *     &lt;enumeration value="BINARY"/>
 *     &lt;enumeration value="BYTE"/>
 *     &lt;enumeration value="SHORT"/>
 *     &lt;enumeration value="INT"/>
 *     &lt;enumeration value="LONG"/>
 *     &lt;enumeration value="UBYTE"/>
 *     &lt;enumeration value="USHORT"/>
 *     &lt;enumeration value="UINT"/>
 *     &lt;enumeration value="ULONG"/>
 *     &lt;enumeration value="FLOAT"/>
 *     &lt;enumeration value="DOUBLE"/>
 *     &lt;enumeration value="PACKEDDECIMAL"/>
 *     &lt;enumeration value="ZONEDDECIMAL"/>
 *     &lt;enumeration value="CLOB"/>
 *     &lt;enumeration value="BLOB"/>
 *     &lt;enumeration value="XML_CLOB"/>
 *     &lt;enumeration value="ARRAY"/>
 *     &lt;enumeration value="STRUCT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "physicalDatatypeType")
@XmlEnum
public enum PhysicalDatatypeType {

	/**
	 * Character field type
	 * ({@code CHAR})
	 * ({@code 0})
	 */
	CHAR,

	/**
	 * Bit
	 * ({@code BIT})
	 * ({@code 1})
	 */
	BIT,

	/**
	 * Binary
	 * ({@code BINARY})
	 * ({@code 2})
	 */
	BINARY,

	/**
	 * Byte
	 * ({@code BYTE})
	 * ({@code 3})
	 */
	BYTE,

	/**
	 * Short
	 * ({@code SHORT})
	 * ({@code 4})
	 */
	SHORT,

	/**
	 * Int
	 * ({@code INT})
	 * ({@code 5})
	 */
	INT,

	/**
	 * Long
	 * ({@code LONG})
	 * ({@code 6})
	 */
	LONG,

	/**
	 * Unsigned byte
	 * ({@code UBYTE})
	 * ({@code 7})
	 */
	UBYTE,

	/**
	 * Unsigned short
	 * ({@code USHORT})
	 * ({@code 8})
	 */
	USHORT,

	/**
	 * Unsigned int
	 * ({@code UINT})
	 * ({@code 9})
	 */
	UINT,

	/**
	 * Unsigned long
	 * ({@code ULONG})
	 * ({@code 10})
	 */
	ULONG,

	/**
	 * Float
	 * ({@code FLOAT})
	 * ({@code 11})
	 */
	FLOAT,

	/**
	 * Double
	 * ({@code DOUBLE})
	 * ({@code 12})
	 */
	DOUBLE,

	/**
	 * Packed decimal
	 * ({@code PACKEDDECIMAL})
	 * ({@code 13})
	 */
	PACKEDDECIMAL,

	/**
	 * Zoned decimal
	 * ({@code ZONEDDECIMAL})
	 * ({@code 14})
	 */
	ZONEDDECIMAL,

	/**
	 * CLOB
	 * ({@code CLOB})
	 * ({@code 15})
	 */
	CLOB,

	/**
	 * BLOB
	 * ({@code BLOB})
	 * ({@code 16})
	 */
	BLOB,

	/**
	 * XML CLOB
	 * ({@code XML_CLOB})
	 * ({@code 17})
	 */
	XML_CLOB,

	/**
	 * Array
	 * ({@code ARRAY})
	 * ({@code 18})
	 */
	ARRAY,

	/**
	 * Struct
	 * ({@code STRUCT})
	 * ({@code 19})
	 */
	STRUCT;

	/**
	 * The serialized token is the constant name, so constant names must match the schema
	 * enumeration exactly.
	 */
	public String value() {
		return name();
	}

	/**
	 * Uses valueOf, so lowercase text or any token outside the schema list throws
	 * IllegalArgumentException. Null throws NullPointerException.
	 */
	public static PhysicalDatatypeType fromValue(String v) {
		return valueOf(v);
	}
}
