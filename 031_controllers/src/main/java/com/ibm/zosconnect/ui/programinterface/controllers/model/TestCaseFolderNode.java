/*
 * TestCaseNode subtype with no added state; it starts with an empty child list and only its class
 * tells it apart from other nodes.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

public class TestCaseFolderNode extends TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public TestCaseFolderNode(String name, TestCaseNode parentNode) {
		super(name, parentNode);
	}
}
