/*
 * Extends the standard QName with a flag saying whether the name is an XML attribute rather than
 * an element. Equality and hashing stay those of QName, which compare only namespace URI and local
 * part, so the flag and prefix do not affect them.
 */
package com.ibm.zosconnect.ui.common.util.xsd.walker;

import javax.xml.namespace.QName;

/**
 * ZosConnectXsdXmlQName presents an object that represents a qualified name (as in xml element or attribute)
 */
@SuppressWarnings("serial")
public class ZosConnectXsdXmlQName extends QName implements Cloneable {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
											"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "+ //$NON-NLS-1$
											"US Government Users Restricted Rights - Use, duplication or disclosure restricted "+ //$NON-NLS-1$
											"by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Set once in each constructor and never changed afterwards.
	 */
	private boolean isXmlAttribute = false;

	public ZosConnectXsdXmlQName(String namespaceURI, String localPart, String prefix, boolean isXmlAttribute) {
		super(namespaceURI, localPart, prefix);
		this.isXmlAttribute = isXmlAttribute;
	}
	
	public ZosConnectXsdXmlQName(String namespaceURI, String localPart, boolean isXmlAttribute) {
		super(namespaceURI, localPart);
		this.isXmlAttribute = isXmlAttribute;
	}
	
	public ZosConnectXsdXmlQName(String localPart, boolean isXmlAttribute) {
		super(localPart);
		this.isXmlAttribute = isXmlAttribute;
	}

	/**
	 * Clone constructor: carries over namespace, local part, prefix and the attribute flag.
	 */
	private ZosConnectXsdXmlQName(ZosConnectXsdXmlQName toClone) {
		super(toClone.getNamespaceURI(), toClone.getLocalPart(), toClone.getPrefix());
		this.isXmlAttribute = toClone.isXmlAttribute;
	}
	
	public boolean isXmlAttribute() {
		return this.isXmlAttribute;
	}
	
	@Override
	public ZosConnectXsdXmlQName clone() {
		return new ZosConnectXsdXmlQName(this);
	}
	
}
