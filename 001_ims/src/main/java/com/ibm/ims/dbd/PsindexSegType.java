package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for psindexSegType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="psindexSegType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="maxBytes" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="freq" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "psindexSegType", namespace = "http://www.ibm.com/ims/DBD")
public class PsindexSegType {

	/**
	 * A primitive int cannot record absence, so a missing maxBytes reads as 0 rather than failing.
	 */
	@XmlAttribute(required = true)
	protected int maxBytes;
	/**
	 * Optional; null when absent, and no default is supplied.
	 */
	@XmlAttribute
	protected BigDecimal freq;

	/**
	 * Gets the value of the maxBytes property.
	 * 
	 */
	public int getMaxBytes() {
		// Returns 0 both when the attribute was 0 and when it was missing.
		return maxBytes;
	}

	/**
	 * Sets the value of the maxBytes property.
	 * 
	 */
	public void setMaxBytes(int value) {
		this.maxBytes = value;
	}

	/**
	 * Gets the value of the freq property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getFreq() {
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
