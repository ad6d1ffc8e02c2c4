/*
 * XML domain UI handler for zosconnect maps that differs from its superclass only by answering
 * false when asked whether user-defined mapping inputs and outputs may be edited directly.
 */
package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUIHandler;

public class ZosConnectMappingDomainUIHandler extends XMLMappingDomainUIHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind."; //$NON-NLS-1$

	public ZosConnectMappingDomainUIHandler() {
		super();
	}
	

	public boolean isAllowedDirectEditUserDefinedMappingInputOutput() {
		return false;
	}
}
