package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for yesnoType. 
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="yesnoType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="N"/>
 *     &lt;enumeration value="Y"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "yesnoType")
@XmlEnum
public enum YesnoType {

	/**
	 * No
	 * ({@code N})
	 * ({@code 0})
	 */
	N,

	/**
	 * Yes
	 * ({@code Y})
	 * ({@code 1})
	 */
	Y;

	/**
	 * Returns N or Y, the exact token written to XML.
	 */
	public String value() {
		return name();
	}
	/**
	 * Only the exact strings N or Y are accepted. Any other text, including lowercase, throws.
	 */
	public static YesnoType fromValue(String v) {
		return valueOf(v);
	}
}
