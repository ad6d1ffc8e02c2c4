package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for phdamAndPhidamPhysicalPointerType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="phdamAndPhidamPhysicalPointerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="TWIN"/>
 *     &lt;enumeration value="TWINBWD"/>
 *     &lt;enumeration value="NOTWIN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "phdamAndPhidamPhysicalPointerType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum PhdamAndPhidamPhysicalPointerType {

	/**
	 * Constant names double as the XML values, so renaming a constant changes the accepted and
	 * written attribute text.
	 */
	TWIN, TWINBWD, NOTWIN;

	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive and throws IllegalArgumentException for an unknown name and
	 * NullPointerException for null.
	 */
	public static PhdamAndPhidamPhysicalPointerType fromValue(String v) {
		return valueOf(v);
	}

}
