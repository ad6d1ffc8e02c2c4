package com.ibm.zosconnect.wv.metadata.message.overlay;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * __element interface in the
 * com.ibm.zosconnect.wv.metadata.message.overlay package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, __element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Unused at runtime.
     */
    static final String copyright_notice =
            "Licensed Materials - Property of IBM "
                    + "5655-CE3 (c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
                    + "by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.ibm.zosconnect.wv.metadata.message.overlay
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceInterface }
     * 
     */
    public ServiceInterface createServiceInterface() {
        // JAXB uses this registry to create instances while unmarshalling this package.
        return new ServiceInterface();
    }

    /**
     * Create an instance of {@link MessageInterfaceType }
     * 
     */
    public MessageInterfaceType createMessageInterfaceType() {
        return new MessageInterfaceType();
    }

    /**
     * Create an instance of {@link InterfaceFieldType }
     * 
     */
    public InterfaceFieldType createInterfaceFieldType() {
        // Nested InterfaceFieldType children are created through this same method.
        return new InterfaceFieldType();
    }

    /**
     * Create an instance of {@link ServiceInterfaceSegmentType }
     * 
     */
    public ServiceInterfaceSegmentType createSegmentType() {
        // The method name differs from the class name but still returns this package's segment
        // type.
        return new ServiceInterfaceSegmentType();
    }

}
