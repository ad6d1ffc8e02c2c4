package com.ibm.zosconnect.wv.metadata.testcase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ioMessagePair" })
@XmlRootElement(name = "testcase")
public class Testcase {
	// The constant is static, so it never appears in the testcase XML.
	static final String copyright_notice = "Licensed Materials - Property of Acme Vendor 5655-CE3 (c) Copyright Acme Vendor 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";
	// Each IoMessagePairType in the list is written as a repeated ioMessagePair element, in list
	// order.
	protected List<IoMessagePairType> ioMessagePair;
	// The id is unbounded and is null when the attribute is absent.
	@XmlAttribute(name = "id")
	protected BigInteger id;
	@XmlAttribute(name = "xmlSchemaVersion")
	protected String xmlSchemaVersion;

	/**
	 * Gets the value of the ioMessagePair property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the ioMessagePair property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getIoMessagePair().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link IoMessagePairType }
	 * 
	 * 
	 */
	public List<IoMessagePairType> getIoMessagePair() {
		// Creating the list on demand means an unmarshalled testcase with no pairs still returns
		// an empty list, not null.
		if (ioMessagePair == null) {
			ioMessagePair = new ArrayList<IoMessagePairType>();
		}
		// This returns the live list rather than a copy, which is why the class has no setter for
		// it.
		return this.ioMessagePair;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setId(BigInteger value) {
		this.id = value;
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
