package com.ibm.zosconnect.ui.connections.categories;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.zosconnect.ui.connections.models.ZCeeAdminApiConnectable;

/**
 * This category models a connection to a Admin Api resource that can be found on a zCEE instance 
 * 
 */
public class ZCeeAdminApiCategory implements IZCeeCategory {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * As an IStartup, this runs when the workbench starts, so the connectable is already in place
	 * before any connection of this category is opened.
	 */
	@Override
	public void earlyStartup() {
		// Delegates so that registration can also be triggered outside of startup through the
		// IZCeeCategory contract.
		registerConnectable();
	}

	@Override
	public void registerConnectable() {
		// Each call installs a new ZCeeAdminApiConnectable for CATEGORY_ID; calling it again hands
		// the service a fresh instance instead of reusing the previous one.
		ConnectionsPlugin.getDefault().getConnectionService()
				.setConnectable(IZCeeAdminApiConnection.CATEGORY_ID, new ZCeeAdminApiConnectable());

	}
}
