/*
 * Request side of a service mapping. Two are equal when their root models match, and the rules
 * model and boolean expression are not compared.
 */
package com.ibm.zosconnect.api.mapping.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestMessageType")
public class RequestMessageType extends MappingMessageType {

	/**
	 * Test for equality
	 * 
	 * @param rmt
	 *            - RequestMessageType
	 * @return
	 */
	public boolean equals(RequestMessageType rmt) {
		// Compare mapping models
		if (!this.mappingRootModel.equals(rmt.getMappingRootModel())) {
			// Reached when the root models differ in inline, location or type. The inlineModel
			// text is not compared.
			return false;
		}

		return true;
	}

}
