package com.ibm.zosconnect.ui.connections.models;

import com.ibm.cics.core.comm.IConnectable;

/**
 * IConnectable for IZCeeAdminApiConnection
 * <p>
 * IZCeeAdminApiConnectables represent zOS Connect EE instances.
 */
public interface IZCeeAdminApiConnectable extends IConnectable {

	/**
	 * The interface adds nothing to IConnectable except this constant, which every implementing
	 * class inherits.
	 */
	static final public String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

}
