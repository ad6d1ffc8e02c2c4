package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for rmNameSubOptions.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="rmNameSubOptions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="anchorPoints" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxRBN" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="bytes" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rmNameSubOptions", namespace = "http://www.ibm.com/ims/DBD")
public class RmNameSubOptions {

	/**
	 * All three are required primitive ints: a missing attribute silently reads as 0, and no range
	 * or cross-field check is made here.
	 */
	@XmlAttribute(required = true)
	protected int anchorPoints;
	@XmlAttribute(required = true)
	protected int maxRBN;
	@XmlAttribute(required = true)
	protected int bytes;

	/**
	 * Gets the value of the anchorPoints property.
	 * 
	 */
	public int getAnchorPoints() {
		return anchorPoints;
	}

	/**
	 * Sets the value of the anchorPoints property.
	 * 
	 */
	public void setAnchorPoints(int value) {
		this.anchorPoints = value;
	}

	/**
	 * Gets the value of the maxRBN property.
	 * 
	 */
	public int getMaxRBN() {
		// Returns 0 if maxRBN was missing.
		return maxRBN;
	}

	/**
	 * Sets the value of the maxRBN property.
	 * 
	 */
	public void setMaxRBN(int value) {
		this.maxRBN = value;
	}

	/**
	 * Gets the value of the bytes property.
	 * 
	 */
	public int getBytes() {
		// Returns 0 if bytes was missing.
		return bytes;
	}

	/**
	 * Sets the value of the bytes property.
	 * 
	 */
	public void setBytes(int value) {
		this.bytes = value;
	}

}
