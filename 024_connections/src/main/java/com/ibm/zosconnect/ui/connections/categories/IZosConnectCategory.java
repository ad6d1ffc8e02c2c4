/*
 * Extends Eclipse's IStartup so that a category can register its connectable from earlyStartup
 * when the workbench starts.
 */
package com.ibm.zosconnect.ui.connections.categories;

import org.eclipse.ui.IStartup;

public interface IZosConnectCategory extends IStartup{
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
			
	void registerConnectable();
}
