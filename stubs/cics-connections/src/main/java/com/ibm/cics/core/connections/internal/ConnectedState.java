// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.IConnectionState;

/**
 * A profile is connected.
 */
public class ConnectedState implements IConnectionState {

    private final String id;

    private final IConnection connection;

    /**
     * @param id         the profile ID
     * @param connection the open connection
     */
    public ConnectedState(String id, IConnection connection) {
        this.id = id;
        this.connection = connection;
    }

    @Override
    public String getID() {
        return id;
    }

    /**
     * @return the open connection
     */
    public IConnection getConnection() {
        return connection;
    }
}
