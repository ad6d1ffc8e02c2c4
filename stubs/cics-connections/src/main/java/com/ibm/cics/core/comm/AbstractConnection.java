// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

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
}
