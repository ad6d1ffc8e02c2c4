package com.ibm.ims.db.spi;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * The connection manager the adapter uses outside an application server. Each allocation gets
 * a managed connection from the factory and returns a handle of it. With pooling, a managed
 * connection whose handle was closed is cleaned up and kept for the next allocation that the
 * factory matches to it; without pooling it is destroyed when its handle is closed.
 */
public class ConnectionManagerImpl implements ConnectionManager {

    private static final long serialVersionUID = -4310389421617214407L;
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");

    private final boolean poolConnections;
    /**
     * Managed connections whose handles were closed wait here for reuse. Every access locks this
     * set.
     */
    private final transient Set<ManagedConnection> freeConnections = new HashSet<ManagedConnection>();
    private final transient Listener listener = new Listener();

    /**
     * Creates the connection manager.
     *
     * @param poolConnections whether managed connections are kept for reuse
     */
    public ConnectionManagerImpl(boolean poolConnections) {
        this.poolConnections = poolConnections;
    }

    /**
     * Gets a connection handle of a pooled or new managed connection.
     *
     * @param mcf the managed connection factory
     * @param cri the request (user, password, database)
     * @return the connection handle
     * @throws ResourceException if no managed connection can be made
     */
    public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri)
            throws ResourceException {
        ManagedConnection mc = null;
        if (poolConnections) {
            synchronized (freeConnections) {
                // The factory gets a copy, so nothing it does changes the pool. Matching and
                // removal happen under one lock, so two allocations cannot take the same
                // connection.
                mc = mcf.matchManagedConnections(new HashSet<ManagedConnection>(freeConnections), null, cri);
                if (mc != null) {
                    freeConnections.remove(mc);
                }
            }
        }
        if (mc == null) {
            mc = mcf.createManagedConnection(null, cri);
            // Only new connections get the listener. A pooled one already has it from when it was
            // created.
            mc.addConnectionEventListener(listener);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("Allocated managed connection " + Integer.toHexString(mc.hashCode()));
        }
        return mc.getConnection(null, cri);
    }

    /** Returns or destroys a managed connection when its handle closes or fails. */
    private final class Listener implements ConnectionEventListener, Serializable {

        private static final long serialVersionUID = 1L;

        public void connectionClosed(ConnectionEvent event) {
            ManagedConnection mc = (ManagedConnection) event.getSource();
            try {
                if (poolConnections) {
                    // Cleanup runs before the connection becomes visible to allocateConnection. If
                    // cleanup throws, the connection is neither pooled nor destroyed.
                    mc.cleanup();
                    synchronized (freeConnections) {
                        freeConnections.add(mc);
                    }
                } else {
                    mc.destroy();
                }
            } catch (ResourceException e) {
                logger.log(Level.FINER, "Closing the managed connection failed", e);
            }
        }

        public void connectionErrorOccurred(ConnectionEvent event) {
            ManagedConnection mc = (ManagedConnection) event.getSource();
            synchronized (freeConnections) {
                // A failed connection may still sit in the pool, so it is taken out before it is
                // destroyed.
                freeConnections.remove(mc);
            }
            try {
                mc.destroy();
            } catch (ResourceException e) {
                logger.log(Level.FINER, "Destroying the managed connection failed", e);
            }
        }

        /**
         * Local transaction events need no action here.
         */
        public void localTransactionStarted(ConnectionEvent event) {
        }

        public void localTransactionCommitted(ConnectionEvent event) {
        }

        public void localTransactionRolledback(ConnectionEvent event) {
        }
    }
}
