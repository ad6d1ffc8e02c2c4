package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for phdamAndPhidamPointerType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="phdamAndPhidamPointerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="physicalPointer" type="{http://www.ibm.com/ims/DBD}phdamAndPhidamPhysicalPointerType" />
 *       &lt;attribute name="lparnt" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="paired" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamAndPhidamPointerType", namespace = "http://www.ibm.com/ims/DBD")
public class PhdamAndPhidamPointerType {

	/**
	 * Attributes left absent in the XML stay null here, because no getter in this class supplies a
	 * default.
	 */
	@XmlAttribute
	protected PhdamAndPhidamPhysicalPointerType physicalPointer;
	@XmlAttribute
	protected YesnoType lparnt;
	@XmlAttribute
	protected YesnoType paired;

	/**
	 * Gets the value of the physicalPointer property.
	 * 
	 * @return possible object is {@link PhdamAndPhidamPhysicalPointerType }
	 * 
	 */
	public PhdamAndPhidamPhysicalPointerType getPhysicalPointer() {
		// Returns null when the attribute was absent, unlike the osAccess, password and datxexit
		// getters in PhdamType, which fall back to a default.
		return physicalPointer;
	}

	/**
	 * Sets the value of the physicalPointer property.
	 * 
	 * @param value
	 *            allowed object is {@link PhdamAndPhidamPhysicalPointerType }
	 * 
	 */
	public void setPhysicalPointer(PhdamAndPhidamPhysicalPointerType value) {
		this.physicalPointer = value;
	}

	/**
	 * Gets the value of the lparnt property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getLparnt() {
		// Returns null when lparnt was not given; callers must handle that as a separate case from
		// N.
		return lparnt;
	}

	/**
	 * Sets the value of the lparnt property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setLparnt(YesnoType value) {
		this.lparnt = value;
	}

	/**
	 * Gets the value of the paired property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getPaired() {
		// Returns null when paired was not given.
		return paired;
	}

	/**
	 * Sets the value of the paired property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setPaired(YesnoType value) {
		this.paired = value;
	}

}
