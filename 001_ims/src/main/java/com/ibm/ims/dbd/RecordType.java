package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for recordType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="recordType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="reclen1" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="reclen2" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordType", namespace = "http://www.ibm.com/ims/DBD")
public class RecordType {

	/**
	 * Both lengths are primitive ints, so an omitted attribute reads as 0; no check ties reclen1
	 * to reclen2.
	 */
	@XmlAttribute(required = true)
	protected int reclen1;
	@XmlAttribute(required = true)
	protected int reclen2;

	/**
	 * Gets the value of the reclen1 property.
	 * 
	 */
	public int getReclen1() {
		// Returns 0 when the attribute was missing, which looks the same as an explicit 0.
		return reclen1;
	}

	/**
	 * Sets the value of the reclen1 property.
	 * 
	 */
	public void setReclen1(int value) {
		this.reclen1 = value;
	}

	/**
	 * Gets the value of the reclen2 property.
	 * 
	 */
	public int getReclen2() {
		// Returns 0 when the attribute was missing, which looks the same as an explicit 0.
		return reclen2;
	}

	/**
	 * Sets the value of the reclen2 property.
	 * 
	 */
	public void setReclen2(int value) {
		this.reclen2 = value;
	}

}
