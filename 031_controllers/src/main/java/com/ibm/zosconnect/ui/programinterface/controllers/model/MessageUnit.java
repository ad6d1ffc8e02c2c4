/*
 * TranTreeParent subtype that adds no state or behaviour; its distinct class is the only thing
 * separating it from a plain TranTreeParent.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

public class MessageUnit extends TranTreeParent {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public MessageUnit(String name, TranTreeParent parent) {
		super(name, parent);
	}
}
