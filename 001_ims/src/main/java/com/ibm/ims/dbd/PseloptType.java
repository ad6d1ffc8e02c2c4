package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for pseloptType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="pseloptType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="S"/>
 *     &lt;enumeration value="M"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "pseloptType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum PseloptType {

	/**
	 * Single-letter names are the XML values as well.
	 */
	S, M;

	public String value() {
		return name();
	}

	/**
	 * Only "S" or "M" exactly; anything else throws IllegalArgumentException.
	 */
	public static PseloptType fromValue(String v) {
		return valueOf(v);
	}

}
