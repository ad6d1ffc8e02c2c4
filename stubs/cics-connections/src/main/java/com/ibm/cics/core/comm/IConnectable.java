// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * The holder of a category's current connection.
 */
public interface IConnectable {

    /**
     * @return the connection type this connectable accepts
     */
    Class<? extends IConnection> getConnectionType();

    /**
     * @param connection the current connection, or {@code null} when disconnected
     */
    void setConnection(IConnection connection);

    /**
     * @return the current connection, or {@code null}
     */
    IConnection getConnection();

    /**
     * @return whether a current connection is set and open
     */
    boolean isConnected();
}
