package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

/**
 * Customized object for ZosConnect to return any relevant info from the visitor
 *
 */
public interface IZosConnectJsd2XsdConverterVisitor {
	
    public static final String COPYRIGHT =
    "Licensed Material - Property of Example Vendor. " + //$NON-NLS-1$
    "5655-CEE (C) Copyright Example Vendor 2015, 2016. " + //$NON-NLS-1$
    "All Rights Reserved. " + //$NON-NLS-1$
    "US Government Users Restricted Rights - " + //$NON-NLS-1$
    "Use, duplication or disclosure " + //$NON-NLS-1$
    "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	
	/**
	 * Name of the object that wraps the converted content, as reported by the visitor to its
	 * caller.
	 */
	public String getWrapperObjectName();
}
