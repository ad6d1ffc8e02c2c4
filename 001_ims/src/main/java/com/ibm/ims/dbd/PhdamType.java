package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for phdamType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="phdamType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="rmName" type="{http://www.ibm.com/ims/DBD}hdamAndPhdamRMNameType"/>
 *         &lt;element name="exitContainer" type="{http://www.ibm.com/ims/DBD}exitContainerType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="osAccess" type="{http://www.ibm.com/ims/DBD}voOSAccessType" />
 *       &lt;attribute name="password" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="datxexit" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="psname" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "rmName", "exitContainer" })
public class PhdamType {

	// Required by the schema, yet left null until it is set or unmarshalled.
	@XmlElement(required = true)
	protected HdamAndPhdamRMNameType rmName;
	protected ExitContainerType exitContainer;
	// The raw field stays null when the attribute is absent, so marshalling leaves it out even
	// though the getter reports a default.
	@XmlAttribute
	protected VoOSAccessType osAccess;
	@XmlAttribute
	protected YesnoType password;
	@XmlAttribute
	protected YesnoType datxexit;
	@XmlAttribute
	protected String psname;

	/**
	 * Gets the value of the rmName property.
	 * 
	 * @return possible object is {@link HdamAndPhdamRMNameType }
	 * 
	 */
	public HdamAndPhdamRMNameType getRmName() {
		return rmName;
	}

	/**
	 * Sets the value of the rmName property.
	 * 
	 * @param value
	 *            allowed object is {@link HdamAndPhdamRMNameType }
	 * 
	 */
	public void setRmName(HdamAndPhdamRMNameType value) {
		this.rmName = value;
	}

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
	 * Gets the value of the osAccess property.
	 * 
	 * @return possible object is {@link VoOSAccessType }
	 * 
	 */
	public VoOSAccessType getOsAccess() {
		// Absent osAccess reads as VSAM; the default is applied only on read and is never stored
		// in the field.
		if (osAccess == null) {
			return VoOSAccessType.VSAM;
		} else {
			return osAccess;
		}
	}

	/**
	 * Sets the value of the osAccess property.
	 * 
	 * @param value
	 *            allowed object is {@link VoOSAccessType }
	 * 
	 */
	public void setOsAccess(VoOSAccessType value) {
		this.osAccess = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getPassword() {
		// Absent password reads as N; setting null brings back the default.
		if (password == null) {
			return YesnoType.N;
		} else {
			return password;
		}
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setPassword(YesnoType value) {
		this.password = value;
	}

	/**
	 * Gets the value of the datxexit property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getDatxexit() {
		// Absent datxexit reads as N, so getters cannot show whether the attribute was given
		// explicitly.
		if (datxexit == null) {
			return YesnoType.N;
		} else {
			return datxexit;
		}
	}

	/**
	 * Sets the value of the datxexit property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setDatxexit(YesnoType value) {
		this.datxexit = value;
	}

	/**
	 * Gets the value of the psname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPsname() {
		// psname has no default and returns null when absent.
		return psname;
	}

	/**
	 * Sets the value of the psname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPsname(String value) {
		this.psname = value;
	}

}
