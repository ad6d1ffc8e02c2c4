/*
 * Ties a connectable object to IMS database connections: it reports IImsDbConnection as the
 * connection type it accepts, and it wraps the inherited setConnection with entry and exit trace
 * logging while the superclass stores the connection.
 */
package com.ibm.zosconnect.ui.service.imsdb.connections.models;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.service.imsdb.connections.categories.IImsDbConnection;

import java.text.MessageFormat;

public class ImsDbConnectable extends AbstractConnectable implements IImsDbConnectable {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public ImsDbConnectable() {
	}

	/**
	 * Returns the interface class rather than the concrete ImsDbConnection type, so any
	 * implementation of IImsDbConnection fits the declared bound.
	 */
	@Override
	public Class<? extends IConnection> getConnectionType() {
		return IImsDbConnection.class;
	}

	@Override
	public void setConnection(IConnection connection) {
		// The connection is put into the trace message through MessageFormat, so a null connection
		// is logged as the text null before being passed on unchanged.
		ZCeeUILogger.entering(this.getClass().getName(), MessageFormat.format("setConnection(connection={0})", connection), new Object[0]);
		
		super.setConnection(connection);
		ZCeeUILogger.exiting(this.getClass().getName(), "setConnection(IConnection)", new Object[0]);
	}
}
