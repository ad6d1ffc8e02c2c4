package com.ibm.ims.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A {@link PooledConnection} over one physical {@link ConnectionImpl}. The pool's listeners
 * are told when the application closes its handle and when the connection fails; closing the
 * pooled connection closes the physical connection.
 */
public class PooledConnectionImpl implements PooledConnection {

    /**
     * Logger calls are guarded with isLoggable, so no entry record is built below FINER.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /** The physical connection. */
    protected ConnectionImpl connection;

    /**
     * Listeners may be added or removed while events are being fired; fireClosed and fireError
     * walk a copy of this list.
     */
    private final Vector<ConnectionEventListener> listeners = new Vector<ConnectionEventListener>();
    private final Vector<StatementEventListener> statementListeners = new Vector<StatementEventListener>();

    /**
     * Creates the pooled connection over a physical connection.
     *
     * @param connection the physical connection
     */
    public PooledConnectionImpl(ConnectionImpl connection) {
        this.connection = connection;
    }

    /**
     * Returns the application's handle over the physical connection. Closing the handle
     * tells the listeners and leaves the physical connection open for reuse.
     *
     * @return the connection
     * @throws SQLException if this pooled connection is closed
     */
    public Connection getConnection() throws SQLException {
        // A pooled connection that has been closed, or whose physical connection is closed, hands
        // out no more handles.
        if (connection == null || connection.isClosed()) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
        }
        // The handle keeps this reference, so it still answers after close() sets the field to
        // null; its isClosed then reports the physical state.
        final ConnectionImpl physical = connection;
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Connection.class }, new InvocationHandler() {
            // Each handle has its own flag, so closing one handle does not affect other handles
            // from the same pooled connection.
            private boolean closed;

            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                boolean noArgs = method.getParameterTypes().length == 0;
                // Only the no-argument close is intercepted. The listeners are told once per
                // handle, and a second close does nothing.
                if ("close".equals(name) && noArgs) {
                    if (!closed) {
                        closed = true;
                        fireClosed();
                    }
                    return null;
                }
                if ("isClosed".equals(name) && noArgs) {
                    // The handle counts as closed when it was closed itself or when the physical
                    // connection is closed.
                    return Boolean.valueOf(closed || physical.isClosed());
                }
                // Object methods still work on a closed handle. equals and hashCode go by handle
                // identity, so two handles over one physical connection are not equal; any other
                // Object method goes to the physical connection.
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(name)) {
                        return Boolean.valueOf(proxy == args[0]);
                    }
                    if ("hashCode".equals(name)) {
                        return Integer.valueOf(System.identityHashCode(proxy));
                    }
                    return method.invoke(physical, args);
                }
                // After the handle is closed, every other call fails without reaching the physical
                // connection.
                if (closed) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
                }
                try {
                    return method.invoke(physical, args);
                } catch (InvocationTargetException e) {
                    // Rethrows what the physical connection threw, such as an SQLException,
                    // instead of the reflection wrapper.
                    throw e.getCause();
                }
            }
        });
    }

    /**
     * Closes the physical connection and tells the listeners.
     *
     * @throws SQLException if the close fails; the listeners hear of it as an error
     */
    public void close() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "close()");
        }
        // Closing twice does nothing and fires no second event.
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException e) {
            // On a failed close the listeners get an error event and no closed event; the
            // exception still goes to the caller.
            fireError(e);
            throw e;
        } finally {
            // The reference is dropped even when the close fails, so a later close returns at
            // once.
            connection = null;
        }
        fireClosed();
    }

    /**
     * Adds a listener for close and error events.
     *
     * @param listener the listener
     */
    public void addConnectionEventListener(ConnectionEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener for close and error events.
     *
     * @param listener the listener
     */
    public void removeConnectionEventListener(ConnectionEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds a statement event listener.
     *
     * @param listener the listener
     */
    public void addStatementEventListener(StatementEventListener listener) {
        statementListeners.add(listener);
    }

    /**
     * Removes a statement event listener.
     *
     * @param listener the listener
     */
    public void removeStatementEventListener(StatementEventListener listener) {
        statementListeners.remove(listener);
    }

    private void fireClosed() {
        ConnectionEvent event = new ConnectionEvent(this);
        // Iterates over a copy, so a listener can remove itself during the event.
        for (ConnectionEventListener listener : new Vector<ConnectionEventListener>(listeners)) {
            listener.connectionClosed(event);
        }
    }

    private void fireError(SQLException e) {
        ConnectionEvent event = new ConnectionEvent(this, e);
        for (ConnectionEventListener listener : new Vector<ConnectionEventListener>(listeners)) {
            listener.connectionErrorOccurred(event);
        }
    }
}
