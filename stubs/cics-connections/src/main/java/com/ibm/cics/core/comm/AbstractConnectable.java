// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * Base of connectables: keeps the current connection.
 */
public abstract class AbstractConnectable implements IConnectable {

    private IConnection connection;

    @Override
    public void setConnection(IConnection connection) {
        this.connection = connection;
    }

    @Override
    public IConnection getConnection() {
        return connection;
    }

    @Override
    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }
}
