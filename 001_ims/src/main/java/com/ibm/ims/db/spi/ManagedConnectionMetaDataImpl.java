package com.ibm.ims.db.spi;

import com.ibm.ims.base.IMSJavaVersionInfo;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

/**
 * Describes the database system a managed connection is connected to and the user it signed
 * on with. A managed connection takes one handle at a time.
 */
public class ManagedConnectionMetaDataImpl implements ManagedConnectionMetaData {

    private final ManagedConnectionImpl managedConnection;

    /**
     * Creates the metadata of a managed connection.
     *
     * @param managedConnection the managed connection
     */
    public ManagedConnectionMetaDataImpl(ManagedConnectionImpl managedConnection) {
        this.managedConnection = managedConnection;
    }

    /** @return "IMS" */
    public String getEISProductName() throws ResourceException {
        return "IMS";
    }

    /** @return the build of the driver that talks to it */
    public String getEISProductVersion() throws ResourceException {
        // This is the driver build, not the version of IMS.
        return IMSJavaVersionInfo.BUILD_NUMBER;
    }

    /** @return 1: one active handle per managed connection */
    public int getMaxConnections() throws ResourceException {
        // The pooling in ConnectionManagerImpl hands out a managed connection again only after its
        // handle was closed.
        return 1;
    }

    /** @return the user of the managed connection */
    public String getUserName() throws ResourceException {
        // This is read on each call from the spec the managed connection holds at that moment.
        return managedConnection.getIMSConnectionSpec().getUser();
    }
}
