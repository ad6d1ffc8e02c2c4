/*
 * Gw tree node that carries one InterfaceFieldType together with its name and parent.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;

public class InterfaceFieldNode extends GwTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
	static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 " +
			   "(c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted " +
			   "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private InterfaceFieldType interfaceField;
	
	public InterfaceFieldNode(String name, GwTreeParent parent, InterfaceFieldType interfaceField) {
		super(name, parent);

		this.interfaceField = interfaceField;
	}

	public InterfaceFieldType getInterfaceField() 
	{
		return interfaceField;
	}
	
	/**
	 * Only calls the inherited setParent and adds no behavior of its own.
	 */
	@Override
	public void setParent(GwTreeParent parent) {
		super.setParent(parent);
	}
	
}
