package com.ibm.zosconnect.ui.common.util.xsd.walker;

/**
 * Interface to walk through all of the elements and attributes of an XSD.
 */
public interface IZosConnectXsdWalker {

	/**
	 * An implementation takes the visitor and drives every callback of IZosConnectXsdVisitor from
	 * start to end of a single walk.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-CEE (C) Copyright Sample Vendor 2015, 2017. " + //$NON-NLS-1$
	                                       "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	                                       "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	                                       "Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * Use by the walker to accept a visitor.
	 * 
	 * @param visitor   The IZosConnectXsdVisitor visiting the walker.
	 */
	public void accept(IZosConnectXsdVisitor visitor) throws Exception;
}
