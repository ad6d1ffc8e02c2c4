/*
 * Marks a schema node whose first non-null type is "boolean", as chosen by
 * Jsd2XsdNodeUtil.createJsd2XsdNodeFromJsonNode. It adds no state or behaviour of its own: every
 * constructor passes straight to Jsd2XsdNode, and the traversal records it as a leaf without
 * descending into it.
 */
package com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class Jsd2XsdBooleanNode extends Jsd2XsdNode {

	/** The copyright statement. */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor Inc. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	public Jsd2XsdBooleanNode(String name, JsonNode node,
			List<Jsd2XsdNode> parents, List<Jsd2XsdNode> contents) {
		super(name, node, parents, contents);
	}

	public Jsd2XsdBooleanNode(String name, JsonNode node,
			List<Jsd2XsdNode> parents) {
		super(name, node, parents);
	}

	public Jsd2XsdBooleanNode(String name, JsonNode node) {
		super(name, node);
	}

}
