package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for physicalChildPointerType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="physicalChildPointerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SNGL"/>
 *     &lt;enumeration value="DBLE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "physicalChildPointerType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum PhysicalChildPointerType {

	/**
	 * Constant names are the XML text; valueOf in fromValue matches them case-sensitively.
	 */
	SNGL, DBLE;

	public String value() {
		return name();
	}

	/**
	 * Throws IllegalArgumentException for unknown text and NullPointerException for null.
	 */
	public static PhysicalChildPointerType fromValue(String v) {
		return valueOf(v);
	}

}
