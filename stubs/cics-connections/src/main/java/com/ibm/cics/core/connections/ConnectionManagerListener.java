// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import java.util.EventObject;

/**
 * Told of added, updated and removed connection profiles.
 */
public abstract class ConnectionManagerListener {

    private volatile boolean stale;

    /**
     * Marks the listener as no longer wanted: the connection manager stops telling it of events and
     * forgets it.
     */
    public void makeStale() {
        stale = true;
    }

    /**
     * @return whether the listener is no longer wanted
     */
    public boolean isStale() {
        return stale;
    }

    /**
     * @param event the event
     */
    public abstract void event(ConnectionManagerEvent event);

    /**
     * An event of a profile.
     */
    public static class ConnectionManagerEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final transient ConnectionProfile connectionProfile;

        /**
         * @param source            the connection manager
         * @param connectionProfile the profile
         */
        public ConnectionManagerEvent(Object source, ConnectionProfile connectionProfile) {
            super(source);
            this.connectionProfile = connectionProfile;
        }

        /**
         * @return the profile
         */
        public ConnectionProfile getConnectionProfile() {
            return connectionProfile;
        }
    }

    /** A profile was added. */
    public static class ConnectionProfileAddedEvent extends ConnectionManagerEvent {

        private static final long serialVersionUID = 1L;

        /** @see ConnectionManagerEvent#ConnectionManagerEvent(Object, ConnectionProfile) */
        public ConnectionProfileAddedEvent(Object source, ConnectionProfile profile) {
            super(source, profile);
        }
    }

    /** A profile was changed. */
    public static class ConnectionProfileUpdatedEvent extends ConnectionManagerEvent {

        private static final long serialVersionUID = 1L;

        /** @see ConnectionManagerEvent#ConnectionManagerEvent(Object, ConnectionProfile) */
        public ConnectionProfileUpdatedEvent(Object source, ConnectionProfile profile) {
            super(source, profile);
        }
    }

    /** A profile was removed. */
    public static class ConnectionProfileRemovedEvent extends ConnectionManagerEvent {

        private static final long serialVersionUID = 1L;

        /** @see ConnectionManagerEvent#ConnectionManagerEvent(Object, ConnectionProfile) */
        public ConnectionProfileRemovedEvent(Object source, ConnectionProfile profile) {
            super(source, profile);
        }
    }
}
