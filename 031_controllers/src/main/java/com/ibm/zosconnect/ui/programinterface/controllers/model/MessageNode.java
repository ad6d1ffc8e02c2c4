/*
 * Node under a GwTreeParent that pairs a display name with a MessageInterfaceType and an int
 * direction code, both fixed at construction because there are no setters.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;

public class MessageNode extends GwTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private MessageInterfaceType msgInterface;
	/**
	 * Direction code passed through unchanged; its meaning is set by the code that builds the
	 * node.
	 */
	private int msgDirection;

	public MessageNode(String name, GwTreeParent parent, MessageInterfaceType msgInterface, int msgDirection) {
		super(name, parent);
		this.msgInterface = msgInterface;
		this.msgDirection = msgDirection;		
	}

	public MessageInterfaceType getMsgInterface() {
		return msgInterface;
	}

	public int getMsgDirection() {
		return msgDirection;
	}

}
