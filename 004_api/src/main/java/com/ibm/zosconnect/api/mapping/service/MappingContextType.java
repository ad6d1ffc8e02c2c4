package com.ibm.zosconnect.api.mapping.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MappingContextType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingContextType")
public class MappingContextType extends MappingComponentType {

	@XmlAttribute(name = "basePath")
	protected String basePath;

	@XmlAttribute(name = "relativePath")
	protected String relativePath;

	@XmlAttribute(name = "method")
	protected String method;

	@XmlAttribute(name = "serviceName")
	protected String serviceName;

	/**
	 * Integer rather than int so an absent attribute stays null instead of becoming 0.
	 */
	@XmlAttribute(name = "defaultResponseCode")
	protected Integer defaultResponseCode;

	/**
	 * Gets the value of the basePath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBasePath() {
		return basePath;
	}

	/**
	 * Sets the value of the basePath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBasePath(String value) {
		this.basePath = value;
	}

	/**
	 * Gets the value of the relativePath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelativePath() {
		return relativePath;
	}

	/**
	 * Sets the value of the relativePath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelativePath(String value) {
		this.relativePath = value;
	}

	/**
	 * Gets the value of the method property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * Sets the value of the method property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMethod(String value) {
		this.method = value;
	}

	/**
	 * Gets the value of the serviceName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Sets the value of the serviceName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceName(String value) {
		this.serviceName = value;
	}

	/**
	 * Gets the value of the defaultResponseCode property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDefaultResponseCode() {
		return defaultResponseCode;
	}

	/**
	 * Sets the value of the defaultResponseCode property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDefaultResponseCode(Integer value) {
		this.defaultResponseCode = value;
	}

	/**
	 * Test for equality
	 * 
	 * @param mct
	 *            - MappingContextType
	 * @return
	 */
	public boolean equals(MappingContextType mct) {
		// This overloads rather than overrides Object.equals, so collections and hash maps never
		// call it. Each attribute matches when both are null or both are equal; a null argument
		// throws NullPointerException.
		if (null == this.basePath) {
			if (null != mct.getBasePath()) {
				return false;
			}
		} else {
			if (!this.basePath.equals(mct.getBasePath())) {
				return false;
			}
		}
		if (null == this.defaultResponseCode) {
			if (null != mct.getDefaultResponseCode()) {
				return false;
			}
		} else {
			// Integer is compared by value here; using == would only match small cached values.
			if (!this.defaultResponseCode.equals(mct.getDefaultResponseCode())) {
				return false;
			}
		}
		if (null == this.method) {
			if (null != mct.getMethod()) {
				return false;
			}
		} else {
			if (!this.method.equals(mct.getMethod())) {
				return false;
			}
		}
		if (null == this.relativePath) {
			if (null != mct.getRelativePath()) {
				return false;
			}
		} else {
			if (!this.relativePath.equals(mct.getRelativePath())) {
				return false;
			}
		}
		if (null == this.serviceName) {
			if (null != mct.getServiceName()) {
				return false;
			}
		} else {
			if (!this.serviceName.equals(mct.getServiceName())) {
				return false;
			}
		}
		return true;
	}
}
