/*
 * Adds nothing to ZosConnectXsdVisitor but a constant, so an instance prints every walk event to
 * standard output; unlike its abstract parent, it can be instantiated directly.
 */
package com.ibm.zosconnect.ui.common.util.xsd.walker;

/**
 * Test class implementing the IZosConnectXsdVisitor interface for debugging. 
 */
public class ZosConnectXsdTestVisitor extends ZosConnectXsdVisitor {

	/**
	 * Hides the inherited constant of the same name.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-CEE (C) Copyright Sample Vendor 2015, 2017. " + //$NON-NLS-1$
	                                       "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	                                       "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	                                       "Contract with Sample Vendor."; //$NON-NLS-1$

}
