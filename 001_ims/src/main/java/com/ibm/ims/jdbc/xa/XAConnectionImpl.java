package com.ibm.ims.jdbc.xa;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.jdbc.ConnectionImpl;
import com.ibm.ims.jdbc.PooledConnectionImpl;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * An {@link XAConnection} over one physical {@link ConnectionImpl}: its XA resource is the one
 * of the connection's PSB, so a transaction manager can take the connection's work into a
 * global transaction.
 */
public class XAConnectionImpl extends PooledConnectionImpl implements XAConnection {

    /**
     * Creates the XA connection over a physical connection.
     *
     * @param connection the physical connection
     */
    public XAConnectionImpl(ConnectionImpl connection) {
        super(connection);
    }

    /**
     * Returns the XA resource of the connection's PSB.
     *
     * @return the XA resource
     * @throws SQLException if the PSB has no XA resource
     */
    public XAResource getXAResource() throws SQLException {
        try {
            // Each call asks the PSB again, so the resource belongs to whatever PSB the connection
            // holds at that time.
            return connection.getPSB().getXAResource();
        } catch (DLIException e) {
            // The message is copied from the DLI error; initCause below chains it, which works
            // because this constructor leaves the cause unset.
            SQLException sqle = new SQLException(e.getMessage());
            sqle.initCause(e);
            throw sqle;
        }
    }
}
