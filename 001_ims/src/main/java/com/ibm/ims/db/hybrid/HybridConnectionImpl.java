/*
 * Acts as a JDBC connection whose work goes through a ManagedConnectionImpl, from which it also
 * takes its PSB. Every statement factory first rejects an invalidated handle, then loads PSB
 * catalog metadata on the first call, then records the new statement in the inherited statements
 * collection. Commit and rollback are refused when the factory's RRS local option is on; otherwise
 * they note whether the PSB was in an implicit local transaction, delegate to the superclass, and
 * only then report the outcome back to the managed connection. Closing delegates first, then tells
 * the managed connection and drops the reference, while validate and setManagedConnection let the
 * managed side invalidate or re-associate the handle.
 */
package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.cci.CCIErrorMessages;
import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.db.spi.SPIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.PSBImpl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.resource.ResourceException;

/**
 * A JDBC connection that reaches IMS through a managed connection.
 * 
 * @see com.ibm.ims.db.hybrid.HybridStatementImpl
 * @see com.ibm.ims.db.hybrid.HybridPreparedStatementImpl
 */
public class HybridConnectionImpl extends com.ibm.ims.jdbc.ConnectionImpl {

    /**
     * The Managed Connection this connection uses to reach the underlying SPI
     * layer.
     */
    private ManagedConnectionImpl managedConnection;

    /**
     * False once the ManagedConnection has invalidated this connection.
     */
    private boolean isValid = true;
    
    /**
     * Set to true once the application has called setAutoCommit.
     */
    protected boolean explicitAutoCommit;
    
    /**
     * Becomes true only after convertDBView succeeds in loadPSBMetadata; a failed load leaves it
     * false, so the next statement or prepare call tries the load again.
     */
    private boolean loadedPSBMetadata = false;
    
    /**
     * Logger for the com.ibm.ims.db.opendb.cci root.
     */
    private static final java.util.logging.Logger logger = java.util.logging.Logger
            .getLogger("com.ibm.ims.db.opendb.cci");

    /**
     * Creates an instance of the JDBC Connection with the given SPI
     * instance.
     * 
     * @param managedConnection
     */
    public HybridConnectionImpl(ManagedConnectionImpl managedConnection) throws ResourceException  {
        // The managed connection is dereferenced here before any field is set, so a null argument
        // raises NullPointerException before anything is logged.
        super(managedConnection.getPSB());

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "HybridConnectionImpl(ManagedConnection)");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // This reference is used later by commit, rollback, the prepare methods and close, and
        // close sets it to null.
        this.managedConnection = managedConnection;
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "HybridConnectionImpl(ManagedConnection)");
        }
    }

    /**
     * Frees the resources held by the connection.
     * 
     * @throws SQLException
     *             if the Connection is not valid, or the managed connection
     *             fails to handle the close.
     */
    @Override
    public void close() throws SQLException {

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "close()");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // An invalidated handle throws before super.close() runs, so in that case neither the
        // superclass close nor the managed connection notification happens.
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }
        // The superclass resources are released before the managed connection is told that this
        // handle closed; if connectionClosed throws, the field is not cleared.
        super.close();
        try {
            this.managedConnection.connectionClosed(this);
            this.managedConnection = null;
        } catch (ResourceException e) {
            // The ResourceException is wrapped with its toString text as the message and kept as
            // the cause, so callers of this JDBC method see only SQLException.
            final SQLException e1 = new SQLException(e.toString());
            e1.initCause(e);
            throw e1;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "close()");
        }

    }

    /**
     * Commits the changes made for the current server transaction.
     * 
     * @throws SQLException
     *             if the Connection is not valid
     */
    @Override
    public void commit() throws SQLException {

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "commit()");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));

        }

        // Under the RRS local option, commit is refused with a message that names
        // java.sql.Connection.commit(), before the transaction state is read or anything is
        // delegated.
        if (managedConnection.getMcf().isRRSLocalOption()) {
            final Object[] inserts = { "java.sql.Connection.commit()" };
            throw new SQLException(SPIErrorMessages.getIMSBundle().getString("COMMIT_ROLLBACK_NOT_SUPPORTED", inserts));
        }
        // The PSB transaction state is captured before super.commit(), so the notification below
        // depends on the state the commit was issued in, not on whatever state follows it.
        boolean implicitLocal = false;
        // transaction state TRAN_IMPLICIT_LOCAL marks a local transaction
        if (managedConnection.getPSB().getTranState() == PSBImpl.TRAN_IMPLICIT_LOCAL) {
            implicitLocal = true;
        }
        super.commit();
        if (implicitLocal) {
            // The managed connection is notified only for an implicit local transaction; any other
            // state commits through the superclass with no notification.
            managedConnection.localTransactionCommitted();
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "commit()");
        }
    }

    /**
     * Creates a Statement object for sending SQL statements to the database.
     * 
     * @return a Statement object
     * @throws SQLException
     *             if the Connection is not valid
     */
    @Override
    public Statement createStatement() throws SQLException {

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "createStatement()");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }
        
        // The first statement created on this connection triggers the catalog load; if it throws,
        // no statement is built or registered.
        if (!this.loadedPSBMetadata) {
            loadPSBMetadata();
        }
        
        // This overload does not call dbWorkIsBeingDone itself, so the managed connection is
        // marked as in use only through loadPSBMetadata on the first call.
        HybridStatementImpl hstmt = new HybridStatementImpl(this);
        
        // Registering in the inherited statements collection ties the statement to this connection
        // in the superclass bookkeeping.
        statements.add(hstmt);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createStatement()");
        }
        return hstmt;
    }

    /**
     * Creates a Statement object for sending SQL statements to the database.
     * 
     * @return a Statement object
     * @throws SQLException
     *             if the Connection is not valid
     */
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "createStatement(int, int)");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }
        
        if (!this.loadedPSBMetadata) {
            loadPSBMetadata();
        }
        
        // Same flow as the no-argument overload; the result set type and concurrency are passed to
        // the statement unchanged.
        HybridStatementImpl hstmt = new HybridStatementImpl(this, resultSetType, resultSetConcurrency);
        
        statements.add(hstmt);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createStatement(int, int)");
        }
        return hstmt;
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "createStatement(int, int, int)");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }
        
        if (!this.loadedPSBMetadata) {
            loadPSBMetadata();
        }
        
        // Holdability is passed along with type and concurrency, and the validity and metadata
        // checks above are the same as in the other overloads.
        HybridStatementImpl hstmt = new HybridStatementImpl(this, resultSetType, resultSetConcurrency, resultSetHoldability);
        
        statements.add(hstmt);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createStatement(int, int, int)");
        }
        return hstmt;
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "prepareStatement(String)", "sql: " + sql);
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }
        
        if (!this.loadedPSBMetadata) {
            loadPSBMetadata();
        }

        // Unlike createStatement, every prepare marks the managed connection as doing work, not
        // only the first one, and this happens before the statement is built.
        try {
            // set use flag
            managedConnection.dbWorkIsBeingDone();
        } catch (ResourceException e) {
            // SQLException(Throwable) takes its message from the cause, so the ResourceException
            // text and chain are kept.
            throw new SQLException(e);
        }
        HybridPreparedStatementImpl pstmt = new HybridPreparedStatementImpl(this, sql);
        
        statements.add(pstmt);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "prepareStatement(String)");
        }
        return pstmt;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "prepareStatement(String, int, int)", "sql: " + sql);
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }
        
        if (!this.loadedPSBMetadata) {
            loadPSBMetadata();
        }

        try {
            // set use flag
            managedConnection.dbWorkIsBeingDone();
        } catch (ResourceException e) {
            throw new SQLException(e);
        }
        // The prepared statement gets this connection plus the caller's result set type and
        // concurrency.
        HybridPreparedStatementImpl pstmt = new HybridPreparedStatementImpl(this, sql, resultSetType, resultSetConcurrency);
        
        statements.add(pstmt);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "prepareStatement(String, int, int)");
        }
        return pstmt;

    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "prepareStatement(String, int, int, int)");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }
        
        if (!this.loadedPSBMetadata) {
            loadPSBMetadata();
        }

        try {
            // set use flag
            managedConnection.dbWorkIsBeingDone();
        } catch (ResourceException e) {
            throw new SQLException(e);
        }
        // Holdability is passed along as well; the validity, metadata and use-flag steps are the
        // same as in the single-argument form.
        HybridPreparedStatementImpl pstmt = new HybridPreparedStatementImpl(this, sql, resultSetType,
                resultSetConcurrency, resultSetHoldability);
        
        statements.add(pstmt);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "prepareStatement(String, int, int, int)");
        }
        return pstmt;
    }

    /**
     * Rolls back the changes made for the current server transaction.
     * 
     * @throws SQLException
     *             if the Connection is not valid
     */
    @Override
    public void rollback() throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "rollback()");
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (isValid == false) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
        }

        // Rollback under the RRS local option is rejected the same way commit is, with a message
        // naming java.sql.Connection.rollback().
        if (managedConnection.getMcf().isRRSLocalOption()) {
            final Object[] inserts = { "java.sql.Connection.rollback()" };
            throw new SQLException(SPIErrorMessages.getIMSBundle().getString("COMMIT_ROLLBACK_NOT_SUPPORTED", inserts));
        }

        // The state is read before super.rollback() for the same reason as in commit, so the
        // notification matches the transaction the rollback was issued in.
        boolean implicitLocal = false;
        // transaction state TRAN_IMPLICIT_LOCAL marks a local transaction
        if (managedConnection.getPSB().getTranState() == PSBImpl.TRAN_IMPLICIT_LOCAL) {
            implicitLocal = true;
        }
        super.rollback();
        if (implicitLocal) {
            // Only an implicit local transaction is reported back as rolled back.
            managedConnection.localTransactionRolledback();
        }

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "rollback()");
        }

    }

    /**
     * Specifies whether the connection will use autocommit mode.
     * 
     * @throws SQLException
     *             if autocommit is turned on for a type 2 driver in the IMS
     *             JDBC environment
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // For a type 2 driver, autoCommit true is rejected only when the
        // com.ibm.ims.jdbcenvironment system property equals IMS, ignoring case. Otherwise this
        // branch returns without calling super.setAutoCommit and without setting
        // explicitAutoCommit.
        if (this.imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_2) {
            String property = System.getProperty("com.ibm.ims.jdbcenvironment");
            if (property != null && property.equalsIgnoreCase("IMS") && autoCommit) {
                throw new SQLException(
                        com.ibm.ims.jdbc.JDBCErrorMessages.getIMSBundle().getString("AUTO_COMMIT_TRUE_IN_IMS_JDR"));
            }
        } else {
            // The flag is set before delegating, and it is set whether the requested value is true
            // or false, since it records that the application chose a mode.
            explicitAutoCommit = true;
            super.setAutoCommit(autoCommit);
        }
    }

    /**
     * Sets the isValid flag.
     * 
     * @param valid
     *            if this value is false, this Connection is no longer valid
     */
    public void validate(boolean valid) {

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "validate(boolean)", Boolean.valueOf(valid));
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
            logger.finer("isValid: " + isValid);
        }
        // Once false, close, commit, rollback and every create or prepare method throw
        // CONNECTION_NOT_VALID; setAutoCommit, getManagedConnection and toString do not check the
        // flag.
        this.isValid = valid;
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "validate(boolean)");
        }
    }

    /**
     * Returns the current managed connection.
     * 
     * @return the current managed connection.
     */
    public ManagedConnectionImpl getManagedConnection() {
        return this.managedConnection;
    }

    /**
     * Sets the current managed connection
     * 
     * @param managedConnection
     *            the managed connection to set
     */
    public void setManagedConnection(ManagedConnectionImpl managedConnection) {
        // The reference is replaced without checking isValid or the previous value.
        this.managedConnection = managedConnection;
    }

    @Override
    public String toString() {
        String answer = super.toString();
        // The superclass text is followed by, for example, " isValid: true MC: " and the managed
        // connection's own toString; after a successful close, MC shows null.
        answer += " isValid: " + isValid + " MC: " + managedConnection;
        return answer;
    }
    
    /**
     * Sets the autocommit flag internally. For a type 2 driver, an exception is
     * thrown if autocommit is turned on while the jdbcEnvironment property is
     * set to "IMS". This method is called only when the autoCommit is changed
     * internally.
     * 
     * @see #setAutoCommit(boolean)
     */
    public void setAutoCommitInternal(boolean autoCommit) throws SQLException {
        // Entry and exit are traced only when FINEST is enabled, although the hash code and thread
        // lines are logged at FINER.
        if (logger.isLoggable(java.util.logging.Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setAutoCommitInternal(boolean)", Boolean.valueOf(autoCommit));
            logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Applies the same type 2 IMS-environment rule as setAutoCommit. For other drivers it
        // assigns the inherited autoCommit field directly, bypassing super.setAutoCommit and
        // leaving explicitAutoCommit unchanged, so an internal change is not recorded as an
        // application choice.
        if (this.imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_2) {
            String property = System.getProperty("com.ibm.ims.jdbcenvironment");
            if (property != null && property.equalsIgnoreCase("IMS") && autoCommit) {
                throw new SQLException(
                        com.ibm.ims.jdbc.JDBCErrorMessages.getIMSBundle().getString("AUTO_COMMIT_TRUE_IN_IMS_JDR"));
            }
        } else {
             this.autoCommit = autoCommit;
        }

        if (logger.isLoggable(java.util.logging.Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setAutoCommitInternal(boolean)");
        }
    }

    /**
     * Marks the managed connection as in use, then converts the PSB DB views for the database name
     * in the managed connection's IMS connection spec into catalog metadata.
     * InvalidDatabaseURLException and DLIException are wrapped and logged through throwing. A
     * ResourceException is wrapped with its toString message and cause but is not logged.
     */
    private void loadPSBMetadata() throws SQLException {
        // get PSB and convert DBViews to catalog metadata
        try {
            // set use flag
            managedConnection.dbWorkIsBeingDone();

            // get catalog metadata
            managedConnection.getPSB().convertDBView(managedConnection.getIMSConnectionSpec().getDatabaseName());
        } catch (InvalidDatabaseURLException e) {
            SQLException re = new SQLException(e);
            logger.throwing(getClass().getName(), "loadPSBMetadata()", re);
            throw re;
        } catch (DLIException e) {
            SQLException re = new SQLException(e);
            logger.throwing(getClass().getName(), "loadPSBMetadata()", re);
            throw re;
        } catch (ResourceException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        // Reached only when no exception was thrown, so a failed load is retried on the next call.
        this.loadedPSBMetadata = true;
    }
}
