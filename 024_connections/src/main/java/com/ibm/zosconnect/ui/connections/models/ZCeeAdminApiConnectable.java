package com.ibm.zosconnect.ui.connections.models;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;

import java.text.MessageFormat;

public class ZCeeAdminApiConnectable extends AbstractConnectable implements IZCeeAdminApiConnectable {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * @return IZCeeAdminApiConnection.class
	 */
	public Class<? extends IConnection> getConnectionType() {
		// This connectable works only with connections of type IZCeeAdminApiConnection, the type
		// reported here.
		return IZCeeAdminApiConnection.class;
	}

	/**
	 * Set the connection attached to this object. I.e. we have a IZCeeAdminApiConnection to which IZCeeAdminApiConnectable needs to be attached. This is then used to access zOS Connect
	 * EE instances via the REST APIs.
	 * 
	 * @see com.ibm.cics.core.comm.AbstractConnectable#setConnection(com.ibm.cics.core.comm.IConnection)
	 */
	@Override
	public void setConnection(IConnection connection) {
		final String method = "setConnection(connection={0})"; //$NON-NLS-1$
		// MessageFormat renders a null connection as the text null, so entry logging does not fail
		// when the connection is cleared.
		ZCeeUILogger.entering(this.getClass().getName(), MessageFormat.format(method, connection));
		// The connection is stored by AbstractConnectable; this override only adds entry and exit
		// logging.
		super.setConnection(connection);
		ZCeeUILogger.exiting(this.getClass().getName(), "setConnection(IConnection)"); //$NON-NLS-1$
	}
}
