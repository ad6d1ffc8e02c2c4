package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for physicalPointerType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="physicalPointerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="HIER"/>
 *     &lt;enumeration value="HIERBWD"/>
 *     &lt;enumeration value="TWIN"/>
 *     &lt;enumeration value="TWINBWD"/>
 *     &lt;enumeration value="NOTWIN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "physicalPointerType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum PhysicalPointerType {

	/**
	 * HIER and HIERBWD appear here but not in PhdamAndPhidamPhysicalPointerType, so the two enums
	 * are not interchangeable.
	 */
	HIER, HIERBWD, TWIN, TWINBWD, NOTWIN;

	public String value() {
		return name();
	}

	/**
	 * Throws IllegalArgumentException for any name not listed, and NullPointerException for null.
	 */
	public static PhysicalPointerType fromValue(String v) {
		return valueOf(v);
	}

}
