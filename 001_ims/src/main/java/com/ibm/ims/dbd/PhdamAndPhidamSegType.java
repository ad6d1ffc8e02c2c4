package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for phdamAndPhidamSegType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="phdamAndPhidamSegType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="exitContainer" type="{http://www.ibm.com/ims/DBD}exitContainerType" minOccurs="0"/>
 *         &lt;element name="segExitNone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bytes" type="{http://www.ibm.com/ims/DBD}minAndMaxBytesType"/>
 *         &lt;element name="rules" type="{http://www.ibm.com/ims/DBD}rulesType" minOccurs="0"/>
 *         &lt;element name="comprtn" type="{http://www.ibm.com/ims/DBD}comprtnType" minOccurs="0"/>
 *         &lt;element name="logicalParent" type="{http://www.ibm.com/ims/DBD}logicalParentType" minOccurs="0"/>
 *         &lt;element name="pointer" type="{http://www.ibm.com/ims/DBD}phdamAndPhidamPointerType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="dsgroup" type="{http://www.ibm.com/ims/DBD}dsgroupType" />
 *       &lt;attribute name="physicalChildPointer" type="{http://www.ibm.com/ims/DBD}physicalChildPointerType" />
 *       &lt;attribute name="freq" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamAndPhidamSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
		"exitContainer", "segExitNone", "bytes", "rules", "comprtn", "logicalParent", "pointer" })
public class PhdamAndPhidamSegType {

	// Field order in propOrder fixes the element order on output, so new elements must also be
	// added to propOrder.
	protected ExitContainerType exitContainer;
	// Held as a JAXBElement so an empty or nil segExitNone element can be told apart from an
	// absent one, which stays null here.
	@XmlElementRef(name = "segExitNone", type = JAXBElement.class)
	protected JAXBElement<String> segExitNone;
	// Required by the schema, but nothing in this class enforces it: bytes is null until set or
	// unmarshalled.
	@XmlElement(required = true)
	protected MinAndMaxBytesType bytes;
	protected RulesType rules;
	protected ComprtnType comprtn;
	protected LogicalParentType logicalParent;
	// Optional elements (exitContainer, rules, comprtn, logicalParent, pointer) are null when
	// absent.
	protected PhdamAndPhidamPointerType pointer;
	@XmlAttribute
	protected DsgroupType dsgroup;
	@XmlAttribute
	protected PhysicalChildPointerType physicalChildPointer;
	@XmlAttribute
	protected BigDecimal freq;

	/**
	 * Gets the value of the exitContainer property.
	 * 
	 * @return possible object is {@link ExitContainerType }
	 * 
	 */
	public ExitContainerType getExitContainer() {
		return exitContainer;
	}

	/**
	 * Sets the value of the exitContainer property.
	 * 
	 * @param value
	 *            allowed object is {@link ExitContainerType }
	 * 
	 */
	public void setExitContainer(ExitContainerType value) {
		this.exitContainer = value;
	}

	/**
	 * Gets the value of the segExitNone property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 * 
	 */
	public JAXBElement<String> getSegExitNone() {
		// Returns null when the element was absent; the string content is read through getValue()
		// on the returned wrapper.
		return segExitNone;
	}

	/**
	 * Sets the value of the segExitNone property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}{@link String }
	 *            {@code >}
	 * 
	 */
	public void setSegExitNone(JAXBElement<String> value) {
		// Pass a JAXBElement named segExitNone in the DBD namespace; a plain string cannot be
		// stored here.
		this.segExitNone = value;
	}

	/**
	 * Gets the value of the bytes property.
	 * 
	 * @return possible object is {@link MinAndMaxBytesType }
	 * 
	 */
	public MinAndMaxBytesType getBytes() {
		// May be null on an object built in code, even though the schema requires bytes.
		return bytes;
	}

	/**
	 * Sets the value of the bytes property.
	 * 
	 * @param value
	 *            allowed object is {@link MinAndMaxBytesType }
	 * 
	 */
	public void setBytes(MinAndMaxBytesType value) {
		this.bytes = value;
	}

	/**
	 * Gets the value of the rules property.
	 * 
	 * @return possible object is {@link RulesType }
	 * 
	 */
	public RulesType getRules() {
		return rules;
	}

	/**
	 * Sets the value of the rules property.
	 * 
	 * @param value
	 *            allowed object is {@link RulesType }
	 * 
	 */
	public void setRules(RulesType value) {
		this.rules = value;
	}

	/**
	 * Gets the value of the comprtn property.
	 * 
	 * @return possible object is {@link ComprtnType }
	 * 
	 */
	public ComprtnType getComprtn() {
		return comprtn;
	}

	/**
	 * Sets the value of the comprtn property.
	 * 
	 * @param value
	 *            allowed object is {@link ComprtnType }
	 * 
	 */
	public void setComprtn(ComprtnType value) {
		this.comprtn = value;
	}

	/**
	 * Gets the value of the logicalParent property.
	 * 
	 * @return possible object is {@link LogicalParentType }
	 * 
	 */
	public LogicalParentType getLogicalParent() {
		return logicalParent;
	}

	/**
	 * Sets the value of the logicalParent property.
	 * 
	 * @param value
	 *            allowed object is {@link LogicalParentType }
	 * 
	 */
	public void setLogicalParent(LogicalParentType value) {
		this.logicalParent = value;
	}

	/**
	 * Gets the value of the pointer property.
	 * 
	 * @return possible object is {@link PhdamAndPhidamPointerType }
	 * 
	 */
	public PhdamAndPhidamPointerType getPointer() {
		return pointer;
	}

	/**
	 * Sets the value of the pointer property.
	 * 
	 * @param value
	 *            allowed object is {@link PhdamAndPhidamPointerType }
	 * 
	 */
	public void setPointer(PhdamAndPhidamPointerType value) {
		this.pointer = value;
	}

	/**
	 * Gets the value of the dsgroup property.
	 * 
	 * @return possible object is {@link DsgroupType }
	 * 
	 */
	public DsgroupType getDsgroup() {
		return dsgroup;
	}

	/**
	 * Sets the value of the dsgroup property.
	 * 
	 * @param value
	 *            allowed object is {@link DsgroupType }
	 * 
	 */
	public void setDsgroup(DsgroupType value) {
		this.dsgroup = value;
	}

	/**
	 * Gets the value of the physicalChildPointer property.
	 * 
	 * @return possible object is {@link PhysicalChildPointerType }
	 * 
	 */
	public PhysicalChildPointerType getPhysicalChildPointer() {
		return physicalChildPointer;
	}

	/**
	 * Sets the value of the physicalChildPointer property.
	 * 
	 * @param value
	 *            allowed object is {@link PhysicalChildPointerType }
	 * 
	 */
	public void setPhysicalChildPointer(PhysicalChildPointerType value) {
		this.physicalChildPointer = value;
	}

	/**
	 * Gets the value of the freq property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getFreq() {
		// Returns null when freq is absent; no default value is applied.
		return freq;
	}

	/**
	 * Sets the value of the freq property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
