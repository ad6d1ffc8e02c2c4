package com.ibm.zosconnect.api.mapping.service;

import com.ibm.zosconnect.api.mapping.msl.MappingRoot;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseMessageType")
public class ResponseMessageType extends MappingMessageType {

	/**
	 * Integer, so an absent code stays null.
	 */
	@XmlAttribute(name = "code")
	protected Integer code;

	@XmlAttribute(name = "description")
	protected String description;

	/**
	 * Excluded from XML binding and never compared in equals; it only holds state at run time.
	 */
	@XmlTransient
	protected MappingRoot mappingRoot;

	/**
	 * Gets the value of the code property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setCode(Integer value) {
		this.code = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the mappingRoot property.
	 * 
	 * @return possible object is {@link MappingRoot}
	 * 
	 */
	public MappingRoot getMappingRoot() {
		return mappingRoot;
	}

	/**
	 * Sets the value of the mappingRoot property.
	 * 
	 * @param value
	 *            allowed object is {@link MappingRoot }
	 * 
	 */
	public void setMappingRoot(MappingRoot value) {
		this.mappingRoot = value;
	}

	/**
	 * Test for equality
	 * 
	 * @param rmt
	 *            - ResponseMessageType
	 * @return
	 */
	public boolean equals(ResponseMessageType rmt) {
		// Compare status code
		if (this.code == null ? rmt.getCode() != null : !this.code.equals(rmt.getCode())) {
			// A null code equals only another null code, like the null-tolerant checks
			// below.
			return false;
		}

		// Compare description
		if (null == this.description) {
			if (null != rmt.getDescription()) {
				return false;
			}
		} else {
			if (!this.description.equals(rmt.getDescription())) {
				return false;
			}
		}

		// Compare mapping models
		if (!this.mappingRootModel.equals(rmt.getMappingRootModel())) {
			// Throws NullPointerException if this root model is null.
			return false;
		}

		// Compare boolean expression
		if (null == this.booleanExpression) {
			if (null != rmt.getBooleanExpression()) {
				return false;
			}
		} else {
			if (!this.booleanExpression.equals(rmt.getBooleanExpression())) {
				return false;
			}
		}
		return true;
	}
}
