/*
 * Implements a JDBC DataSource that holds connection settings as bean properties and, in
 * getConnection, turns an attached Properties set into java.util.logging trace routing plus
 * per-connection options on a new ConnectionImpl. Setters only store values, except setProperties,
 * which also reads sslConnection and loginTimeout at once. Every other property key is read again
 * on each getConnection call. Tracing shares one FileHandler across calls: it is detached from the
 * driver's nine logger names, reused if the target path is unchanged, and attached again to the
 * loggers selected by the traceLevel bit mask. The log writer path is separate and adds a
 * PrintWriterHandler to the parent logger com.ibm.ims.db.opendb.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.sql.DataSource;

/**
 * Trace mask constants combine by bitwise OR. TRACE_DLI 0x1c covers bits 0x04, 0x08 and 0x10, and
 * TRACE_JEE 0xc0 covers bits 0x40 and 0x80, which getConnection tests one by one. TRACE_ALL (-1,
 * every bit set) is matched only as a whole value.
 */
public class IMSDataSource implements DataSource {
  /**
   * The Constant logger.
   */
  private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  /**
   * Type 4 (DRDA) Connection
   */
  public final static int DRIVER_TYPE_4 = 4;

  /**
   * Type 2 Connection
   */
  public final static int DRIVER_TYPE_2 = 2;

  /**
   * The field sets the short mask value for tracing everything
   */
  public static final short TRACE_ALL = (short) -0x1;

  /**
   * The field sets the short mask value for DRDA tracing
   */
  public static final short TRACE_DRDA = (short) 0x01;

  /**
   * The field sets the short mask value for DLI tracing
   */
  public static final short TRACE_DLI = (short) 0x1c;

  /**
   * The field sets the short mask value for JDBC tracing
   */
  public static final short TRACE_JDBC = (short) 0x20;

  /**
   * The field sets the short mask value for JEE tracing
   */
  public static final short TRACE_JEE = (short) 0xc0;

  /**
   * The user.
   */
  private String user;

  /**
   * The password.
   */
  private String password;

  /**
   * The datastore server.
   */
  private String datastoreServer;

  /**
   * The port number.
   */
  private int portNumber;

  /**
   * The database.
   */
  private String metadataURL;

  /**
   * The description.
   */
  private String description;

  /**
   * The datastoreName.
   */
  private String datastoreName;

  /**
   * The driver type.
   */
  private int driverType;

  /**
   * The sslConnection.
   */
  private boolean sslConnection;

  /**
   * Default login timeout
   */
  private int loginTimeout = 0;

  /**
   * Print writer for logging
   */
  private PrintWriter pw;

  /**
   * Print writer handler for logging
   */
  private PrintWriterHandler pwh;

  /**
   * File handler opened for the trace file, and the file it writes to
   */
  private FileHandler traceHandler;

  /**
   * Path that the open traceHandler was created for; getConnection compares the newly built path
   * with it to decide whether the handler is reused or closed and replaced.
   */
  private String traceHandlerFile;

  /**
   * Settings read by getConnection; while null, getConnection skips all tracing and connection
   * options and returns a plain ConnectionImpl.
   */
  private Properties properties = null;

  /**
   * Constructor.
   */
  public IMSDataSource() {
    // Entering and exiting records are logged at FINER, so the parameter array is built only when
    // that level is enabled; the same guard recurs in every method below.
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "IMSDataSource()", parms);
      logger.exiting(getClass().getName(), "IMSDataSource()");
    }
  }

  @Override
  public Connection getConnection() throws SQLException {
    Connection connection = null;

    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getConnection()", parms);
    }

    if (properties != null) {
      String traceFile = properties.getProperty("traceFile");
      // Trace setup runs only when properties are set and contain a traceFile key; without that
      // key the logger levels and handlers are left as earlier calls set them.
      if (traceFile != null) {
        String fullTraceFile = null;
        boolean append = false;

        // A traceDirectory is joined to traceFile with the platform separator, added only if
        // missing. For example, traceDirectory /var/trace and traceFile ims.log give
        // /var/trace/ims.log where the separator is /, and /var/trace/ gives the same path.
        String traceDirectory  = properties.getProperty("traceDirectory");
        if (traceDirectory != null) {
          String fileSeparator = System.getProperty("file.separator");
          if (!traceDirectory.endsWith(fileSeparator)) {
            traceDirectory += fileSeparator;
          }
          fullTraceFile = traceDirectory + traceFile;
        } else {
          fullTraceFile = traceFile;
        }
        // Only a case-insensitive "true" enables append; any other value, or none, truncates a
        // newly opened file. The flag matters only when a new FileHandler is created below, not
        // when an existing one is reused.
        String traceFileAppend = properties.getProperty("traceFileAppend");
        if ((traceFileAppend != null) && traceFileAppend.equalsIgnoreCase("true")) {
          append = true;
        }
        // traceLevel is parsed as a decimal short. A missing key (parseShort on null), hex text
        // such as 0x21, or a value outside -32768..32767 such as 40000 each raise
        // NumberFormatException, which is reported as INVALID_TRACE_LEVEL with the parse error as
        // cause.
        String traceLevel = properties.getProperty("traceLevel");
        short traceLvl = 0x0;
        try {
          traceLvl = Short.parseShort(traceLevel);
        } catch (NumberFormatException e) {
          Object[] inserts = { traceLevel };
          SQLException sqle = new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_TRACE_LEVEL", inserts));
          sqle.initCause(e);
          throw sqle;
        }
        // Enable tracing
        if (traceLvl != 0x0) {
          // A nonzero mask enables tracing. For example, traceLevel 33 is 0x21, so 33 & TRACE_DRDA
          // is 0x01 and 33 & TRACE_JDBC is 0x20, which attaches the handler to the drda, tid and
          // jdbc loggers and to no others.
          try {
            // Removing the shared handler from all nine logger names first means a repeated call
            // neither leaves it on loggers no longer selected nor adds it twice, since
            // Logger.addHandler does not reject a handler it already holds.
            if (traceHandler != null) {
              detachTraceHandler();
              // The open handler is kept when the path matches, so records keep going to the same
              // file; only a different path closes it so that a new one is opened.
              if (!fullTraceFile.equals(traceHandlerFile)) {
                traceHandler.close();
                traceHandler = null;
              }
            }
            if (traceHandler == null) {
              // The string is a FileHandler pattern, so sequences such as %h, %t or %g in it are
              // expanded by java.util.logging. Opening can fail with IOException, which is
              // rethrown as SQLException with the same message.
              traceHandler = new FileHandler(fullTraceFile, append);
              traceHandlerFile = fullTraceFile;
            }
            FileHandler fh = traceHandler;
            // Formatter and level are reset on every call; FINEST on the handler lets every record
            // that the chosen loggers pass on reach the file.
            fh.setFormatter(new SimpleFormatter());
            fh.setLevel(Level.FINEST);
            
            // TRACE_ALL is -1, so it is matched by equality and attaches only to the parent logger
            // com.ibm.ims.db.opendb. By default, child loggers reach the file through parent
            // handler propagation rather than through their own handlers.
            if(traceLvl == TRACE_ALL)
            {
              Logger allLoggers = Logger.getLogger("com.ibm.ims.db.opendb");
              allLoggers.setLevel(Level.FINEST);
              allLoggers.addHandler(fh);
            }
            else
            {
              // Each set bit raises one group of loggers to FINEST and attaches the handler. The
              // DRDA bit covers both the drda and tid loggers, and bits 0x04, 0x08 and 0x10 are
              // the three parts of TRACE_DLI.
              if((traceLvl & TRACE_DRDA) == TRACE_DRDA)
              {
                Logger drdaLogger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
                drdaLogger.setLevel(Level.FINEST);
                drdaLogger.addHandler(fh);
                
                Logger drdaTIDLogger = Logger.getLogger("com.ibm.ims.db.opendb.tid");
                drdaTIDLogger.setLevel(Level.FINEST);
                drdaTIDLogger.addHandler(fh);
              }
              if((traceLvl & 0x04) == 0x04)
              {
                Logger dliLogger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
                dliLogger.setLevel(Level.FINEST);
                dliLogger.addHandler(fh);
              }
              if((traceLvl & 0x08) == 0x08)
              {
                Logger dliT2Logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
                dliT2Logger.setLevel(Level.FINEST);
                dliT2Logger.addHandler(fh);
              }
              if((traceLvl & 0x10) == 0x10)
              {
                Logger dliTMLogger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
                dliTMLogger.setLevel(Level.FINEST);
                dliTMLogger.addHandler(fh);
              }
              // The jdbc logger is the same one this class logs to, so this bit also captures the
              // entering and exiting records written by these methods.
              if((traceLvl & TRACE_JDBC) == TRACE_JDBC)
              {
                Logger jdbcLogger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
                jdbcLogger.setLevel(Level.FINEST);
                jdbcLogger.addHandler(fh);
              }
              // Bits 0x40 and 0x80 together form TRACE_JEE.
              if ((traceLvl & 0x40) == 0x40) {
                Logger cciLogger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
                cciLogger.setLevel(Level.FINEST);
                cciLogger.addHandler(fh);
              }
              if ((traceLvl & (short) 0x080) == (short) 0x080) {
                Logger spiLogger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
                spiLogger.setLevel(Level.FINEST);
                spiLogger.addHandler(fh);
              }
            }
            // After the handler is attached, an INFO record built from the LOG_BUILD_NUMBER
            // message and a fixed insert is written; it reaches the file when the jdbc logger is
            // traced directly or through the parent.
            Object[] inserts = { "12040" };
            logger.info(JDBCErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", inserts));
          } catch (IOException e) {
            SQLException sqlE = new SQLException(e.getMessage());
            sqlE.initCause(e);
            throw sqlE;
          }
        } else {
          // A zero mask sets only the parent logger com.ibm.ims.db.opendb to OFF, which silences
          // the child loggers that inherit their level from it.
          Logger allLoggers = Logger.getLogger("com.ibm.ims.db.opendb");
          allLoggers.setLevel(Level.OFF);
        }
      }
    }

    // The connection receives a reference to this data source after tracing is set, and the
    // options below are then applied to it one by one; any failing option throws before the
    // connection is returned.
    connection = new ConnectionImpl(this);

    if (properties != null) {
      // fetchSize must parse as a decimal int, or INVALID_FETCH_SIZE is raised; no range check is
      // done here, so the value is passed on as given.
      String fetchSize = properties.getProperty("fetchSize");
      if (fetchSize != null) {
        try {
          int value = Integer.parseInt(fetchSize);

          ((ConnectionImpl) connection).setFetchSize(value);
        } catch (NumberFormatException e) {
          Object[] inserts = { fetchSize };
          SQLException sqle = new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_FETCH_SIZE", inserts));
          sqle.initCause(e);
          throw sqle;
        }
      }
      // Boolean.valueOf yields true only for a case-insensitive "true", so any other text sets the
      // option to false, while an absent key leaves the connection's default.
      String dataTypeLogic = properties.getProperty(("generateSSADataTypeLogic"));
      if (dataTypeLogic != null){
        ((ConnectionImpl)connection).setGenerateSSADataTypeLogic(Boolean.valueOf(dataTypeLogic));
      }
      // DPSB on commit is enabled by the property or by the runtime check in PSBImpl. In either
      // case the JVM-wide system property attemptReconnectOnDisconnect is overwritten on every
      // call with properties, so the last getConnection decides its value for the whole process.
      String dpsbOnCommit = properties.getProperty("dpsbOnCommit");
      if (((dpsbOnCommit != null) && dpsbOnCommit.equalsIgnoreCase("true")) || PSBImpl.checkForCognosRuntime()) {
        ((ConnectionImpl) connection).setDPSBOnCommit(true);
        System.setProperty("attemptReconnectOnDisconnect", "true");
      } else
        System.setProperty("attemptReconnectOnDisconnect", "false");

      // Only a case-insensitive "true" turns the LL field option on; nothing here turns it off.
      String llField = properties.getProperty("llField");
      if ((llField != null) && llField.equalsIgnoreCase("true")) {
        ((ConnectionImpl) connection).setLLField(true);
      }

      // maxRows accepts zero or any positive int. A negative number such as -1 throws
      // INVALID_MAX_ROWS directly, and the NumberFormatException handler does not catch it, so
      // that exception carries no cause; non-numeric text is reported with the parse error as
      // cause.
      String maxRows = properties.getProperty("maxRows");
      if (maxRows != null) {
        try {
          int value = Integer.parseInt(maxRows);
          if(value<0)
          {
            Object[] inserts = { maxRows };
            SQLException sqle = new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_MAX_ROWS", inserts));
            throw sqle;            
          }

          ((ConnectionImpl) connection).setMaxRows(value);
        } catch (NumberFormatException e) {
          Object[] inserts = { maxRows };
          SQLException sqle = new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_MAX_ROWS", inserts));
          sqle.initCause(e);
          throw sqle;
        }
      }
      // currentSchema is passed through unchanged, including an empty string.
      String currentSchema = properties.getProperty("currentSchema");
      if(currentSchema != null){
        ((ConnectionImpl)(connection)).setCurrentSchema(currentSchema);
      }
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getConnection()");
    }
    return connection;
  }

  /**
   * The list holds the parent logger and all eight child loggers that getConnection can attach to,
   * so it covers every place the handler may have been added; removing a handler that a logger
   * does not hold has no effect.
   */
  private void detachTraceHandler() {
    String[] names = { "com.ibm.ims.db.opendb", "com.ibm.ims.db.opendb.drda", "com.ibm.ims.db.opendb.tid",
        "com.ibm.ims.db.opendb.dli", "com.ibm.ims.db.opendb.dli.t2", "com.ibm.ims.db.opendb.dli.tm",
        "com.ibm.ims.db.opendb.jdbc", "com.ibm.ims.db.opendb.cci", "com.ibm.ims.db.opendb.spi" };
    for (String name : names) {
      Logger.getLogger(name).removeHandler(traceHandler);
    }
  }

  @Override
  public Connection getConnection(String username, String password) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "username: " + username;
      logger.entering(getClass().getName(), "getConnection(String, String)", parms);
    }

    // The credentials are stored on the data source rather than passed to the connection, so they
    // stay in effect for later calls to getConnection() without arguments.
    user = username;
    this.password = password;
    Connection connection = null;

    // All trace and property handling runs inside this call, after the credentials are stored.
    connection = getConnection();

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getConnection(String, String)");
    }
    return connection;
  }

  @Override
  public PrintWriter getLogWriter() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getLogWriter()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getLogWriter()");
    }
    // Returns the writer that setLogWriter first installed, or null if none was installed.
    return pw;
  }

  @Override
  public int getLoginTimeout() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getLoginTimeout()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getLoginTimeout()", loginTimeout);
    }
    // Holds the value last set by setLoginTimeout or by a loginTimeout key in setProperties,
    // whichever ran last; it starts at 0.
    return loginTimeout;
  }

  @Override
  public void setLogWriter(PrintWriter out) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "setLogWriter(PrintWriter)");
    }

    // A null writer sets the parent logger to OFF only when a handler had been installed; pw and
    // pwh are kept, so getLogWriter still returns the earlier writer.
    if(out == null)
    {
      if(pwh != null)
      {
        Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
        logger.setLevel(Level.OFF);
      }
    }
    else if(pw == null)
    {
      // Only the first non-null writer is installed; while pw is set, later non-null writers are
      // ignored. The local logger shadows the class field, so the handler goes on the parent
      // com.ibm.ims.db.opendb and receives records from its child loggers.
      pw = out;
      pwh = new PrintWriterHandler(out, new SimpleFormatter());
      Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
      logger.setLevel(Level.FINEST);
      logger.addHandler(pwh);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setLogWriter(PrintWriter)");
    }
  }

  @Override
  public void setLoginTimeout(int seconds) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "seconds: " + seconds;
      logger.entering(getClass().getName(), "setLoginTimeout(int)", parms);
    }

    // No range check is made, so zero or negative values are stored as given.
    loginTimeout = seconds;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setLoginTimeout(int)");
    }
  }

  public void setUser(String user) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "user: " + user;
      logger.entering(getClass().getName(), "setUser(String)", parms);
    }

    this.user = user;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setUser(String)");
    }
  }

  public String getUser() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getUser()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getUser()", user);
    }

    return user;
  }

  public void setPassword(String password) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "metadataURL: " + metadataURL;
      logger.entering(getClass().getName(), "setPassword(String)");
    }

    this.password = password;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setPassword(String)");
    }
  }

  public String getPassword() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getPassword()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getPassword()");
    }

    // The exiting record leaves out the returned password, unlike the other getters, which log
    // their result.
    return password;
  }

  public void setProperties(Properties properties) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "properties: " + properties;
      logger.entering(getClass().getName(), "setProperties(Properties properties)");
    }

    // The set is kept by reference, so keys read later in getConnection reflect changes made to
    // the same Properties object after this call.
    this.properties = properties;

    // A null set clears the properties but leaves sslConnection and loginTimeout as they were.
    if (this.properties != null) {
      // sslConnection is decided here, not in getConnection. A missing key resets it to false and
      // overrides an earlier setSSLConnection(true), so call setSSLConnection after setProperties
      // to keep a different value.
      String sslConnection = this.properties.getProperty("sslConnection");
      if ((sslConnection != null) && sslConnection.equalsIgnoreCase("true")) {
        this.sslConnection = true;
      } else {
        this.sslConnection = false;
      }

      // A bad loginTimeout throws INVALID_LOGIN_TIMEOUT after the properties and the SSL flag were
      // already stored, so those changes remain in place.
      String loginTimeoutStr = properties.getProperty("loginTimeout");
      if (loginTimeoutStr != null) {
        try {
          int loginTimeout = Integer.parseInt(loginTimeoutStr);
          this.loginTimeout = loginTimeout;
        } catch (NumberFormatException e) {
          Object[] inserts = { loginTimeoutStr };
          SQLException sqle = new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_LOGIN_TIMEOUT", inserts));
          sqle.initCause(e);
          throw sqle;
        }

      }
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setProperties(Properties properties)");
    }
  }

  public Properties getProperties() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getProperties()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getProperties()");
    }

    return properties;
  }

  public void setDatastoreServer(String datastoreServer) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "datastoreServer: " + datastoreServer;
      logger.entering(getClass().getName(), "setDatastoreServer(String)", parms);
    }

    this.datastoreServer = datastoreServer;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setDatastoreServer(String)");
    }
  }

  public String getDatastoreServer() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getDatastoreServer()", parms);
    }

    String value = datastoreServer;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getDatastoreServer()", value);
    }

    return value;
  }

  /**
   * Stored without a range check; 0 is the field default.
   */
  public void setPortNumber(int portNumber) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "portNumber: " + portNumber;
      logger.entering(getClass().getName(), "setPortNumber(int)", parms);
    }

    this.portNumber = portNumber;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setPortNumber(int)");
    }
  }

  public int getPortNumber() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getPortNumber()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getPortNumber()", portNumber);
    }
    return portNumber;
  }

  public void setSSLConnection(boolean sslConnection) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "sslConnection: " + sslConnection;
      logger.entering(getClass().getName(), "setSSLConnection(boolean)", parms);
    }

    this.sslConnection = sslConnection;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setSSLConnection(boolean)");
    }
  }

  public boolean getSSLConnection() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getSSLConnection()", parms);
    }

    boolean value = sslConnection;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getSSLConnection()", value);
    }

    return value;
  }

  public void setMetadataURL(String metadataURL) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "metadataURL: " + metadataURL;
      logger.entering(getClass().getName(), "setMetadataURL(String)", parms);
    }

    this.metadataURL = metadataURL;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setMetadataURL(String)");
    }
  }

  public String getMetadataURL() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getMetadataURL()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getMetadataURL()", metadataURL);
    }
    return metadataURL;
  }

  public void setDescription(String description) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "description: " + description;
      logger.entering(getClass().getName(), "setDescription(String)", parms);
    }

    this.description = description;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setDescription(String)");
    }
  }

  public String getDescription() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getDescription()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getDescription()", description);
    }
    return description;
  }

  public void setDatastoreName(String datastoreName) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "datastoreName: " + datastoreName;
      logger.entering(getClass().getName(), "setDatastoreName(String)", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setDatastoreName(String)");
    }
    this.datastoreName = datastoreName;
  }

  public String getDatastoreName() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getDescription()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getDescription()", datastoreName);
    }
    return datastoreName;
  }

  /**
   * Any int is stored; this class names only DRIVER_TYPE_2 and DRIVER_TYPE_4 and does not check
   * the value against them.
   */
  public void setDriverType(int driverType) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "driverType: " + driverType;
      logger.entering(getClass().getName(), "setDriverType(int)", parms);
    }

    this.driverType = driverType;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setDriverType(int)");
    }
  }

  public int getDriverType() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getDriverType()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getDriverType()", driverType);
    }
    return driverType;
  }

  public void setDatabaseName(String databaseName) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      parms[2] = "databaseName: " + databaseName;
      logger.entering(getClass().getName(), "setDatabaseName(String)", parms);
    }

    // Database name and metadata URL share one field, so setDatabaseName and setMetadataURL
    // overwrite each other, and both getters return whichever was set last.
    metadataURL = databaseName;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "setDatabaseName(String)");
    }
  }

  public String getDatabaseName() {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(), "getDatabaseName()", parms);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getDatabaseName()", metadataURL);
    }
    return metadataURL;
  }

  @Override
  public String toString() {
    // The password is left out of the text, as are the properties and the login timeout.
    StringBuffer value = new StringBuffer("IMSDataSource:");
    value.append(" Datastore Name = ").append(datastoreName);
    value.append(" Datastore Server = ").append(datastoreServer);
    value.append(" Database Name = ").append(metadataURL);
    value.append(" Port = ").append(portNumber);
    value.append(" Driver Type = ").append(driverType);
    value.append(" Description = ").append(description);
    value.append(" UserID = ").append(user);
    value.append(" SSL Connection = ").append(sslConnection);

    return value.toString();
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Both wrapper methods always throw FUNCTION_NOT_SUPPORTED, so callers cannot unwrap this data
    // source to another interface.
    Object[] inserts = { "ResultSetMetaData.isWrapperFor(Class<?> iface)" };
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // unwrap throws the same error as isWrapperFor, with the same message insert.
    Object[] inserts = { "ResultSetMetaData.isWrapperFor(Class<?> iface)" };
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

	/**
	 * Returns the parent of the driver's loggers, "com.ibm.ims.db.opendb".
	 */
	public java.util.logging.Logger getParentLogger() {
		// This is the same logger that TRACE_ALL and setLogWriter attach their handlers to, and
		// whose level a zero trace mask or a null writer sets to OFF.
		return java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb");
	}
}
