package com.ibm.ims.db.cci;

import com.ibm.ims.base.IMSJavaVersionInfo;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;

/**
 * Describes the database system a CCI connection is connected to and the user it signed on
 * with.
 */
public class ConnectionMetaDataImpl implements ConnectionMetaData {

    private final ConnectionImpl connection;

    /**
     * Creates the metadata of a connection.
     *
     * @param connection the connection
     */
    public ConnectionMetaDataImpl(ConnectionImpl connection) {
        this.connection = connection;
    }

    /** @return "IMS" */
    public String getEISProductName() throws ResourceException {
        return "IMS";
    }

    /** @return the build of the driver that talks to it */
    public String getEISProductVersion() throws ResourceException {
        // Reports the driver build, not the version of the IMS system connected to.
        return IMSJavaVersionInfo.BUILD_NUMBER;
    }

    /** @return the user of the connection */
    public String getUserName() throws ResourceException {
        // Read through the managed connection on each call, so it reflects that connection's spec
        // at that time.
        return connection.getManagedConnection().getIMSConnectionSpec().getUser();
    }
}
