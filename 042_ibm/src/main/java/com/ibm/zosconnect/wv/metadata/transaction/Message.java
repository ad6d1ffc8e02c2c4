package com.ibm.zosconnect.wv.metadata.transaction;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{http://www.ibm.com/ims/Transaction}message"/>
 *       &lt;/sequence>
 *       &lt;attribute name="transactionCode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="messageName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="direction" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="messageVersion" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="modifiedBy" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="modifiedTime" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="serviceType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"message"
})
@XmlRootElement(name = "message", namespace = "http://www.ibm.com/ims/Transaction")
public class Message {
	/**
	 * Message Representation
	 */
	@XmlElement(required = true)
	protected MessageType message;

	/**
	 * Transaction code
	 */
	@XmlAttribute(name = "transactionCode")
	protected String transactionCode;
	/**
	 * Message name
	 */
	@XmlAttribute(name = "messageName")
	protected String messageName;
	/**
	 * Direction
	 */
	@XmlAttribute(name = "direction")
	protected BigInteger direction;
	/**
	 * Message version
	 */
	@XmlAttribute(name = "messageVersion")
	protected BigInteger messageVersion;
	/**
	 * Version
	 */
	@XmlAttribute(name = "version")
	protected BigInteger version;
	/**
	 * Modified by
	 */
	@XmlAttribute(name = "modifiedBy")
	protected String modifiedBy;
	/**
	 * Modified time
	 */
	@XmlAttribute(name = "modifiedTime")
	protected Long modifiedTime;
	/**
	 * Service type
	 */
	@XmlAttribute(name = "serviceType")
	protected String serviceType;

	/**
	 * Gets the value of the message property.
	 *
	 * @return
	 *     possible object is
	 *     {@link MessageType }
	 */
	public MessageType getMessage() {
		// The schema marks this element required, but the getter can still return null on an
		// object built in code before setMessage is called.
		return this.message;
	}

	/**
	 * Sets the value of the message property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link MessageType }
	 */
	public void setMessage(MessageType value) {
		// Marshalling with a null message yields a document that fails the schema's
		// required-element rule.
		this.message = value;
	}

	/**
	 * Gets the value of the transactionCode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getTransactionCode() {
		return this.transactionCode;
	}

	/**
	 * Sets the value of the transactionCode property.
	 *
	 * @param transactionCode
	 *     allowed object is
	 *     {@link String }
	 */
	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	/**
	 * Gets the value of the messageName property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getMessageName() {
		return this.messageName;
	}

	/**
	 * Sets the value of the messageName property.
	 *
	 * @param messageName
	 *     allowed object is
	 *     {@link String }
	 */
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	/**
	 * Gets the value of the direction property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 */
	public BigInteger getDirection() {
		// Direction is an unbounded BigInteger attribute. This class assigns no meaning to
		// particular values and checks no range.
		return this.direction;
	}

	/**
	 * Sets the value of the direction property.
	 *
	 * @param direction
	 *     allowed object is
	 *     {@link BigInteger }
	 */
	public void setDirection(BigInteger direction) {
		this.direction = direction;
	}

	/**
	 * Gets the value of the messageVersion property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 */
	public BigInteger getMessageVersion() {
		// Null when the messageVersion attribute is absent. This is independent of the version
		// attribute.
		return this.messageVersion;
	}

	/**
	 * Sets the value of the messageVersion property.
	 *
	 * @param messageVersion
	 *     allowed object is
	 *     {@link BigInteger }
	 */
	public void setMessageVersion(BigInteger messageVersion) {
		this.messageVersion = messageVersion;
	}

	/**
	 * Gets the value of the version property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 */
	public BigInteger getVersion() {
		// This is a separate attribute from messageVersion, and the two are not kept in sync here.
		return this.version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param version
	 *     allowed object is
	 *     {@link BigInteger }
	 */
	public void setVersion(BigInteger version) {
		this.version = version;
	}

	/**
	 * Gets the value of the modifiedBy property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getModifiedBy() {
		return this.modifiedBy;
	}

	/**
	 * Sets the value of the modifiedBy property.
	 *
	 * @param modifiedBy
	 *     allowed object is
	 *     {@link String }
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/**
	 * Gets the value of the modifiedTime property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Long }
	 */
	public Long getModifiedTime() {
		// Boxed Long so that an absent modifiedTime attribute reads as null rather than 0.
		return this.modifiedTime;
	}

	/**
	 * Sets the value of the modifiedTime property.
	 *
	 * @param modifiedTime
	 *     allowed object is
	 *     {@link Long }
	 */
	public void setModifiedTime(Long modifiedTime) {
		// Passing null omits the modifiedTime attribute on output.
		this.modifiedTime = modifiedTime;
	}

	/**
	 * Gets the value of the serviceType property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getServiceType() {
		return this.serviceType;
	}

	/**
	 * Sets the value of the serviceType property.
	 *
	 * @param serviceType
	 *     allowed object is
	 *     {@link String }
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
}
