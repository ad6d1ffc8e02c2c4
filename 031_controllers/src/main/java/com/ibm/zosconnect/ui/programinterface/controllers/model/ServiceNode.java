/*
 * GwTreeParent node for a service, with an optional Integer status.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

public class ServiceNode extends GwTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Boxed Integer so it can be null, which it is until setStatus is called; callers that unbox
	 * it must check first.
	 */
	private Integer status;

	public ServiceNode(String name, GwTreeParent parent) {
		super(name, parent);
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
