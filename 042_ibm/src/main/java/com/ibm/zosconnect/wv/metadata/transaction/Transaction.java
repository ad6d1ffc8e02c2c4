package com.ibm.zosconnect.wv.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="inputMessage" type="{http://www.ibm.com/ims/Transaction}messageType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="outputMessage" type="{http://www.ibm.com/ims/Transaction}messageType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="tranCode" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xmlSchemaVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"inputMessage",
		"outputMessage"
})
@XmlRootElement(name = "transaction", namespace = "http://www.ibm.com/ims/Transaction")
public class Transaction {
	/**
	 * Input message
	 */
	protected List<MessageType> inputMessage;
	/**
	 * Output message
	 */
	protected List<MessageType> outputMessage;
	/**
	 * Unique id
	 */
	@XmlAttribute(name = "id")
	protected BigInteger id;
	/**
	 * Transaction code
	 */
	@XmlAttribute(name = "tranCode", required = true)
	protected String tranCode;
	/**
	 * XML Schema Version
	 */
	@XmlAttribute(name = "xmlSchemaVersion")
	protected String xmlSchemaVersion;

	/**
	 * Gets the value of the inputMessage property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the inputMessage property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getInputMessage().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MessageType }
	 * 
	 * 
	 * @return
	 *     The value of the inputMessage property.
	 */
	public List<MessageType> getInputMessage() {
		// Lazily created, so an absent or empty inputMessage sequence reads as an empty list,
		// never null.
		if (this.inputMessage == null) {
			this.inputMessage = new ArrayList<MessageType>();
		}
		// Returns the live list. Adding to it is the only way to populate input messages, because
		// there is no setter.
		return this.inputMessage;
	}

	/**
	 * Gets the value of the outputMessage property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the outputMessage property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getOutputMessage().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MessageType }
	 * 
	 * 
	 * @return
	 *     The value of the outputMessage property.
	 */
	public List<MessageType> getOutputMessage() {
		// The lazy creation here mirrors inputMessage. Both lists may be empty at the same time.
		if (this.outputMessage == null) {
			this.outputMessage = new ArrayList<MessageType>();
		}
		// Element order in the list is kept as the order written out.
		return this.outputMessage;
	}

	/**
	 * Gets the value of the id property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 */
	public BigInteger getId() {
		return this.id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param id
	 *     allowed object is
	 *     {@link BigInteger }
	 */
	public void setId(BigInteger id) {
		this.id = id;
	}

	/**
	 * Gets the value of the tranCode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getTranCode() {
		// The schema requires this attribute, yet a Transaction built in code starts with it null.
		return this.tranCode;
	}

	/**
	 * Sets the value of the tranCode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setTranCode(String value) {
		// Null leaves the required tranCode attribute unset, which produces output that fails the
		// schema.
		this.tranCode = value;
	}

	/**
	 * Gets the value of the xmlSchemaVersion property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getXmlSchemaVersion() {
		return this.xmlSchemaVersion;
	}

	/**
	 * Sets the value of the xmlSchemaVersion property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}
}
