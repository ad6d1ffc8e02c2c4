package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.cci.IMSConnectionSpec;
import com.ibm.ims.db.spi.ConnectionRequestInfoImpl;
import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;
import com.ibm.ims.dli.logging.PrintWriterHandler;
import com.ibm.ims.jdbc.JDBCErrorMessages;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionSpec;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;
import javax.sql.DataSource;

/**
 * This class represents the IMS DB Hybrid DataSource object.
 */
public class IMSHybridDataSource implements DataSource, Serializable, Referenceable
{
  /**
   * Several fields, such as the connection manager and the log writer, may not serialize;
   * serialVersionUID keeps the stream form stable only for the fields that do.
   */
  private static final long serialVersionUID = 888568173991986087L;
  private ManagedConnectionFactory mcf;
  private ConnectionManager connectionManager;
  private String metadataURL;
  private String datastoreName;
  private String description;
  private PrintWriter logWriter;
  private PrintWriterHandler pwh;
  Reference reference;

  /**
   * This logger's name is under "com.ibm.ims.db.opendb", so the level and handler set in
   * setLogWriter also govern it.
   */
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

  /**
   * Constructs a new IMSHybridDataSource.
   * 
   * @param mcf
   * @param connectionManager
   */
  public IMSHybridDataSource(ManagedConnectionFactoryImpl mcf, ConnectionManager connectionManager)
  {
    this.mcf = mcf;
    this.connectionManager = connectionManager;
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "IMSHybridDataSource(ManagedConnectionFactory, ConnectionManager)");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "IMSHybridDataSource(ManagedConnectionFactory, ConnectionManager)");
  }

  /**
   * Get a Connection.
   * 
   * @return Connection
   * @throws SQLException
   */
  @Override
public Connection getConnection()
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "getConnection()");

      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Connection connection = null;

    // Use the metadataURL of this DataSource as the database name
    ConnectionRequestInfoImpl cri = null;
    // When neither metadataURL nor datastoreName is set, cri stays null and the connection manager
    // gets no request info at all.
    if (metadataURL != null)
    {
      cri = new ConnectionRequestInfoImpl();
      cri.setDatabaseName(metadataURL);
    }

    // datastore name specified
    if (datastoreName != null)
    {
      // cri may already exist from the metadataURL branch, so both values end up in one request
      // object.
      if (cri == null)
        cri = new ConnectionRequestInfoImpl();
      cri.setDatastoreName(datastoreName);
    }
    try
    {
      if (logger.isLoggable(Level.FINER))
        logger.finer("Calling CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");

      // Pooling and matching are left to the connection manager; its result is cast to Connection,
      // so it must produce a JDBC connection.
      connection = (Connection) connectionManager.allocateConnection(mcf, cri);
    }
    catch (ResourceException e)
    {
      // The whole ResourceException, via toString, becomes the message, and the exception itself
      // is kept as the cause.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.finer("Returned from CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
      logger.exiting(getClass().getName(), "getConnection()");
    }

    return connection;
  }

  /**
   * Get a Connection using the values of a connection spec.
   * 
   * @param connectionSpec
   * @return Connection
   * @throws SQLException
   */
  public Connection getConnection(ConnectionSpec connectionSpec)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "getConnection(ConnectionSpec)");

      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Connection connection = null;

    // Create an IMS connection request information object and set the
    // userid and password values
    ConnectionRequestInfoImpl cri = new ConnectionRequestInfoImpl();
    // The spec must be an IMSConnectionSpec, or this cast throws ClassCastException; null user and
    // password fields are simply not set on cri.
    String username = ((IMSConnectionSpec) connectionSpec).getUser();
    if (username != null)
      cri.setUser(username);

    String password = ((IMSConnectionSpec) connectionSpec).getPassword();
    if (password != null)
      cri.setPassword(password);

    // Use the database name of the connection spec, otherwise the metadataURL
    // of this DataSource
    String databaseName = ((IMSConnectionSpec) connectionSpec).getDatabaseName();
    // A database name in the spec wins; the DataSource's metadataURL is used only when the spec
    // has none.
    if (databaseName != null)
      cri.setDatabaseName(databaseName);
    else if (metadataURL != null)
      cri.setDatabaseName(metadataURL);

    // datastore name specified
    if (datastoreName != null)
      cri.setDatastoreName(datastoreName);

    try
    {
      if (logger.isLoggable(Level.FINER))
        logger.finer("Calling CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");

      connection = (Connection) connectionManager.allocateConnection(mcf, cri);
    }
    catch (ResourceException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.finer("Returned from CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
      logger.exiting(getClass().getName(), "getConnection(ConnectionSpec)");
    }

    return connection;
  }

  /**
   * Get a Connection with a userid and password.
   * 
   * @param username
   * @param password
   * @return Connection
   * @throws SQLException
   */
  @Override
public Connection getConnection(String username, String password)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "getConnection(String, String)");

      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Connection connection = null;

    // Create an IMS connection request information object and set the
    // userid and password values
    ConnectionRequestInfoImpl cri = new ConnectionRequestInfoImpl();
    // Unlike the spec variant, user and password are set even when null.
    cri.setUser(username);
    cri.setPassword(password);

    // Use the metadataURL of this DataSource as the database name
    if (metadataURL != null)
      cri.setDatabaseName(metadataURL);

    // datastore name specified
    if (datastoreName != null)
      cri.setDatastoreName(datastoreName);

    try
    {
      if (logger.isLoggable(Level.FINER))
        logger.finer("Calling CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");

      connection = (Connection) connectionManager.allocateConnection(mcf, cri);
    }
    catch (ResourceException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.finer("Returned from CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
      logger.exiting(getClass().getName(), "getConnection(String, String)");
    }

    return connection;
  }

  /**
   * Set the metadataURL property.
   * 
   * @param metadataURL
   */
  public void setMetadataURL(String metadataURL)
  {
    this.metadataURL = metadataURL;
  }

  /**
   * Get the value of the metadataURL property.
   * 
   * @return metadataURL
   */
  public String getMetadataURL()
  {
    return metadataURL;
  }

  /**
   * Set the Database Name property.
   * <p>
   * The Database Name property is stored as the metadataURL property.
   * 
   * @param databaseName
   */
  public void setDatabaseName(String databaseName)
  {
    // The database name and metadataURL are one field, so setting either one replaces the other.
    metadataURL = databaseName;
  }

  /**
   * Get the value of the Database Name property.
   * <p>
   * The Database Name property is stored as the metadataURL property.
   * 
   * @return databaseName
   */
  public String getDatabaseName()
  {
    return metadataURL;
  }

  /**
   * Set the datastoreName property.
   * 
   * @param datastoreName
   */
  public void setDatastoreName(String datastoreName)
  {
    this.datastoreName = datastoreName;
  }

  /**
   * Get the value of the datastoreName property.
   * 
   * @return datastoreName
   */
  public String getDatastoreName()
  {
    return datastoreName;
  }

  /**
   * Get the value of the logWriter property.
   * 
   * @return PrintWriter
   * @throws SQLException
   */
  @Override
public java.io.PrintWriter getLogWriter()
    throws SQLException
  {
    return logWriter;
  }

  /**
   * Get the value of the loginTimeout property.
   * 
   * @return loginTimeout
   * @throws SQLException
   */
  @Override
public int getLoginTimeout()
    throws SQLException
  {
    // A login timeout is never stored; it always reads as 0, whatever setLoginTimeout was given.
    return 0;
  }

  /**
   * Set the value of the logWriter property.
   * 
   * @param writer
   * @throws SQLException
   */
  @Override
public void setLogWriter(java.io.PrintWriter writer)
    throws SQLException
  {
    // See if we are nulling out the log writer
    if (writer == null)
    {
      // Only do something if our log handler publisher already exists
      if (pwh != null)
      {
        // Turn all logging off
        Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
        // Passing null switches the whole "com.ibm.ims.db.opendb" tree off, but the handler stays
        // attached and logWriter is not cleared, so a later non-null writer is ignored.
        logger.setLevel(Level.OFF);
      }
    }
    else
    {
      // Only set if the chosen one is null, then it is not currently logging
      if (logWriter == null)
      {
        logWriter = writer;

        // Cant have more than one loghandler or else they will double log them
        // Set the log handler to output to a PrintWriter with simple formatting
        pwh = new com.ibm.ims.dli.logging.PrintWriterHandler(writer, new SimpleFormatter());
        // Turn all logging on
        Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
        // Level FINEST turns on every record under "com.ibm.ims.db.opendb", including the FINER
        // entry and exit traces in these classes.
        logger.setLevel(Level.FINEST);
        logger.addHandler(pwh);
      }
    }
  }

  /**
   * Set the value of the loginTimeout property.
   * 
   * @param seconds
   * @throws SQLException
   */
  @Override
public void setLoginTimeout(int seconds)
    throws SQLException
  {
    // do nothing
  }

  /**
   * Set the value of the description property.
   * 
   * @param description
   */
  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * get the value of the description property.
   * 
   * @return description
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * Get the connection manager.
   * 
   * @return connectionManager
   */
  public ConnectionManager getConnectionManager()
  {
    return connectionManager;
  }

  /**
   * @see javax.resource.Referenceable#setReference(javax.naming.Reference)
   */
  @Override
public void setReference(Reference ref)
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object parms[] = {"Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(), "setReference(Reference ref)", parms);
    }
    reference = ref;
    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "setReference(Reference ref)");
  }

  /**
   * @see javax.naming.Referenceable#getReference()
   */
  @Override
public Reference getReference()
    throws NamingException
  {
    if (reference == null)
    {
      // A reference is built on first request from the class name alone, with no address entries,
      // and is cached for later calls.
      reference = new Reference(getClass().getName());
    }
    return reference;
  }
  
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
	  // The insert names ResultSetMetaData although this is the DataSource; either way the call
	  // always throws.
	  Object inserts[] = {"ResultSetMetaData.isWrapperFor(Class<?> iface)"};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
	  // unwrap always throws, just like isWrapperFor, and reuses its message insert.
	  Object inserts[] = {"ResultSetMetaData.isWrapperFor(Class<?> iface)"};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Returns the parent of the driver's loggers, "com.ibm.ims.db.opendb".
   */
  public java.util.logging.Logger getParentLogger() {
    return java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb");
  }
}
