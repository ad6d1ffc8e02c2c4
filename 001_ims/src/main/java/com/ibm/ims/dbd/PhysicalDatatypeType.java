package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for physicalDatatypeType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="physicalDatatypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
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
 * 
 */
@XmlType(name = "physicalDatatypeType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum PhysicalDatatypeType {

	/**
	 * The XML literal of each constant is its Java name, so XML_CLOB is written with the
	 * underscore.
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
	PACKEDDECIMAL,
	ZONEDDECIMAL,
	CLOB,
	BLOB,
	XML_CLOB,
	ARRAY,
	/**
	 * Reordering constants changes ordinal() and compareTo results, but not the XML text.
	 */
	STRUCT;  

	public String value() {
		return name();
	}

	/**
	 * Exact, case-sensitive match; "char" or an unknown name throws IllegalArgumentException.
	 */
	public static PhysicalDatatypeType fromValue(String v) {
		return valueOf(v);
	}

}
