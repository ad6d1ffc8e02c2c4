package com.ibm.zosconnect.wv.metadata.testcase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ioMessagePairType complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ioMessagePairType", propOrder = { "interaction", "fieldValue" })
public class IoMessagePairType {
	// The static constant is not part of the XML content.
	static final String copyright_notice = "Licensed Materials - Property of Acme Vendor 5655-CE3 (c) Copyright Acme Vendor 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";
	// With no annotation, field-access binding maps this field to a child element named
	// interaction, and propOrder writes it before every fieldValue element.
	protected InteractionType interaction;
	// Each list entry marshals as a separate repeated fieldValue element, in list order.
	protected List<FieldValueType> fieldValue;
	// The message id attributes are unbounded BigInteger values and are null when absent.
	@XmlAttribute(name = "inputMessageId")
	protected BigInteger inputMessageId;
	@XmlAttribute(name = "outputMessageId")
	protected BigInteger outputMessageId;
	@XmlAttribute(name = "tranId")
	protected BigInteger tranId;
	@XmlAttribute(name = "name")
	protected String name;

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
	 * Gets the value of the fieldValue property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB
	 * object. This is why there is not a <CODE>set</CODE> method for the fieldValue property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFieldValue().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FieldValueType }
	 * 
	 * 
	 */
	public List<FieldValueType> getFieldValue() {
		// The list is created on first access, so callers never receive null; an empty list
		// marshals as no fieldValue elements at all.
		if (fieldValue == null) {
			fieldValue = new ArrayList<FieldValueType>();
		}
		// The field itself is returned, so any change a caller makes to the list goes straight
		// into the marshalled content.
		return this.fieldValue;
	}

	/**
	 * Gets the value of the inputMessageId property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInputMessageId() {
		return inputMessageId;
	}

	/**
	 * Sets the value of the inputMessageId property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setInputMessageId(BigInteger value) {
		this.inputMessageId = value;
	}

	/**
	 * Gets the value of the outputMessageId property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getOutputMessageId() {
		return outputMessageId;
	}

	/**
	 * Sets the value of the outputMessageId property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setOutputMessageId(BigInteger value) {
		this.outputMessageId = value;
	}

	/**
	 * Gets the value of the tranId property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTranId() {
		return tranId;
	}

	/**
	 * Sets the value of the tranId property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setTranId(BigInteger value) {
		this.tranId = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

}
