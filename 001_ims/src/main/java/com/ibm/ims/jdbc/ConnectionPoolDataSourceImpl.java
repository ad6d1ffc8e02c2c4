package com.ibm.ims.jdbc;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * A ConnectionPoolDataSource is a factory for PooledConnection objects. An
 * object that implements this interface will typically be registered with a
 * naming service that is based on the Java Naming and Directory Interface (JNDI).
 * 
 * IMS Connect datastore does not support pooled connections so this interface
 * will merely return a new connection.
 * 
 */
public class ConnectionPoolDataSourceImpl implements ConnectionPoolDataSource
{

    // Java SE logging support
    private static final Logger logger = Logger.getLogger( "com.ibm.ims.db.opendb.jdbc" );

    // the IMSDataSource for this connection                        
    protected IMSDataSource imsDatasource;

    /**
     * Creates a new instance
     */
    public ConnectionPoolDataSourceImpl()
    {

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            // The thread ID is logged separately because entering() here records no parameters.
            logger.entering( getClass().getName(), "ConnectionPoolDataSourceImpl()" );
            logger.finer( "Thread ID: " + Thread.currentThread().getId() );
        } // end if

        // create an IMSDataSource
        imsDatasource = new IMSDataSource();

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "ConnectionPoolDataSourceImpl()" );
        } // end if
    } // end constructor

    /**
     * Retrieve the log destination.
     * 
     * @return always null
     */
    public PrintWriter getLogWriter() throws SQLException
    {

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.entering( getClass().getName(), "getLogWriter()" );
            logger.finer( "Thread ID: " + Thread.currentThread().getId() );
        } // end if

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getLogWriter()" );
        } // end if

        // No log writer is kept; logging goes through java.util.logging instead.
        return null;

    } // end getLogWriter()

    /**
     * Get the login timeout.
     * 
     * @return always 0
     */
    public int getLoginTimeout() throws SQLException
    {

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.entering( getClass().getName(), "getLoginTimeout()" );
            logger.finer( "Thread ID: " + Thread.currentThread().getId() );
        } // end if

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getLoginTimeout()", 0 );
        } // end if

        // 0 is returned whatever value was passed to setLoginTimeout.
        return 0;
    } // end method getLoginTimeout()

    /**
     * Returns a PooledConnection wrapping a new physical connection obtained
     * from the IMSDataSource. IMS does not pool connections, so closing the
     * connection severs the physical connection with the host.
     * 
     * @return PooledConnection wrapping the new connection
     */
    public PooledConnection getPooledConnection() throws SQLException
    {

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.entering( getClass().getName(), "getPooledConnection()" );
            logger.finer( "Thread ID: " + Thread.currentThread().getId() );
        } // end if

        // A new physical connection is opened on every call; nothing is reused. The cast requires
        // the data source to return a ConnectionImpl.
        ConnectionImpl connImpl = (ConnectionImpl)imsDatasource.getConnection();

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getPooledConnection()" );
        }

        // The pooled wrapper only adapts the connection to the PooledConnection interface; closing
        // it ends the physical connection.
        return new PooledConnectionImpl( connImpl );

    } // end getPooledConnection()

    /**
     * Attempt to establish a database connection. ConnectionPool would not
     * return a pooledConnection for IMS. The physical connection is made at the
     * time of call to getConnection. Thus when the close occurs on this
     * connection the physical connection with host would be severed
     *
     * @param user user name to use when connecting to the data source
     * @param password password to use when connecting to the data source
     * @return a PooledConnection wrapping the new connection
     * @exception SQLException if the connection cannot be established
     */
    public PooledConnection getPooledConnection( String user, String password ) throws SQLException
    {

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            // Only the user name is logged; the password is left out of the trace.
            logger.entering( getClass().getName(), "getPooledConnection(String, String)", user );
            logger.finer( "Thread ID: " + Thread.currentThread().getId() );
        } // end if

        // The credentials apply to this connection only; they are not stored on the data source.
        ConnectionImpl connImpl = (ConnectionImpl)imsDatasource.getConnection( user, password );

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getPooledConnection(String, String)" );
        }

        return new PooledConnectionImpl( connImpl );

    } // end getPooledConnection()

    /**
     * Set the log writer. Has no effect.
     *
     * @param out log destination
     */
    public void setLogWriter( java.io.PrintWriter out ) throws SQLException
    {

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            // The writer is ignored and no reference to it is kept.
            logger.entering( getClass().getName(), "setLogWriter(PrintWriter)" );
            logger.finer( "Thread ID: " + Thread.currentThread().getId() );
        } // end if

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "setLogWriter(PrintWriter)" );
        } // end if

    } // end method setLogWriter()

    /**
     * Sets the login timeout. Has no effect.
     *
     * @param seconds the login timeout in seconds
     */
    public void setLoginTimeout( int seconds ) throws SQLException
    {

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            // The value is only logged; it is not stored or passed to the data source.
            logger.entering( getClass().getName(), "setLoginTimeout(int)", seconds );
            logger.finer( "Thread ID: " + Thread.currentThread().getId() );
        } // end if

        // Java SE logging support
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "setLoginTimeout(int)" );
        } // end if

    }

	/**
	 * Returns the parent of the driver's loggers, "com.ibm.ims.db.opendb".
	 */
	public java.util.logging.Logger getParentLogger() {
		return java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb");
	}
}
