/**
 * JAXB model of catalog PSB metadata: a PSB with its database, GSAM and transaction PCBs and their
 * sensitive segments and fields, in the namespace http://www.ibm.com/ims/PSB. Elements are
 * namespace-qualified, attributes are not.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/PSB", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
