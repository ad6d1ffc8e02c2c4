/*
 * Declares an IMS database connection type: a named connection whose connected state can be set
 * and which hands out a JDBC Connection for a given URL and trustAll flag, throwing
 * ZosConnectUIException on failure.
 */
package com.ibm.zosconnect.ui.service.imsdb.connections.categories;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;

import java.sql.Connection;

/**
 * Interface class for accessing IMS DB information service
 */
public interface IImsDbConnection extends IConnection {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * ImsDbCategory registers its connectable with the connection service under this ID.
     */
    public static final String CATEGORY_ID = "com.ibm.zosconnect.ui.service.imsdb.connections.category"; //$NON-NLS-1$
    public static final String CONNECTION_ID = "com.ibm.zosconnect.ui.service.imsdb.connections.type"; //$NON-NLS-1$

    String getName();

    void setConnected(boolean connected);

    Connection getConnection(String url, Boolean trustAll) throws ZosConnectUIException;
}
