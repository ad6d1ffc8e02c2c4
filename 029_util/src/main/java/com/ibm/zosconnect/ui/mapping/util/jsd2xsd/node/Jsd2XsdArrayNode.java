/*
 * Marks a schema node whose first non-null type is "array" and whose items neither have
 * "properties" nor are typed "object". Jsd2XsdNodeUtil adds to its contents one wrapper built from
 * its "items" schema under the array's own name, but does not traverse into that wrapper.
 */
package com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class Jsd2XsdArrayNode extends Jsd2XsdNode {

	/** The copyright statement. */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor Inc. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	public Jsd2XsdArrayNode(String name, JsonNode node,
			List<Jsd2XsdNode> parents, List<Jsd2XsdNode> contents) {
		super(name, node, parents, contents);
	}

	public Jsd2XsdArrayNode(String name, JsonNode node,
			List<Jsd2XsdNode> parents) {
		super(name, node, parents);
	}

	public Jsd2XsdArrayNode(String name, JsonNode node) {
		super(name, node);
	}

}
