/**
 * Binds every JAXB-mapped class in this package to one XML namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Transaction")
package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlSchema;
