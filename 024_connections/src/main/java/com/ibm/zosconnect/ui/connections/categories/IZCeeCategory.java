package com.ibm.zosconnect.ui.connections.categories;

import org.eclipse.ui.IStartup;

/**
 * Interface specification for the categories supported by this plugin
 *
 */
public interface IZCeeCategory extends IStartup {

	/**
	 * Same notice as the other types in this package; being an interface field, it is implicitly
	 * static and final whether or not the modifiers are written.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Register the IConnectable instance
	 */
	public void registerConnectable();
}
