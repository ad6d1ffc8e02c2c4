/*
 * Connectable that reports IZosConnectAdminApiConnection as its connection type and passes
 * setConnection straight to the inherited implementation, with entry and exit trace logging around
 * the call.
 */
package com.ibm.zosconnect.ui.connections.models;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;

import java.text.MessageFormat;

public class ZosConnectAdminApiConnectable extends AbstractConnectable implements  IZosConnectAdminApiConnectable {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-CEE (C) Copyright Acme Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	@Override
	public Class<? extends IConnection> getConnectionType() {
			// Returns a class token rather than a connection instance.
			return IZosConnectAdminApiConnection.class;
	}
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void setConnection(IConnection connection) {
		
		// MessageFormat renders the connection through its string form, and a null connection
		// appears as the text null, so logging does not fail on null input.
		ZosConnectUILogger.entering(getClass().getName(), MessageFormat.format("setConnection(connection={0})", connection));
		
		super.setConnection(connection);
		
		
		ZosConnectUILogger.exiting(getClass().getName(), "setConnection(IConnection)");
		
	}
	

	
}
