/*
 * Wraps a Properties result as a gateway entity named "output". This class has no NON_NULL
 * setting, so Jackson writes a null output as an explicit null.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.zosconnect.wv.gateway.models.GatewayEntity;

import java.util.Properties;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "output")
public class GatewayGenericOutput<T> extends GatewayEntity {

	@XmlTransient
	final static String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	private Properties output;

	public GatewayGenericOutput(Properties output) {
		this.output = output;
	}

	/**
	 * Leaves output null, so getOutput returns null until another instance is built with the
	 * one-argument constructor.
	 */
	public GatewayGenericOutput() {
		;
	}

	@JsonIgnore
	@Override
	public String getEntityKey() {
		return "";
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return "output";
	}
	
	/**
	 * Returns the stored Properties itself, so a caller's edits change this output.
	 */
	public Properties getOutput() {
		return this.output;
	}
	
	@Override
	public Set<String> shallowFields() {
		Set<String> ret = super.shallowFields();
		
		ret.add("output");
		
		return ret;
	}

}
