// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

/**
 * The state of a category's connection.
 */
public interface IConnectionState {

    /**
     * @return the ID of the profile the state is about, or {@code null}
     */
    String getID();
}
