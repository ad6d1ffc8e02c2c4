package com.ibm.zosconnect.api.mapping.jsd;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the com.ibm.zosconnect.api.mapping.jsd package.
 */
@XmlRegistry
public class ObjectFactory {
    
}
