// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.connections.internal.ConnectionStatus;

/**
 * Ties connection widgets to the connection service.
 */
public class ConnectionWidgetManager {

    private final IConnectionService connectionService;

    private ConnectionStatus viewer;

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

    /**
     * @param viewer the status widget that shows the state of the current category's connection
     */
    public void setConnectionStateViewer(ConnectionStatus viewer) {
        this.viewer = viewer;
    }

    /**
     * Makes a category the one the widgets act on; the status widget then shows the state of that
     * category's connection only.
     *
     * @param categoryId the category ID
     */
    public void setCurrentCategory(String categoryId) {
        if (viewer != null && !viewer.isDisposed()) {
            viewer.setCategory(categoryId);
        }
    }

    /**
     * Lets go of the status widget.
     */
    public void dispose() {
        viewer = null;
    }
}
