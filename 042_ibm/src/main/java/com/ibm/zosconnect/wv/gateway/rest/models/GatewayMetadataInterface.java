/*
 * Carries a named metadata definition together with its service interface and a version number. It
 * is the only model in this package marked as an XML root element, so it can be marshalled on its
 * own as a metadataDefinition document.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterface;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="metadataDefinition")
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name="metadataDefinition")
public class GatewayMetadataInterface {

	@XmlTransient
	final static String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";
	
	@XmlElement(required=true)
	private String metadataName;
	
	@XmlElement(required=true)
	private ServiceInterface serviceInterface;
	
	// Primitive int, so an unset version reads and serializes as 0.
	private int version;

	public int getVersion() {
		return version;
	}

	public String getMetadataName() {
		return metadataName;
	}

	public ServiceInterface getServiceInterface() {
		return serviceInterface;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	
	public void setMetadataName(String metadataName) {
		this.metadataName = metadataName;
	}

	public void setServiceInterface(ServiceInterface serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	@Override
	public String toString() {
		// The value printed after fieldAttributes= is the service interface, so look for it under
		// that label in logs.
		return "GatewayMetadataInterface [fieldAttributes=" + serviceInterface
				+ ",metadataName=" + metadataName
				+ ",version=" + version 
				+ "]";
	}
	
}
