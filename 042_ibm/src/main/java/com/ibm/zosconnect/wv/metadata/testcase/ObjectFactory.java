package com.ibm.zosconnect.wv.metadata.testcase;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.ibm.zosconnect.wv.metadata.testcase package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this
 * class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
	/**
	 * The constant is static and is not used by any factory method.
	 */
	static final String copyright_notice = "Licensed Materials - Property of Acme Vendor 5655-CE3 (c) Copyright Acme Vendor 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.zosconnect.wv.metadata.testcase
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link InteractionProfile }
	 * 
	 */
	public InteractionProfile createInteractionProfile() {
		// The JAXB context finds these factory methods through the XmlRegistry annotation, so a
		// bound class without a create method here may not be known to a context built from the
		// package.
		return new InteractionProfile();
	}

	/**
	 * Create an instance of {@link InteractionType }
	 * 
	 */
	public InteractionType createInteractionType() {
		return new InteractionType();
	}

	/**
	 * Create an instance of {@link Testcase }
	 * 
	 */
	public Testcase createTestcase() {
		return new Testcase();
	}

	/**
	 * Create an instance of {@link IoMessagePairType }
	 * 
	 */
	public IoMessagePairType createIoMessagePairType() {
		return new IoMessagePairType();
	}

	/**
	 * Create an instance of {@link FieldValueType }
	 * 
	 */
	public FieldValueType createFieldValueType() {
		// FieldValueType is referenced in this package but is only seen here.
		return new FieldValueType();
	}

}
