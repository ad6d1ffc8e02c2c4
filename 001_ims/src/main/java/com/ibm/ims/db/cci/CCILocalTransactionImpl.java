package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ManagedConnectionImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.cci.LocalTransaction;

/**
 * The local transaction an application demarcates on a CCI connection. It runs the managed
 * connection's local transaction and tells the managed connection, so that a container hears
 * of the transaction's start and end.
 */
public class CCILocalTransactionImpl implements LocalTransaction {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

    private final ConnectionImpl connection;

    /**
     * Creates the local transaction of a connection.
     *
     * @param connection the connection
     */
    public CCILocalTransactionImpl(ConnectionImpl connection) {
        this.connection = connection;
    }

    /**
     * Begins a unit of work.
     *
     * @throws ResourceException if one is already in progress
     */
    public void begin() throws ResourceException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "begin()");
        }
        // The managed connection is fetched on each call, not held, so the call goes to whichever
        // one the connection returns at that moment.
        ManagedConnectionImpl mc = connection.getManagedConnection();
        mc.getLocalTransaction().begin();
        // The event is sent only after begin returns; if begin throws, no start is announced.
        mc.localTransactionStarted();
    }

    /**
     * Commits the unit of work.
     *
     * @throws ResourceException if none is in progress or the commit fails
     */
    public void commit() throws ResourceException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "commit()");
        }
        ManagedConnectionImpl mc = connection.getManagedConnection();
        mc.getLocalTransaction().commit();
        // Listeners hear of the commit only when it succeeded.
        mc.localTransactionCommitted();
    }

    /**
     * Rolls the unit of work back.
     *
     * @throws ResourceException if none is in progress or the rollback fails
     */
    public void rollback() throws ResourceException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "rollback()");
        }
        ManagedConnectionImpl mc = connection.getManagedConnection();
        mc.getLocalTransaction().rollback();
        // Likewise, a failed rollback sends no event.
        mc.localTransactionRolledback();
    }
}
