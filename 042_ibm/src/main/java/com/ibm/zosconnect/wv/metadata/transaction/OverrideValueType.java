package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for overrideValueType. 
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="overrideValueType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="SINGLE_VALUE"/>
 *     &lt;enumeration value="HIGH_VALUES"/>
 *     &lt;enumeration value="LOW_VALUES"/>
 *     &lt;enumeration value="MULT_VALUES"/>
 *     &lt;enumeration value="RANGE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "overrideValueType")
@XmlEnum
public enum OverrideValueType {

	/**
	 * Null override is not specified for the field.
	 * ({@code SINGLE_VALUE})
	 * ({@code 0})
	 */
	SINGLE_VALUE,

	/**
	 * Null override is specified to be HIGH.VALUES.
	 * ({@code HIGH_VALUES})
	 * ({@code 1})
	 */
	HIGH_VALUES,

	/**
	 * Null override is specified to be LOW.VALUES.
	 * ({@code LOW_VALUES})
	 * ({@code 2})
	 */
	LOW_VALUES,

	/**
	 * Null override is specified as a multiple single values.
	 * ({@code MULT_VALUES})
	 * ({@code 3})
	 */
	MULT_VALUES,

	/**
	 * Null override is specified as a range.
	 * ({@code RANGE})
	 * ({@code 4})
	 */
	RANGE;

	/**
	 * Returns the constant name, which is also the XML token, so renaming a constant changes the
	 * serialized form.
	 */
	public String value() {
		return name();
	}
	/**
	 * Throws IllegalArgumentException for unknown text and NullPointerException for null, because
	 * it delegates to valueOf. Matching is case-sensitive.
	 */
	public static OverrideValueType fromValue(String v) {
		return valueOf(v);
	}
}
