package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for relType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="relType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NO"/>
 *     &lt;enumeration value="TERM"/>
 *     &lt;enumeration value="FIXED"/>
 *     &lt;enumeration value="DYNAMIC"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "relType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum RelType {

	/**
	 * NO is a constant name and XML value, not a null or absent marker.
	 */
	NO, TERM, FIXED, DYNAMIC;

	public String value() {
		return name();
	}

	/**
	 * Case-sensitive lookup; throws IllegalArgumentException for unknown text and
	 * NullPointerException for null.
	 */
	public static RelType fromValue(String v) {
		return valueOf(v);
	}

}
