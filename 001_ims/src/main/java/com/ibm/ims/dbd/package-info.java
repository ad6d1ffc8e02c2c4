/**
 * JAXB model of catalog DBD metadata: a DBD with its access method, data sets, segments, fields,
 * data types and converters, in the namespace http://www.ibm.com/ims/DBD. Elements are
 * namespace-qualified, attributes are not.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/DBD", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
