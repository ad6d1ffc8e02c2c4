package com.ibm.zosconnect.api.mapping.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MappingModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingModelType", propOrder = { "inlineModel" })
public class MappingModelType extends MappingComponentType {

	// With no annotation and field access this binds as a child element, the only one in
	// propOrder.
	protected String inlineModel;

	@XmlAttribute(name = "type")
	protected MappingModelTypeValues type;

	@XmlAttribute(name = "location")
	@XmlSchemaType(name = "anyURI")
	protected String location;

	@XmlAttribute(name = "inline")
	protected Boolean inline;

	/**
	 * Gets the value of the inlineModel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInlineModel() {
		return inlineModel;
	}

	/**
	 * Sets the value of the inlineModel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInlineModel(String value) {
		this.inlineModel = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link MappingModelTypeValues }
	 * 
	 */
	public MappingModelTypeValues getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link MappingModelTypeValues }
	 * 
	 */
	public void setType(MappingModelTypeValues value) {
		this.type = value;
	}

	/**
	 * Gets the value of the location property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the value of the location property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocation(String value) {
		this.location = value;
	}

	/**
	 * Gets the value of the inline property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isInline() {
		return inline;
	}

	/**
	 * Sets the value of the inline property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setInline(Boolean value) {
		this.inline = value;
	}

	/**
	 * Test for equality
	 * 
	 * @param mmt
	 *            - MappingModelType
	 * @return
	 */
	public boolean equals(MappingModelType mmt) {
		// This overloads rather than overrides Object.equals. Only inline, location and type are
		// compared; inlineModel and the annotations are ignored.
		if (null == this.inline) {
			if (null != mmt.isInline()) {
				return false;
			}
		} else {
			// This compares Boolean references, not values, so two equal but separately created
			// Boolean objects count as different. Values produced by Boolean.valueOf or autoboxing
			// share the same instance.
			if (mmt.isInline() != this.inline) {
				return false;
			}
		}
		if (null == this.location) {
			if (null != mmt.getLocation()) {
				return false;
			}
		} else {
			if (!(this.location.equals(mmt.getLocation()))) {
				return false;
			}
		}

		if (null == this.type) {
			if (null != mmt.getType()) {
				return false;
			}
		} else {
			// Enum constants are singletons, so equals here is identity.
			if (!this.type.equals(mmt.getType())) {
				return false;
			}
		}
		return true;
	}
}
