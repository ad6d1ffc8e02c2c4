package com.ibm.zosconnect.wv.metadata.testcase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "interaction" })
@XmlRootElement(name = "interactionProfile")
public class InteractionProfile {
	// This constant has no XML annotation and is static, so field-access binding never reads or
	// writes it.
	static final String copyright_notice = "Licensed Materials - Property of Acme Vendor 5655-CE3 (c) Copyright Acme Vendor 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";
	// Because the element is required, a schema-validating marshal or unmarshal fails when this is
	// null; plain JAXB without a schema still accepts a null value.
	@XmlElement(required = true)
	protected InteractionType interaction;
	// An attribute is optional here, so an absent xmlSchemaVersion unmarshals as null.
	@XmlAttribute(name = "xmlSchemaVersion")
	protected String xmlSchemaVersion;

	/**
	 * Gets the value of the interaction property.
	 * 
	 * @return possible object is {@link InteractionType }
	 * 
	 */
	public InteractionType getInteraction() {
		return interaction;
	}

	/**
	 * Sets the value of the interaction property.
	 * 
	 * @param value
	 *            allowed object is {@link InteractionType }
	 * 
	 */
	public void setInteraction(InteractionType value) {
		this.interaction = value;
	}

	/**
	 * Gets the value of the xmlSchemaVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlSchemaVersion() {
		return xmlSchemaVersion;
	}

	/**
	 * Sets the value of the xmlSchemaVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}

}
