// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnectionDescriptor;

/**
 * A saved connection: a configuration of a connection type, with the credentials it uses.
 */
public class ConnectionProfile {

    private final IConnectionDescriptor connectionDescriptor;

    private final ConnectionConfiguration connectionConfiguration;

    private CredentialsConfiguration credentials;

    /**
     * @param connectionDescriptor    the connection type
     * @param connectionConfiguration the configuration
     */
    public ConnectionProfile(IConnectionDescriptor connectionDescriptor, ConnectionConfiguration connectionConfiguration) {
        this.connectionDescriptor = connectionDescriptor;
        this.connectionConfiguration = connectionConfiguration;
    }

    /**
     * @return the profile ID
     */
    public String getId() {
        return connectionConfiguration.getID();
    }

    /**
     * @return the profile name
     */
    public String getName() {
        return connectionConfiguration.getName();
    }

    /**
     * @return the connection type
     */
    public IConnectionDescriptor getConnectionDescriptor() {
        return connectionDescriptor;
    }

    /**
     * @return the configuration
     */
    public ConnectionConfiguration getConnectionConfiguration() {
        return connectionConfiguration;
    }

    /**
     * @return the credentials, or {@code null}
     */
    public CredentialsConfiguration getCredentials() {
        return credentials;
    }

    /**
     * @param credentials the credentials
     */
    public void setCredentials(CredentialsConfiguration credentials) {
        this.credentials = credentials;
        connectionConfiguration.setCredentialsID(credentials == null ? null : credentials.getID());
    }

    @Override
    public String toString() {
        return getName();
    }
}
