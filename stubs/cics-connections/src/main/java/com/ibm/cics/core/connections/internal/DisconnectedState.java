// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.connections.IConnectionState;

/**
 * Nothing is connected (for a category), or the profile is not.
 */
public class DisconnectedState implements IConnectionState {

    private final String id;

    /**
     * @param id the profile ID, or {@code null}
     */
    public DisconnectedState(String id) {
        this.id = id;
    }

    @Override
    public String getID() {
        return id;
    }
}
