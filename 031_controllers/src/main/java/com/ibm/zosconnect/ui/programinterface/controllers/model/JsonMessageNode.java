/*
 * Test-case tree node for one message, named after its MessageType and carrying an int type code
 * supplied by the caller.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;

import java.io.IOException;

public class JsonMessageNode extends TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Int code chosen by whoever builds the node; nothing here checks its range.
	 */
	private int type;
	private MessageType messageType;

	/**
	 * Declares UnsupportedTypeConversion and IOException although the body only stores its
	 * arguments, so callers must still handle them.
	 */
	public JsonMessageNode(MessageType messageType, int type, TestCaseNode parentNode)  throws UnsupportedTypeConversion, IOException {
		super(messageType.getName(), parentNode);
		this.type = type;
		this.messageType = messageType;
	}

	public int getType() {
		return type;
	}

	public MessageType getMessageType() {
		return messageType;
	}

}
