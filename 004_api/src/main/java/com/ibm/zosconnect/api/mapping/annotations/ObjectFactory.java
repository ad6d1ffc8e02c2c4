package com.ibm.zosconnect.api.mapping.annotations;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the com.ibm.zosconnect.api.mapping.annotations package.
 */
@XmlRegistry
public class ObjectFactory {

}
