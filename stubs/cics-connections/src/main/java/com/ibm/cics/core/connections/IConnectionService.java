// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnectable;

/**
 * Connects profiles: each category has a connectable that holds its active connection.
 */
public interface IConnectionService {

    /**
     * Connects the profile, on this thread.
     *
     * @param profileId the profile ID
     */
    void connect(String profileId);

    /**
     * Connects the profile in a background job.
     *
     * @param profileId the profile ID
     */
    void connectAsync(String profileId);

    /**
     * Disconnects the category's active connection.
     *
     * @param categoryId the category ID
     * @throws ConnectionException when closing the connection fails
     */
    void disconnect(String categoryId) throws ConnectionException;

    /**
     * @param categoryId the category ID
     * @return the state of the category's active connection
     */
    IConnectionState getConnectionState(String categoryId);

    /**
     * @param profile a profile
     * @return the state of that profile's connection
     */
    IConnectionState getConnectionState(ConnectionProfile profile);

    /**
     * @param categoryId the category ID
     * @return the category's connectable, or {@code null}
     */
    IConnectable getConnectable(String categoryId);

    /**
     * @param categoryId  the category ID
     * @param connectable the connectable that holds the category's active connection
     */
    void setConnectable(String categoryId, IConnectable connectable);

    /**
     * @param listener told of connects, disconnects and failures
     */
    void addConnectionServiceListener(ConnectionServiceListener listener);

    /**
     * @param listener the listener to forget
     */
    void removeConnectionServiceListener(ConnectionServiceListener listener);
}
