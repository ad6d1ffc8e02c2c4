/**
 * Sets the XML namespace that JAXB uses for the element and type names of the classes in this
 * package.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Testcase")
package com.ibm.zosconnect.wv.metadata.testcase;

import javax.xml.bind.annotation.XmlSchema;
