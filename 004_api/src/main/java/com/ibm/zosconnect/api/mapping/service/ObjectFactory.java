/*
 * Registry that JAXB uses to find and create the mapping classes, with one factory method per
 * class, each returning a new instance. A JAXBContext built on this package reaches the whole
 * object graph through it.
 */
package com.ibm.zosconnect.api.mapping.service;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	/**
	 * This is the root element type. Its responseMessages list and its inherited annotation list
	 * start out null and are created on first call to their getters.
	 */
	public ZosConnectServiceMapping createZosConnectServiceMapping() {
		return new ZosConnectServiceMapping();
	}

	public MappingComponentType createMappingComponentType() {
		return new MappingComponentType();
	}

	public AnnotationType createAnnotationType() {
		return new AnnotationType();
	}

	public MappingContextType createMappingContextType() {
		return new MappingContextType();
	}

	public RequestMessageType createRequestMessageType() {
		return new RequestMessageType();
	}

	public ResponseMessageType createResponseMessageType() {
		return new ResponseMessageType();
	}

	public MappingModelType createMappingModelType() {
		return new MappingModelType();
	}

	public MappingMessageType createMappingMessageType() {
		return new MappingMessageType();
	}
}
