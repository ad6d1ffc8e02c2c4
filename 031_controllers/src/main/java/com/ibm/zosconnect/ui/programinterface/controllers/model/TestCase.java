/*
 * Tran tree node for a test case, either nested under a TranTreeParent or placed directly under a
 * workspace IFolder together with a file name.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import org.eclipse.core.resources.IFolder;

public class TestCase extends TranTreeParent {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Set only by the IFolder constructor; null for test cases built under a TranTreeParent.
	 */
	private String tcFileName;

	public TestCase(String name, TranTreeParent parent) {
		super(name, parent);
	}

	public TestCase(String name, IFolder parent, String tcFileName) {
		super(name, parent);
		this.tcFileName = tcFileName;
	}

	public String getTcFileName() {
		return tcFileName;
	}

}
