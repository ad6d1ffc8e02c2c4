// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

import java.io.IOException;

/**
 * Base of connection types: keeps the configuration.
 */
public abstract class AbstractConnection implements IConnection {

    private ConnectionConfiguration configuration;

    @Override
    public ConnectionConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void setConfiguration(ConnectionConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public String getName() {
        return configuration == null ? null : configuration.getName();
    }

    /**
     * Prepares the TLS set-up of the connection; connection types that use TLS override it.
     *
     * @throws IOException when the key or trust store cannot be read
     */
    public void initSSLConfiguration() throws IOException {
        // No TLS set-up is needed by default.
    }

    /**
     * @return whether the configuration names a client certificate to sign on with
     */
    public boolean isClientCert() {
        return configuration != null && configuration.getCertificateDetails() != null;
    }
}
