/*
 * Holds a constant shared by the walker classes, so they refer to one name for the schema
 * any-type.
 */
package com.ibm.zosconnect.ui.common.util.xsd.walker;

import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;

/**
 * Constants for the walker classes.
 */
public interface IZosConnectXsdWalkerUtil {

	/**
	 * The NON-NLS markers keep this text out of translation.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-CEE (C) Copyright Sample Vendor 2015, 2017. " + //$NON-NLS-1$
	                                       "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	                                       "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	                                       "Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * Built by prefixing anyType with the namespace prefix from IZosConnectXsdSimpleTypes, so it
	 * stays in step if that prefix changes.
	 */
	public static final String XSD_ANY_TYPE = IZosConnectXsdSimpleTypes.XSD_TNS_PFX + "anyType"; //$NON-NLS-1$
}
