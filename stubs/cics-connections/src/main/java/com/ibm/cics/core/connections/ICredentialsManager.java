// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.CredentialsConfiguration;

/**
 * The saved credentials.
 */
public interface ICredentialsManager {

    /**
     * @param id the credentials ID
     * @return the credentials, or {@code null}
     */
    CredentialsConfiguration findCredentialsConfigurationByID(String id);

    /**
     * Saves credentials, replacing any with the same ID.
     *
     * @param credentials the credentials
     */
    void add(CredentialsConfiguration credentials);
}
