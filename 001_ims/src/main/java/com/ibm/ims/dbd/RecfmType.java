package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for recfmType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="recfmType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="F"/>
 *     &lt;enumeration value="FB"/>
 *     &lt;enumeration value="V"/>
 *     &lt;enumeration value="VB"/>
 *     &lt;enumeration value="U"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "recfmType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum RecfmType {

	/**
	 * Names are the XML values; fromValue needs an exact, case-sensitive match.
	 */
	F, FB, V, VB, U;

	public String value() {
		return name();
	}

	/**
	 * Throws IllegalArgumentException for unknown text such as "fb".
	 */
	public static RecfmType fromValue(String v) {
		return valueOf(v);
	}

}
