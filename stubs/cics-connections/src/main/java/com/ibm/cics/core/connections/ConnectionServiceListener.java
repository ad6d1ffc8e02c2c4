// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import java.util.EventObject;

import com.ibm.cics.core.comm.IConnectable;

/**
 * Told of connection-service events.
 */
public abstract class ConnectionServiceListener {

    /**
     * @param event the event
     */
    public abstract void event(ConnectionServiceEvent event);

    private volatile boolean stale;

    /**
     * Stops this listener from being told of further events (for a listener whose widgets are
     * gone).
     */
    public void makeStale() {
        stale = true;
    }

    /**
     * @return whether the listener was made stale
     */
    public boolean isStale() {
        return stale;
    }

    /**
     * An event of a category's connection.
     */
    public static class ConnectionServiceEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final String connectionCategoryId;

        private final transient ConnectionProfile connectionProfile;

        private final transient IConnectable connectable;

        /**
         * @param source               the connection service
         * @param connectionCategoryId the category ID
         * @param connectionProfile    the profile
         * @param connectable          the category's connectable
         */
        public ConnectionServiceEvent(Object source, String connectionCategoryId, ConnectionProfile connectionProfile,
                IConnectable connectable) {
            super(source);
            this.connectionCategoryId = connectionCategoryId;
            this.connectionProfile = connectionProfile;
            this.connectable = connectable;
        }

        /**
         * @return the category ID
         */
        public String getConnectionCategoryId() {
            return connectionCategoryId;
        }

        /**
         * @return the profile
         */
        public ConnectionProfile getConnectionProfile() {
            return connectionProfile;
        }

        /**
         * @return the category's connectable
         */
        public IConnectable getConnectable() {
            return connectable;
        }
    }

    /**
     * The profile connected.
     */
    public static class ConnectedEvent extends ConnectionServiceEvent {

        private static final long serialVersionUID = 1L;

        /**
         * @see ConnectionServiceEvent#ConnectionServiceEvent(Object, String, ConnectionProfile, IConnectable)
         */
        public ConnectedEvent(Object source, String categoryId, ConnectionProfile profile, IConnectable connectable) {
            super(source, categoryId, profile, connectable);
        }
    }

    /**
     * The profile is being connected.
     */
    public static class ConnectingEvent extends ConnectionServiceEvent {

        private static final long serialVersionUID = 1L;

        /**
         * @see ConnectionServiceEvent#ConnectionServiceEvent(Object, String, ConnectionProfile, IConnectable)
         */
        public ConnectingEvent(Object source, String categoryId, ConnectionProfile profile, IConnectable connectable) {
            super(source, categoryId, profile, connectable);
        }
    }

    /**
     * The profile disconnected.
     */
    public static class DisconnectedEvent extends ConnectionServiceEvent {

        private static final long serialVersionUID = 1L;

        /**
         * @see ConnectionServiceEvent#ConnectionServiceEvent(Object, String, ConnectionProfile, IConnectable)
         */
        public DisconnectedEvent(Object source, String categoryId, ConnectionProfile profile, IConnectable connectable) {
            super(source, categoryId, profile, connectable);
        }
    }

    /**
     * Connecting the profile failed.
     */
    public static class ExceptionEvent extends ConnectionServiceEvent {

        private static final long serialVersionUID = 1L;

        private final Exception exception;

        /**
         * @see ConnectionServiceEvent#ConnectionServiceEvent(Object, String, ConnectionProfile, IConnectable)
         * @param exception the failure
         */
        public ExceptionEvent(Object source, String categoryId, ConnectionProfile profile, IConnectable connectable,
                Exception exception) {
            super(source, categoryId, profile, connectable);
            this.exception = exception;
        }

        /**
         * @return the failure
         */
        public Exception getException() {
            return exception;
        }
    }
}
