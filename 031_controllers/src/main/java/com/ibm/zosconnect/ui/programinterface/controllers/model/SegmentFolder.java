/*
 * GwEntityFolder subtype with no extra state; its constructor takes the parent before the name and
 * swaps them for the superclass call.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

public class SegmentFolder extends GwEntityFolder {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public SegmentFolder(GwTreeParent parent, String name) {
		super(name, parent);
	}
}
