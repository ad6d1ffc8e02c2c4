package com.ibm.zosconnect.wv.gateway.rest.models;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The JAXB registry of the gateway REST models, so that a JAXB context can be made for this
 * package by its name. It holds the factory methods of the service definition (bin/&lt;service&gt;.xml)
 * and its interfaces. The transaction message is left out: it carries the message model, whose
 * types share the namespace and type names of the interface overlay, so the two cannot be in one
 * context.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Creates a new ObjectFactory.
     */
    public ObjectFactory() {
    }

    /**
     * Creates an instance of {@link GatewayService}.
     *
     * @return a new, empty service
     */
    public GatewayService createGatewayService() {
        // Creating a JAXB context by package name picks up types through these methods. A new root
        // type needs its own create method here.
        return new GatewayService();
    }

    /**
     * Creates an instance of {@link GatewayMetadataInterface}.
     *
     * @return a new, empty metadata definition
     */
    public GatewayMetadataInterface createGatewayMetadataInterface() {
        return new GatewayMetadataInterface();
    }
}
