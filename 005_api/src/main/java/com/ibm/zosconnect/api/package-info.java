/**
 * Places this package's types in one namespace and qualifies their elements.
 */
@XmlSchema(namespace = "http://www.ibm.com/zosConnect/2.0/zosConnectApi", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.zosconnect.api;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
