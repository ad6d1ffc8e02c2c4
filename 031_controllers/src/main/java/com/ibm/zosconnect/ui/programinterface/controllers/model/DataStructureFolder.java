/*
 * Creates a named folder under a given tree parent by passing both values to the inherited folder
 * constructor.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

/**
 * Generic UI tree folder.
 */
public class DataStructureFolder extends GwEntityFolder {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * Constructor.
	 */
	public DataStructureFolder(GwTreeParent parent, String name) {
		// The inherited constructor takes the name first and the parent second, the reverse of
		// this constructor's parameter order.
		super(name, parent);
	}

}
