// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * A connection to a host, made from a connection configuration.
 */
public interface IConnection {

    /**
     * Opens the connection.
     *
     * @throws ConnectionException when the host refuses or cannot be reached
     */
    void connect() throws ConnectionException;

    /**
     * Closes the connection.
     *
     * @throws ConnectionException when closing fails
     */
    void disconnect() throws ConnectionException;

    /**
     * @return whether the connection is open
     */
    boolean isConnected();

    /**
     * @return the connection's display name
     */
    String getName();

    /**
     * @return the configuration the connection was made from
     */
    ConnectionConfiguration getConfiguration();

    /**
     * @param configuration the configuration to connect with
     */
    void setConfiguration(ConnectionConfiguration configuration);
}
