// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.cics.core.comm.IConnectionCategory;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;

/**
 * The default profile of each category: the one last connected.
 */
public class DefaultConnectionService {

    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    /**
     * @param category the category
     * @return the category's default profile, or {@code null}
     */
    public ConnectionProfile getDefaultConnectionProfile(IConnectionCategory category) {
        String id = category == null ? null : defaults.get(category.getId());
        return id == null ? null : ConnectionsPlugin.getDefault().getConnectionManager().getConnectionProfile(id);
    }

    /**
     * @param profile a profile
     * @return whether it is its category's default
     */
    public boolean isDefault(ConnectionProfile profile) {
        return profile != null
                && profile.getId().equals(defaults.get(profile.getConnectionDescriptor().getCategory().getId()));
    }

    void setDefault(ConnectionProfile profile) {
        defaults.put(profile.getConnectionDescriptor().getCategory().getId(), profile.getId());
    }
}
