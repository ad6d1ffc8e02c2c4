package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUIHandler;

/**
 * XML domain UI handler that turns off direct editing of user-defined mapping inputs and outputs.
 */
public class ZCeeMappingDomainUIHandler extends XMLMappingDomainUIHandler  {

	/**
	 * Static COPYRIGHT string for the class
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** 
	 * zCEE mapping does NOT support direct edit of user mapping (functions).
	 */
	@Override
	public boolean isAllowedDirectEditUserDefinedMappingInputOutput()
	{
		// Always false, whatever the mapping.
		return false;
	}
}
