/*
 * Holds one named, typed provider setting, with no setters. SARGenerator.save reads these from the
 * plugin and turns each one's type constant name and the value's toString() into a manifest
 * property.
 */
package com.ibm.zosconnect.buildtoolkit;

public class ProviderProperty {
	
	static final String copyright_notice = 
		"Licensed Materials - Property of Acme Inc. 5655-CE3 "
			+"(c) Copyright Acme Inc. 2016, 2017 All Rights Reserved. "
			    +"US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			    +"by GSA ADP Schedule Contract with Acme Inc.";
	
	/**
	 * Constant names must match ZosConnectServiceArchiveProperty.DataType names, because save maps
	 * them with valueOf.
	 */
	public enum ProviderPropertyType { BOOLEAN, BYTE, CHARACTER, DOUBLE, FLOAT, INTEGER, LONG, SHORT, STRING };
 	
	private String name = null;
	private ProviderPropertyType type = null;
	private Object value = null;
	
	public ProviderProperty(String name, ProviderPropertyType type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}
	
	public String getName() {		
		return name;
	}
	
	public ProviderPropertyType getType() {
		return type;
	}
	
	public Object getValue() {
		return value;
	}
	
}
