/*
 * Describes a field by its name and DEFAULT value for XML binding. It has no accessors, so JAXB
 * reads and writes the private fields directly.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="fieldAttribute")
public class GatewayFieldAttribute{

	@XmlTransient
	final static String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	@XmlElement(required=true)
	private String name;
	@XmlElement(required=true)
	private String DEFAULT;
	
	@XmlElement(required=true)
	private final static boolean readonly = false;
}
