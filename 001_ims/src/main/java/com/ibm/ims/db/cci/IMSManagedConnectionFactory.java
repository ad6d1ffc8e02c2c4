package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;

import javax.resource.ResourceException;

/**
 * The IMSManagedConnectionFactory is a factory for IMSManagedConnections and
 * IMSConnectionFactories, and exposes connection properties as get/set methods.
 * 
 */
public class IMSManagedConnectionFactory extends ManagedConnectionFactoryImpl {
    /**
     * The serial version id must stay fixed, or instances serialized earlier will no longer
     * deserialize.
     */
    private static final long serialVersionUID = 4888431389234407903L;

    /**
     * Provide a constant with type 4.
     */
    public static final String DRIVER_TYPE_4 = "4";

    /**
     * Provide a constant with type 2.
     */
    public static final String DRIVER_TYPE_2 = "2";
    
    /**
     * Provide a constant with type 2_CTX
     */
    public static final String DRIVER_TYPE_2_CTX = "2_CTX";

    /**
     * Configure the logger with the com.ibm.ims.db.opendb.cci root.
     */
    private static final java.util.logging.Logger logger = java.util.logging.Logger
            .getLogger("com.ibm.ims.db.opendb.cci");

    /**
     * Handler that forwards log records to the log writer.
     */
    private PrintWriterHandler pwh;
    
    /**
     * The log writer set through setLogWriter.
     */
    private java.io.PrintWriter pw;

    /**
     * Create the connection factory for the IMSConnections.
     * 
     * @see javax.resource.spi.ManagedConnectionFactory#createConnectionFactory()
     * @return Object an instance of the ConnectionFactory
     * @throws ResourceException
     *             if the connection factory cannot be created
     */
    @Override
    public Object createConnectionFactory() throws ResourceException {
        // FINER entry and exit tracing wraps each call to the super implementation. The isLoggable
        // guard skips building the class name and arguments when tracing is off.
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "createConnectionFactory()");
        }
        // The factory itself is built by the superclass. This override adds only tracing.
        Object cf = super.createConnectionFactory();
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createConnectionFactory()");
        }
        return cf;
    }

    /**
     * Set the metadataURL
     * 
     * @param metadataURL
     *            the URL to the metadata
     */
    @Override
    public void setMetadataURL(String metadataURL) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setMetadataURL(String)", metadataURL);
        }
        super.setMetadataURL(metadataURL);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setMetadataURL(String)");
        }
    }

    /**
     * Set the database name property of this ManagedConnectionFactory.
     * 
     * @param databaseName
     *            The database name
     */
    @Override
    public void setDatabaseName(String databaseName) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setDatabaseName(String)", databaseName);
        }
        super.setDatabaseName(databaseName);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setDatabaseName(String)");
        }
    }

    /**
     * Set the datastoreName property of this ManagedConnectionFactory.
     * 
     * @param dname
     *            the datastore name
     */
    @Override
    public void setDatastoreName(String dname) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setDatastoreName(String)", dname);
        }
        super.setDatastoreName(dname);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setDatastoreName(String)");
        }
    }

    /**
     * Set the datastoreServer property of this ManagedConnectionFactory.
     * 
     * @param datastoreServer
     *            the datastore server
     */
    @Override
    public void setDatastoreServer(String datastoreServer) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setDatastoreServer(String)", datastoreServer);
        }
        super.setDatastoreServer(datastoreServer);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setDatastoreServer(String)");
        }
    }

    /**
     * Set the port number for the IMS Connect instance
     * 
     * @param portNumber
     *            the integer used to reach the given IMS Connect instance
     */
    public void setPortNumber(int portNumber) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            // The int is boxed for the log parameter. The recorded signature text says Integer
            // even though the parameter is an int.
            logger.entering(this.getClass().getName(), "setPortNumber(Integer)", portNumber);
        }
        super.setPortNumber(portNumber);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setPortNumber(Integer)");
        }
    }

    /**
     * Set the login timeout
     * 
     * @param loginTimeout
     *            The time interval that can elapse before a login timeout
     *            exception is raised.
     */
    public void setLoginTimeout(int loginTimeout) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setLoginTimeout(int loginTimeout)", loginTimeout);
        }
        super.setLoginTimeout(loginTimeout);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setLoginTimeout(int loginTimeout)");
        }
    }

    /**
     * Set the type of driver to use for the connection.
     * 
     * @param driverType
     *            the driver type to use
     */
    @Override
    public void setDriverType(String driverType) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setDriverType(String)", driverType);
        }
        super.setDriverType(driverType);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setDriverType(String)");
        }
    }

    /**
     * Set whether an SSL connection is used.
     * 
     * @param sslt
     *            true to use an SSL connection
     */
    public void setSSLConnection(boolean sslt) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setSSLConnection(Boolean)", sslt);
        }
        super.setSSLConnection(sslt);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setSSLConnection(Boolean)");
        }
    }

    /**
     * Set the user name.
     * 
     * @param user
     *            the name of the user
     */
    @Override
    public void setUser(String user) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setUser(String)", user);
        }
        super.setUser(user);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setUser(String)");
        }
    }

    /**
     * Set the password. The value is not logged.
     * 
     * @param password
     *            the password of the user
     */
    @Override
    public void setPassword(String password) {
        // The password is left out of the entering record so that a FINER trace never holds it.
        // Other setters pass their argument as a log parameter.
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setPassword(String)");
        }
        super.setPassword(password);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setPassword(String)");
        }
    }
    
    /**
     * Set the fetch size
     * 
     * @param fetchsize
     */
    public void setFetchSize(int fetchsize) {
        // The value is not logged. This matches the other numeric and boolean setters below.
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setFetchSize(int)");
        }
        super.setFetchSize(fetchsize);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setFetchSize(int)");
        }
    }
    
    /**
     * Set the maximum number of rows that can be returned by a statement
     * 
     * @param maxRows
     */
    public void setMaxRows(int maxRows) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setMaxRows(int)");
        }
        super.setMaxRows(maxRows);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setMaxRows(int)");
        }
    }
    
    /**
     * Set the Schema to use
     * 
     * @param currentSchema
     */
    @Override
    public void setCurrentSchema(String currentSchema) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setCurrentSchema(String)");
        }
        super.setCurrentSchema(currentSchema);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setCurrentSchema(String)");
        }
    }
    
    /**
     * Set whether to use LL fields
     * 
     * @param llField
     */
    public void setLLField(boolean llField) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setLLField(boolean)");
        }
        super.setLLField(llField);
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setLLField(boolean)");
        }
    }
    
    /**
     * Set whether to use JDBC connectivity
     * 
     * @param jdbcConn
     */
    public void setJDBCConnection(boolean jdbcConn) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setJDBCConnection(boolean)");
        }
        // The flag is assigned directly instead of calling a super setter. The matching getter
        // reads it back through super.getJDBCConnection().
        isHybridConnectivity = jdbcConn;
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setJDBCConnection(boolean)");
        }
    }

    /**
     * Specifies whether PSB connections should be pooled.
     * 
     * @param pool
     */
    public void setPoolConnections(boolean pool) {

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "setPoolConnections(boolean poolConnections)");
        }
        // The field is written directly, like the JDBC flag above, with no super setter involved.
        this.poolConnections = pool;
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setPoolConnections(boolean poolConnections)");
        }
    }

    /**
     * This override only delegates. The value is the flag set by setJDBCConnection.
     */
    @Override
    public Boolean getJDBCConnection() {
        return super.getJDBCConnection();
    }   

    /**
     * Get the metadataURL
     * 
     * @return String the URL to the metadata
     */
    @Override
    public String getMetadataURL() {
        return super.getMetadataURL();
    }

    /**
     * Get the datastoreName property of the ManagedConnectionFactory.
     * 
     * @return String the datastore name
     */
    @Override
    public String getDatastoreName() {
        return super.getDatastoreName();
    }

    /**
     * Get the database name.
     * 
     * @return String the database name
     */
    @Override
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    /**
     * Get the datastoreServer property of the ManagedConnectionFactory.
     * 
     * @return String the datastore server
     */
    @Override
    public String getDatastoreServer() {
        return super.getDatastoreServer();
    }

    /**
     * Get the port number.
     * 
     * @return Integer value of the port number
     */
    @Override
    public Integer getPortNumber() {
        return super.getPortNumber();
    }


    /**
     * Get the current driver type being used.
     * 
     * @return the current driver type
     */
    @Override
    public String getDriverType() {
        return super.getDriverType();
    }

    /**
     * Get whether an SSL connection is used.
     * 
     * @return the boolean about whether or not we're using ssl
     */
    @Override
    public Boolean getSSLConnection() {
        return super.getSSLConnection();
    }

    /**
     * Get the username.
     * 
     * @return username
     */
    @Override
    public String getUser() {
        return super.getUser();
    }

    /**
     * Get the password.
     * 
     * @return the password
     */
    @Override
    public String getPassword() {
        return super.getPassword();
    }
    
    /**
     * Get the fetch size.
     * 
     * @return the fetchsize
     */
    @Override
    public Integer getFetchSize() {
        return super.getFetchSize();
    }
    
    /**
     * Get the max rows.
     * 
     * @return the max rows
     */
    @Override
    public Integer getMaxRows() {
        return super.getMaxRows();
    }
    
    /**
     * Get the current Schema.
     * 
     * @return the current Schema
     */
    @Override
    public String getCurrentSchema() {
        return super.getCurrentSchema();
    }
    
    /**
     * Get whether llField property is set
     *
     * @return the llField setting
     */
    @Override
    public Boolean getLLField() {
        return super.getLLField();
    }
    
    /**
     * Set the log writer for this ManagedConnectionFactory.
     * 
     * @param out
     *            the PrintWriter to be set
     */
    @Override
    public void setLogWriter(PrintWriter out) {
        // A null writer never clears pw or removes the handler; it only turns the shared
        // "com.ibm.ims.db.opendb" logger off, and only when a handler was installed earlier. A
        // later non-null writer is then ignored because pw is still set, so the level stays OFF.
        if (out == null) {
            if (pwh != null) {
                java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb");
                logger.setLevel(Level.OFF);
            }
        } else {
            // Only the first non-null writer is kept. Later writers are dropped, so calling this
            // again never adds a second handler or redirects output.
            if (pw == null) {
                this.pw = out;
                this.pwh = new PrintWriterHandler(out, new SimpleFormatter());
                java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb");
                // The level and handler go on the parent "com.ibm.ims.db.opendb" logger, not the
                // "cci" logger held in this class. Records from every child logger under that root
                // reach the writer at FINEST.
                logger.setLevel(Level.FINEST);
                logger.addHandler(pwh);
            }
        }
    }

    /**
     * Get the log writer for this ManagedConnectionFactory.
     * 
     * @return the PrintWriter to be used
     */
    @Override
    public PrintWriter getLogWriter() {

        // Returns the first non-null writer given, or null if none was set. A later
        // setLogWriter(null) does not clear it.
        return pw;
    }
}
