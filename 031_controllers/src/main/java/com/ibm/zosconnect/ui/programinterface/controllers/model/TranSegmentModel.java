/*
 * Tran tree parent that holds one SegmentType and its SP_Type; the name-only constructor leaves
 * both null.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

public class TranSegmentModel extends TranTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Null after deleteSegment or when built by the name-only constructor, so callers of
	 * getSegment must handle null.
	 */
	private SegmentType segment;
	private ServiceArchiveConstants.SP_Type spType;
	
	public TranSegmentModel(String name, SegmentType segment, TranTreeParent parent, ServiceArchiveConstants.SP_Type spType) {
		super(name, parent);
		this.spType = spType;
		this.segment = segment;
	}

	public TranSegmentModel(String name, TranTreeParent parent) {
		super(name, parent);
	}

	public SegmentType getSegment() {
		return segment;
	}

	/**
	 * Drops only the segment reference; the name, children and spType stay.
	 */
	public void deleteSegment() {
		segment = null;
	}

	public ServiceArchiveConstants.SP_Type getSpType() {
		return spType;
	}

	public void setSpType(ServiceArchiveConstants.SP_Type spType) {
		this.spType = spType;
	}
}
