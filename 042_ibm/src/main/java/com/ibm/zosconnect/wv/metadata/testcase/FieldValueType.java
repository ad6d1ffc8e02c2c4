package com.ibm.zosconnect.wv.metadata.testcase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fieldValueType complex type: the value a test case gives to one field.
 *
 * <pre>
 * &lt;complexType name="fieldValueType"&gt;
 *   &lt;attribute name="fieldName" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *   &lt;attribute name="fieldValue" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldValueType")
public class FieldValueType {

	/**
	 * Mapped as an attribute, not an element. It is null when the attribute is absent.
	 */
	@XmlAttribute(name = "fieldName")
	protected String fieldName;

	/**
	 * Held as text whatever the data type of the field it is for.
	 */
	@XmlAttribute(name = "fieldValue")
	protected String fieldValue;

	/**
	 * Gets the field name.
	 *
	 * @return the field name
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Sets the field name.
	 *
	 * @param fieldName the field name
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Gets the field value.
	 *
	 * @return the field value
	 */
	public String getFieldValue() {
		return fieldValue;
	}

	/**
	 * Sets the field value.
	 *
	 * @param fieldValue the field value
	 */
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
