package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for segmentSourceType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="segmentSourceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="segname" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="data" use="required" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="dbname" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentSourceType", namespace = "http://www.ibm.com/ims/DBD")
public class SegmentSourceType {

	/**
	 * All three are required by the schema, but nothing here enforces that; each String or enum
	 * field is null until set.
	 */
	@XmlAttribute(required = true)
	protected String segname;
	@XmlAttribute(required = true)
	protected YesnoType data;
	@XmlAttribute(required = true)
	protected String dbname;

	/**
	 * Gets the value of the segname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSegname() {
		return segname;
	}

	/**
	 * Sets the value of the segname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSegname(String value) {
		this.segname = value;
	}

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getData() {
		// Returns null if data was never set; no default applies here, unlike the yes/no getters
		// elsewhere.
		return data;
	}

	/**
	 * Sets the value of the data property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setData(YesnoType value) {
		this.data = value;
	}

	/**
	 * Gets the value of the dbname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDbname() {
		// Returns null if dbname was never set.
		return dbname;
	}

	/**
	 * Sets the value of the dbname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDbname(String value) {
		this.dbname = value;
	}

}
