package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for psindexType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="psindexType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="osAccess" type="{http://www.ibm.com/ims/DBD}vsamOSAccessType" />
 *       &lt;attribute name="password" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="datxexit" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="prot" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="psname" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "psindexType", namespace = "http://www.ibm.com/ims/DBD")
public class PsindexType {

	/**
	 * Typed as VsamOSAccessType, not the VoOSAccessType used by PhdamType and PhidamType.
	 */
	@XmlAttribute
	protected VsamOSAccessType osAccess;
	@XmlAttribute
	protected YesnoType password;
	@XmlAttribute
	protected YesnoType datxexit;
	@XmlAttribute
	protected YesnoType prot;
	@XmlAttribute
	protected String psname;

	/**
	 * Gets the value of the osAccess property.
	 * 
	 * @return possible object is {@link VsamOSAccessType }
	 * 
	 */
	public VsamOSAccessType getOsAccess() {
		// Absent osAccess reads as VSAM; the default is not stored, so it is also not marshalled.
		if (osAccess == null) {
			return VsamOSAccessType.VSAM;
		} else {
			return osAccess;
		}
	}

	/**
	 * Sets the value of the osAccess property.
	 * 
	 * @param value
	 *            allowed object is {@link VsamOSAccessType }
	 * 
	 */
	public void setOsAccess(VsamOSAccessType value) {
		this.osAccess = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getPassword() {
		// Absent password reads as N.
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
		// Absent datxexit reads as N.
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
	 * Gets the value of the prot property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getProt() {
		// Absent prot reads as N; setProt(null) restores that default.
		if (prot == null) {
			return YesnoType.N;
		} else {
			return prot;
		}
	}

	/**
	 * Sets the value of the prot property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setProt(YesnoType value) {
		this.prot = value;
	}

	/**
	 * Gets the value of the psname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPsname() {
		// Returns null when psname is absent; no default is applied.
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
