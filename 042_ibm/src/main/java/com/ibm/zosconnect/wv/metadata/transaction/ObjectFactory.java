package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface  generated in the com.ibm.zosconnect.wv.metadata.transaction
 * package.
 * <p>An ObjectFactory allows you to programatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing
 * the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances
	 * of schema derived classes for package: com.ibm.zosconnect.wv.metadata.transaction
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Message }
	 * 
	 */
	public Message createMessage() {
		// Each factory method returns a fresh, empty instance with every field null. Nothing is
		// shared between calls.
		return new Message();
	}

	/**
	 * Create an instance of {@link MessageType }
	 * 
	 */
	public MessageType createMessageType() {
		// The MessageType returned here is the type used inside Message and in Transaction's
		// message lists.
		return new MessageType();
	}

	/**
	 * Create an instance of {@link Transaction }
	 * 
	 */
	public Transaction createTransaction() {
		// Transaction requires tranCode per the schema, but the new instance leaves it null until
		// set.
		return new Transaction();
	}

	/**
	 * Create an instance of {@link MarshallerType }
	 * 
	 */
	public MarshallerType createMarshallerType() {
		return new MarshallerType();
	}

	/**
	 * Create an instance of {@link FieldType }
	 * 
	 */
	public FieldType createFieldType() {
		return new FieldType();
	}

	/**
	 * Create an instance of {@link ApplicationDatatypeType }
	 * 
	 */
	public ApplicationDatatypeType createApplicationDatatypeType() {
		return new ApplicationDatatypeType();
	}

	/**
	 * Create an instance of {@link SegmentType }
	 * 
	 */
	public SegmentType createSegmentType() {
		return new SegmentType();
	}

}
