// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import java.util.List;

/**
 * The saved connection profiles.
 */
public interface IConnectionManager {

    /**
     * @param connectionTypeId the connection type ID
     * @return the profiles of that type
     */
    List<ConnectionProfile> getConnectionProfiles(String connectionTypeId);

    /**
     * @param id the profile ID
     * @return the profile, or {@code null}
     */
    ConnectionProfile getConnectionProfile(String id);

    /**
     * Saves a profile, replacing any with the same ID, and tells the listeners.
     *
     * @param profile the profile
     */
    void save(ConnectionProfile profile);

    /**
     * Deletes a profile and tells the listeners.
     *
     * @param profile the profile
     */
    void remove(ConnectionProfile profile);

    /**
     * @param listener told of added, updated and removed profiles
     */
    void addListener(ConnectionManagerListener listener);

    /**
     * @param listener the listener to forget
     */
    void removeListener(ConnectionManagerListener listener);
}
