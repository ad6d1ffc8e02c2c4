/*
 * Tran tree parent for one Message, named after the inner message definition. Its accessors reach
 * through message.getMessage() for the name, remarks and segments, and it stores an SP_Type beside
 * them.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.List;

public class TranMessageModel extends TranTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Message message;
	private ServiceArchiveConstants.SP_Type spType;
	
	public TranMessageModel(Message message, TranTreeParent parent, ServiceArchiveConstants.SP_Type spType) {
		// Reads the name through message, so message and its inner definition must be non-null
		// here, even though later getters allow message to be null.
		super(message.getMessage().getName(), parent);
		this.spType = spType;
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	/**
	 * Unboxes the direction, so it throws NullPointerException after deleteMessage or when the
	 * direction is null.
	 */
	public int getMessageType() {
		return message.getDirection().intValue();
	}

	/**
	 * Returns null after deleteMessage instead of failing.
	 */
	public String getMessageName() {
		if (message != null) {
			return message.getMessage().getName();
		}
		return null;
	}

	public String getMessageRemarks() {
		if (message != null) {
			return message.getMessage().getRemarks();
		}
		return null;
	}

	public void deleteMessage() {
		message = null;
	}

	/**
	 * Has no null check, unlike getMessageName, so it throws NullPointerException after
	 * deleteMessage.
	 */
	public List<SegmentType> getSegments() {
		return getMessage().getMessage().getSegment();
	}

	public ServiceArchiveConstants.SP_Type getSpType() {
		return spType;
	}

	public void setSpType(ServiceArchiveConstants.SP_Type spType) {
		this.spType = spType;
	}
}
