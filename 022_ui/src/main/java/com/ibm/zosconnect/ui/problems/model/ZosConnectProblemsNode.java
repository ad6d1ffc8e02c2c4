/*
 * Wraps a single validation problem as a leaf in the problems tree, keeping the problem so the
 * label provider can read its fields column by column.
 */
package com.ibm.zosconnect.ui.problems.model;

import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingValidationProblem;

public class ZosConnectProblemsNode extends ZosConnectProblemsTreeObject {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private ZosConnectMappingValidationProblem msg;
	
	public ZosConnectProblemsNode(ZosConnectMappingValidationProblem msg, ZosConnectProblemsTreeParent parent) {
		// The problem's message becomes the node's name, so msg must not be null.
		super(msg.getMessage(), parent);
		this.msg = msg;
	}
	
	/**
	 * @return the msg
	 */
	public ZosConnectMappingValidationProblem getMsg() {
		return msg;
	}
	
}
