// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

/**
 * Ties connection widgets to the connection service.
 */
public class ConnectionWidgetManager {

    private final IConnectionService connectionService;

    /**
     * @param connectionService the connection service
     */
    public ConnectionWidgetManager(IConnectionService connectionService) {
        this(connectionService, false);
    }

    /**
     * @param connectionService the connection service
     * @param showAll           whether every category is shown (all are)
     */
    public ConnectionWidgetManager(IConnectionService connectionService, boolean showAll) {
        this.connectionService = connectionService;
    }

    /**
     * @return the service that status widgets follow
     */
    public IConnectionService getConnectionStatusController() {
        return connectionService;
    }
}
