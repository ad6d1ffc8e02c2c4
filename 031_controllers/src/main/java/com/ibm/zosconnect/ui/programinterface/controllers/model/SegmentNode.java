/*
 * Tree node under a GwTreeParent that holds the ServiceInterfaceSegmentType it stands for, set
 * once in the constructor.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;

public class SegmentNode extends GwTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Has no setter, so it stays fixed for the node's life; it is null if the caller passes null.
	 */
	private ServiceInterfaceSegmentType segmentInterface;

	public SegmentNode(String name, GwTreeParent parent, ServiceInterfaceSegmentType segmentInterface) {
		super(name, parent);
		this.segmentInterface = segmentInterface;
	}

	public ServiceInterfaceSegmentType getSegmentInterface() {
		return segmentInterface;
	}
}
