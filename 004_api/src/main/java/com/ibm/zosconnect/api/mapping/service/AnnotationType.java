package com.ibm.zosconnect.api.mapping.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AnnotationType complex type: a key and value attached to a component of a
 * service mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnnotationType")
public class AnnotationType {

	/**
	 * required = true describes the schema only. The getter and setter here still accept and
	 * return null.
	 */
	@XmlAttribute(name = "key", required = true)
	protected String key;

	/**
	 * value is optional and is null when the attribute is absent.
	 */
	@XmlAttribute(name = "value")
	protected String value;

	/**
	 * Gets the key of the annotation.
	 * 
	 * @return the key, or null if unset
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Sets the key of the annotation.
	 * 
	 * @param value the key
	 */
	public void setKey(String value) {
		this.key = value;
	}

	/**
	 * Gets the value of the annotation.
	 * 
	 * @return the value, or null if unset
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the annotation.
	 * 
	 * @param value the value
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
