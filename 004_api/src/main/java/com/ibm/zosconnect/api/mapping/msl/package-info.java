/**
 * The mapping model of request and response maps: every element and type is in the mapping
 * namespace, and local elements are qualified with it too.
 */
@XmlSchema(namespace = "http://www.ibm.com/2008/ccl/Mapping", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
