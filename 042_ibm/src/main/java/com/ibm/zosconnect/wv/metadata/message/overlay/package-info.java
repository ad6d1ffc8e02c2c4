/**
 * Puts every JAXB-mapped type of this package in the namespace named here.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Transaction")
package com.ibm.zosconnect.wv.metadata.message.overlay;

import javax.xml.bind.annotation.XmlSchema;
