/**
 * Sets the XML schema namespace for the types declared in this package.
 */
@XmlSchema(namespace = "http://www.ibm.com/zosConnect/2.0/zosConnectServiceMapping")
package com.ibm.zosconnect.api.mapping.service;

import javax.xml.bind.annotation.XmlSchema;
