/*
 * Implements a JDBC driver that accepts jdbc:ims: URLs, turns each into an IMSDataSource and opens
 * a ConnectionImpl from it. connect checks the URL prefix and picks type 4 when the text after the
 * prefix starts with // and type 2 otherwise. It then passes one StringTokenizer through
 * parseServerName and parseOptionalPortNumber (type 4 only), then parseMetadataURL and
 * parseOptionalProperties, in that order, and each helper changes the tokenizer's delimiter set
 * for the next one. Properties taken from the URL are merged into the caller's Properties, which
 * then drive data source settings, file tracing through java.util.logging and connection
 * extensions. The static driverType, overwritten by every connect, decides which URL pattern the
 * helpers' syntax errors quote.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.PSBImpl;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Loading this class registers one instance with DriverManager through the static block below.
 */
public class IMSDriver implements Driver {
	/**
	 * Its name equals the logger that trace bit 0x20 enables in connect, so that bit turns on this
	 * class's own entering and exiting records.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * The square brackets mark optional parts. This text only appears in INVALID_URL_SYNTAX
	 * messages when driverType is DRIVER_TYPE_4.
	 */
	private static final String T4_WellFormedURL = "jdbc:ims://datastoreServer[:port]/databaseName[:property=value;]"; //$NON-NLS-1$
	/**
	 * Quoted in INVALID_URL_SYNTAX messages when driverType is type 2, and always in the port
	 * parser's "metadataURL" case.
	 */
	private static final String T2_WellFormedURL = "jdbc:ims:databaseName[:property=value;]"; //$NON-NLS-1$
	/**
	 * Used when a type-4 URL has no port or gives port 0; for example, "//host/db" and
	 * "//host:0/db" both connect to 8888.
	 */
	private static final int DEFAULT_IMS_PROTOCOL_PORT = 8888;
	/**
	 * Set only when registration fails at class load; when set, every connect call throws it
	 * before parsing the URL.
	 */
	private static SQLException exceptionOnDriverLoad;
	/**
	 * Static and shared by all instances, so each connect overwrites it; the parse helpers read it
	 * only to choose which URL pattern their error messages show.
	 */
	private static int driverType = IMSDataSource.DRIVER_TYPE_4;

	// Static initializer for setting up the IMS JDBC Driver.
	static {
		try {
			// A registration failure is stored rather than thrown, so the class still loads and
			// the error appears on the first connect.
			DriverManager.registerDriver(new IMSDriver());
		} catch (SQLException e) {
			SqlException sqlE = new SqlException(
					JDBCErrorMessages.getIMSBundle().getString("ERROR_REGISTERING_JDBC_DRIVER")); 
			// The DriverManager exception is chained behind the driver's own message so the cause
			// stays visible.
			sqlE.setNextException(e);
			exceptionOnDriverLoad = sqlE;
		}

	}

	public IMSDriver() {
		super();
	}

	/**
	 * Runs connect on one type-2 URL with null properties, which exercises the path where connect
	 * creates an empty Properties; failures are only printed.
	 */
	public static void main(String[] args) {
		IMSDriver d = new IMSDriver();
		String[] url = {"jdbc:ims:databaseName:datastoreName=ims1;"};
		Properties properties = null;
		for (int i = 0; i < url.length; i++) {
			try {
				System.out.println("############# Testing: " + url[i]);
				d.connect(url[i], properties);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "acceptsURL(String)", url); //$NON-NLS-1$
		}

		// Delimiters are returned as tokens, so ":" and "/" can be checked one by one;
		// nextToken(":") below narrows the delimiter set to ":" for all later reads.
		StringTokenizer urlTokenizer = new StringTokenizer(url, "/:=; \t\n\r\f", true); //$NON-NLS-1$
		boolean imsProtocol = true;

		// Needs the four tokens "jdbc", ":", "ims", ":" in order; for example, "jdbc:db2:x" fails
		// at the third token and "jdbc:ims" runs out of tokens, and both give false.
		try {
			if (!urlTokenizer.nextToken(":").equals("jdbc")) //$NON-NLS-1$ //$NON-NLS-2$
				imsProtocol = false;
			if (!urlTokenizer.nextToken().equals(":")) //$NON-NLS-1$
				imsProtocol = false;
			if (!urlTokenizer.nextToken().equals("ims")) //$NON-NLS-1$
				imsProtocol = false;
			if (!urlTokenizer.nextToken().equals(":")) //$NON-NLS-1$
				imsProtocol = false;
		} catch (NoSuchElementException e) {
			imsProtocol = false;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "acceptsURL(String)", imsProtocol); //$NON-NLS-1$
		}
		return imsProtocol;
	}

	@Override
	public Connection connect(String url, Properties properties) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            // Mask any password given in the URL before tracing it.
            parms[0] = "URL = " + (url == null ? null : url.replaceAll("(?i)password=[^;]*", "password=****"));
            parms[1] = traceProperties(properties);
			logger.entering(getClass().getName(), "connect(String, Properties)", parms); //$NON-NLS-1$
		}

		Connection conn = null; 
		// Checked before the URL so a driver that failed to register never builds a connection.
		if (exceptionOnDriverLoad != null) {
			throw exceptionOnDriverLoad;
		}

		// A null argument is replaced so the URL parser always has an object to add pairs to; a
		// non-null argument is itself updated, so URL pairs overwrite the caller's entries with
		// the same name.
		if (properties == null) {
			properties = new Properties();
		}
		// Same prefix check as acceptsURL; the tokenizer is kept because the helpers below
		// continue from the position it reaches here.
		StringTokenizer urlTokenizer = new StringTokenizer(url, "/:=; \t\n\r\f", true); //$NON-NLS-1$
		boolean imsProtocol = true;

		try {
			if (!urlTokenizer.nextToken(":").equals("jdbc")) //$NON-NLS-1$ //$NON-NLS-2$
				imsProtocol = false;
			if (!urlTokenizer.nextToken().equals(":")) //$NON-NLS-1$
				imsProtocol = false;
			if (!urlTokenizer.nextToken().equals("ims")) //$NON-NLS-1$
				imsProtocol = false;
			if (!urlTokenizer.nextToken().equals(":")) //$NON-NLS-1$
				imsProtocol = false;
		} catch (NoSuchElementException e) {
			imsProtocol = false;
		}

		// When the prefix does not match, no parsing happens and null is returned, which tells
		// DriverManager to try another driver.
		if (imsProtocol){
			String [] splits = url.split("jdbc:ims:", 2);
			int connDriverType;
			if (splits[1].startsWith("//")) {
				connDriverType = IMSDataSource.DRIVER_TYPE_4;
			} else {
				connDriverType =IMSDataSource.DRIVER_TYPE_2;
			}
			// Set before any helper runs, so syntax errors raised during this call quote the
			// pattern for this URL's type.
			driverType = connDriverType;

			String metadataURL = null;
			String server = null;
			int port = 0;
			// Type 2 leaves server null and port 0 and goes straight to the database name, since
			// the tokenizer already sits just after "jdbc:ims:".
			switch (connDriverType) {
			case IMSDataSource.DRIVER_TYPE_2:
				break;
			case IMSDataSource.DRIVER_TYPE_4:
				server = parseServerName(urlTokenizer, url);
				port = parseOptionalPortNumber(urlTokenizer, url, server);
				if (port == 0)
					port = DEFAULT_IMS_PROTOCOL_PORT;
				break;
			default:
                Object[] inserts = new Object[] { connDriverType};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_DRIVER_TYPE_VALUE", inserts)); //$NON-NLS-1$
			}


			// Must run after the server and port parsers so the tokenizer is positioned at the
			// database name.
			metadataURL = parseMetadataURL(urlTokenizer, url);
			// The returned object is the same Properties instance with the URL's pairs added, so
			// the lookups below see both sources.
			properties = parseOptionalProperties(urlTokenizer, url, properties);
			//Update the properties with the information from the URL.
			IMSDataSource ds = new IMSDataSource();
			ds.setDatastoreServer(server);
			ds.setDatabaseName(metadataURL);
			ds.setPortNumber(port);
			ds.setDatastoreName(properties.getProperty("datastoreName"));
			ds.setUser(properties.getProperty("user"));
			ds.setPassword(properties.getProperty("password"));
			ds.setDriverType(connDriverType);
			ds.setProperties(properties);
			String sslConnection = properties.getProperty( "sslConnection" ); 
			// Only a case-insensitive "true" enables SSL; any other value, or none, sets it off.
			if (sslConnection != null && sslConnection.equalsIgnoreCase("true")){
				ds.setSSLConnection(true);
			} else {
				ds.setSSLConnection(false);
			}
			String  loginTimeoutStr = properties.getProperty( "loginTimeout" ); 
			// An absent value leaves the data source default; a non-numeric value such as "5s"
			// raises INVALID_LOGIN_TIMEOUT with the parse error as cause.
			if (loginTimeoutStr != null) {
				try {
					int loginTimeout = Integer.parseInt(loginTimeoutStr);
					ds.setLoginTimeout(loginTimeout);
				} catch (NumberFormatException e) {
					Object[] inserts = new Object[] { loginTimeoutStr };
					SQLException sqle = new SQLException( JDBCErrorMessages
							.getIMSBundle().getString("INVALID_LOGIN_TIMEOUT", inserts), e);
					throw sqle;
				}
			}
			// Tracing is configured only when traceFile is given; traceDirectory, traceFileAppend
			// and traceLevel are read only in that case.
			String traceFile = properties.getProperty("traceFile");
            if (traceFile != null) {
                String fullTraceFile = null;
                boolean append = false;
                String traceDirectory = properties.getProperty("traceDirectory");
                if (traceDirectory != null) {
                    String fileSeparator = java.lang.System.getProperty("file.separator");
                    // Adds a separator only when missing, so "/tmp" and "/tmp/" with file "t.log"
                    // both give "/tmp/t.log".
                    if (!traceDirectory.endsWith(fileSeparator))
                        traceDirectory += fileSeparator;
                    fullTraceFile = traceDirectory + traceFile;
                } else {
                    fullTraceFile = traceFile;
                }
                String traceFileAppend = properties.getProperty("traceFileAppend");
                if (traceFileAppend != null
                        && traceFileAppend.equalsIgnoreCase("true")) {
                    append = true;
                }

                String traceLevel = properties.getProperty("traceLevel");
                short traceLvl = 0;
                // A traceFile with no traceLevel reaches parseShort with null, which throws
                // NumberFormatException and is reported as INVALID_TRACE_LEVEL.
                try {
                    traceLvl = Short.parseShort(traceLevel);
                } catch (NumberFormatException e) {
                    Object[] inserts = new Object[] { traceLevel };
                    SQLException sqle = new SQLException(
                            JDBCErrorMessages.getIMSBundle().getString(
                                    "INVALID_TRACE_LEVEL", inserts));
                    sqle.initCause(e);
                    throw sqle;
                }

                // Level 0 turns off the parent logger; -1 sends every driver logger to the file;
                // any other value is read as a bit mask of loggers.
                if (traceLvl != 0) {
                    try {
                        // One FileHandler is shared by every logger enabled below, so all selected
                        // traces go to the same file; open failures become an SQLException with
                        // the IOException as cause.
                        FileHandler fh = new FileHandler(fullTraceFile, append);
                        fh.setFormatter(new SimpleFormatter());
                        fh.setLevel(Level.FINEST);
                        if (traceLvl == -1) {
                            Logger allLoggers = Logger.getLogger("com.ibm.ims.db.opendb");
                            allLoggers.setLevel(Level.FINEST);
                            allLoggers.addHandler(fh);
                        } else {
                            // Each bit adds the handler to one logger and sets it to FINEST; for
                            // example, 0x24 (36) enables the dli and jdbc loggers and no others.
                            if ((traceLvl & 1) == 1) {
                                Logger drdaLogger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.drda");
                                drdaLogger.setLevel(Level.FINEST);
                                drdaLogger.addHandler(fh);
                                Logger drdaTIDLogger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.tid");
                                drdaTIDLogger.setLevel(Level.FINEST);
                                drdaTIDLogger.addHandler(fh);
                            }
                            if ((traceLvl & 4) == 4) {
                                Logger dliLogger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.dli");
                                dliLogger.setLevel(Level.FINEST);
                                dliLogger.addHandler(fh);
                            }
                            if ((traceLvl & 8) == 8) {
                                Logger dliT2Logger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.dli.t2");
                                dliT2Logger.setLevel(Level.FINEST);
                                dliT2Logger.addHandler(fh);

                            }
                            if ((traceLvl & 0x10) == 16) {
                                Logger dliTMLogger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.dli.tm");
                                dliTMLogger.setLevel(Level.FINEST);
                                dliTMLogger.addHandler(fh);
                            }
                            if ((traceLvl & 0x20) == 32) {
                                Logger jdbcLogger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.jdbc");
                                jdbcLogger.setLevel(Level.FINEST);
                                jdbcLogger.addHandler(fh);
                            }  
                            if ((traceLvl & 0x40) == 64) {
                                Logger cciLogger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.cci");
                                cciLogger.setLevel(Level.FINEST);
                                cciLogger.addHandler(fh);
                            }
                            if ((traceLvl & 0x80) == 128) {
                                Logger spiLogger = Logger
                                        .getLogger("com.ibm.ims.db.opendb.spi");
                                spiLogger.setLevel(Level.FINEST);
                                spiLogger.addHandler(fh);
                            }
                            // Log the build number once tracing is enabled.
                            Object[] inserts = new Object[] { "12040" };
                            logger.info(JDBCErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", inserts)); //$NON-NLS-1$
                        }
                    } catch (IOException e) {
                        SQLException sqlE = new SQLException(e.getMessage());
                        sqlE.initCause(e);
                        throw sqlE;
                    }
                } else {
                    Logger allLoggers = Logger.getLogger("com.ibm.ims.db.opendb");
                    allLoggers.setLevel(Level.OFF);
                }
            }

			// The extension settings below are applied to the new connection object directly
			// rather than through the data source.
			conn = new ConnectionImpl(ds);

			// Special properties for extensions to the IMS JDBC driver.
			String fetchSize = properties.getProperty( "fetchSize" ); 
			// A non-numeric fetchSize raises INVALID_FETCH_SIZE with the parse error as cause.
			if (fetchSize != null) {
				try {
					int value = Integer.parseInt(fetchSize);
					((ConnectionImpl) conn).setFetchSize(value);
				} catch (NumberFormatException e) {
					Object[] inserts = new Object[] { fetchSize };
					SQLException sqle = new SQLException( JDBCErrorMessages
							.getIMSBundle().getString("INVALID_FETCH_SIZE", inserts), e);
					throw sqle;
				}
			}
			
			// Boolean.valueOf gives FALSE for a missing value or anything other than a
			// case-insensitive "true", so in those cases the connection is given false.
			Boolean generateSSADataTypeLogic = Boolean.valueOf(properties.getProperty("generateSSADataTypeLogic")); //$NON-NLS-1$
			if (generateSSADataTypeLogic != null) {
				((ConnectionImpl) conn).setGenerateSSADataTypeLogic(generateSSADataTypeLogic);				
			}
			
			//  Deallocate the PSB on commit when requested or when running under Cognos.
			String dpsbOnCommit = properties.getProperty( "dpsbOnCommit" ); 
			// The system property is JVM-wide and is written on every connect, so the most recent
			// connection decides its value for the whole process.
			if ((dpsbOnCommit != null && dpsbOnCommit.equalsIgnoreCase("true")) || PSBImpl.checkForCognosRuntime()){
				((ConnectionImpl) conn).setDPSBOnCommit(true);
				//     ask for a reconnect on disconnect.
				System.setProperty("attemptReconnectOnDisconnect", "true" );
			} else {
				System.setProperty("attemptReconnectOnDisconnect", "false" );
			}
			
			String llField = properties.getProperty( "llField" ); 
			// Enabled only by a case-insensitive "true"; otherwise the connection keeps its
			// default.
			if (llField != null && llField.equalsIgnoreCase("true")){
				((ConnectionImpl) conn).setLLField(true);
			}
			String maxRows = properties.getProperty("maxRows"); //$NON-NLS-1$
			if (maxRows != null) {
				try {
					int value = Integer.parseInt(maxRows);
					// Zero is accepted; a negative value such as "-1" raises INVALID_MAX_ROWS.
					// That SQLException is not caught by the NumberFormatException handler below,
					// so it reaches the caller.
					if (value < 0) {
						Object[] inserts = new Object[] { maxRows };
						SQLException sqle = new SQLException( JDBCErrorMessages
								.getIMSBundle().getString("INVALID_MAX_ROWS", inserts));
						throw sqle;
					} else {
						((ConnectionImpl) conn).setMaxRows(value);
					}
				} catch (NumberFormatException e) {
					Object[] inserts = new Object[] { maxRows };
					SQLException sqle = new SQLException( JDBCErrorMessages
							.getIMSBundle().getString("INVALID_MAX_ROWS", inserts), e);
					throw sqle;
				}
			}
			String currentSchema = properties.getProperty("currentSchema"); //$NON-NLS-1$
			// Passed to the connection as given, with no check of the name.
			if (currentSchema != null) {
				((ConnectionImpl) conn).setCurrentSchema(currentSchema);				
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "connect(String, Properties)"); //$NON-NLS-1$
		}

		return conn;
	}

    private String traceProperties(Properties properties) {
        // Builds a "name = value " list for the entry trace; any key equal to "password" in any
        // case is skipped, so passwords never reach the log.
        if (properties == null) return "";
        Enumeration propNames = properties.propertyNames();
        StringBuffer props = new StringBuffer("Properties: ");
        String propertyName = null;
        while (propNames.hasMoreElements()) {
            propertyName = (String)propNames.nextElement();
            if (!propertyName.equalsIgnoreCase("Password")) {
                props.append(propertyName).append(" = ").append(properties.getProperty(propertyName)).append(" ");
            }
        }
        return props.toString();
    }

	/**
	 * Reports a major version of 0; with getMinorVersion the driver version reads as 0.0.
	 */
	public int getMajorVersion() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getMajorVersion()"); //$NON-NLS-1$
		}

		int majorVersion = 0;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getMajorVersion()", Integer.valueOf(majorVersion)); //$NON-NLS-1$
		}

		return majorVersion;
	}

	public int getMinorVersion() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getMinorVersion()"); //$NON-NLS-1$
		}

		int minorVersion = 0;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),
					"getMinorVersion()", Integer.valueOf(minorVersion)); //$NON-NLS-1$
		}

		return minorVersion;
	}

	/**
	 * Returns null rather than an array, whatever the URL or info given.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPropertyInfo(String, Properties)"); //$NON-NLS-1$
		}

		DriverPropertyInfo[] dpi = null;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPropertyInfo(String, Properties)", dpi); //$NON-NLS-1$
		}

		return dpi;
	}

	/**
	 * Always reports false.
	 */
	public boolean jdbcCompliant() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "jdbcCompliant()"); //$NON-NLS-1$
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "jdbcCompliant()", Boolean.valueOf(false)); //$NON-NLS-1$
		}

		return false;
	}

// Utility methods that work like static methods.
	private static Properties parseOptionalProperties(
			StringTokenizer urlTokenizer, String url, Properties properties)
			throws SQLException {

		// Set once anything follows the database name, which later forces the URL to end with ";".
		boolean propertiesInURL = false;

		// Properties in the URL
		if (urlTokenizer.hasMoreTokens()) {
			propertiesInURL = true;
			// The property section must begin with ":" after the database name, as in
			// "db:user=a;"; any other token is a syntax error.
			if (!urlTokenizer.nextToken().equals(":")) { //$NON-NLS-1$
                String wellFormedURL; 
                if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                    wellFormedURL =  IMSDriver.T4_WellFormedURL;
                } else {
                    wellFormedURL =  IMSDriver.T2_WellFormedURL;
                }
				Object[] inserts = new Object[] { "Properties", wellFormedURL } ; //$NON-NLS-1$
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
			}

			String propertyPair = null;
			String[] name_and_value = null;
			if (urlTokenizer.hasMoreTokens()) {
				// Switches the delimiters to ";" so a whole "name=value" pair comes back as one
				// token; split keeps only the first two parts, so "a=b=c" stores "b" under "a".
				propertyPair = urlTokenizer.nextToken(";"); //$NON-NLS-1$
				name_and_value = propertyPair.split("="); //$NON-NLS-1$
				try {
					
					// A pair with no "=" or an empty value, such as "user=", splits into one
					// element, and the index error is turned into INVALID_URL_SYNTAX.
					properties.setProperty(name_and_value[0], name_and_value[1]);
						
				} catch (ArrayIndexOutOfBoundsException e) {
					String wellFormedURL; 
					if (driverType == IMSDataSource.DRIVER_TYPE_4) {
						wellFormedURL =  IMSDriver.T4_WellFormedURL;
					} else {
						wellFormedURL =  IMSDriver.T2_WellFormedURL;
					}
					Object[] inserts = new Object[] { "Properties", wellFormedURL}; //$NON-NLS-1$
					throw new SQLException(JDBCErrorMessages.getIMSBundle()
							.getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
				}
			}

			while (urlTokenizer.hasMoreTokens()) {
				// Pairs must be separated by ";"; the loop alternates between reading the
				// separator and reading the next pair.
				if (!urlTokenizer.nextToken().equals(";")) { //$NON-NLS-1$
                    String wellFormedURL; 
                    if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                        wellFormedURL =  IMSDriver.T4_WellFormedURL;
                    } else {
                        wellFormedURL =  IMSDriver.T2_WellFormedURL;
                    }
					Object[] inserts = new Object[] { "Properties", wellFormedURL}; //$NON-NLS-1$
					throw new SQLException(JDBCErrorMessages.getIMSBundle()
							.getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
				}
				if (urlTokenizer.hasMoreTokens()) {
					propertyPair = urlTokenizer.nextToken();
					name_and_value = propertyPair.split("="); //$NON-NLS-1$
					try {

						properties.setProperty(name_and_value[0], name_and_value[1]);
					} catch (ArrayIndexOutOfBoundsException e) {

						// After a malformed later pair, only a following ":" lets parsing
						// continue; any other token is a syntax error.
						if (urlTokenizer.nextToken().equals(":")) { //$NON-NLS-1$
							continue;
						} else {
                            String wellFormedURL; 
                            if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                                wellFormedURL =  IMSDriver.T4_WellFormedURL;
                            } else {
                                wellFormedURL =  IMSDriver.T2_WellFormedURL;
                            }
							Object[] inserts = new Object[] { "Properties", wellFormedURL}; //$NON-NLS-1$
							throw new SQLException(JDBCErrorMessages
									.getIMSBundle().getString(
											"INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
						}
					}
				}
			}
		}

		// A URL with properties must end with ";", so "db:user=a" is rejected while "db:user=a;"
		// is accepted.
		if (propertiesInURL && !url.endsWith(";")) { //$NON-NLS-1$
            String wellFormedURL; 
            if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                wellFormedURL =  IMSDriver.T4_WellFormedURL;
            } else {
                wellFormedURL =  IMSDriver.T2_WellFormedURL;
            }
			Object[] inserts = new Object[] { "Properties", wellFormedURL }; //$NON-NLS-1$
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
		}

		return properties;
	}

	// Local Utility Methods
	private static String parseServerName(StringTokenizer urlTokenizer,String url) throws SQLException {
		try {
			// Narrows the delimiters to "/" and expects the first slash of "//"; anything else
			// reports a datastoreServer syntax error.
			if ((urlTokenizer.nextToken("/").equals("/"))) { 
			} else {
                String wellFormedURL; 
                if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                    wellFormedURL =  IMSDriver.T4_WellFormedURL;
                } else {
                    wellFormedURL =  IMSDriver.T2_WellFormedURL;
                }
				Object[] inserts = new Object[] { "datastoreServer", wellFormedURL}; //$NON-NLS-1$
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
			}
			@SuppressWarnings("unused")
			String firstSlash = urlTokenizer.nextToken();  // Get the second slash so we can
												// just start walking the tokens
												// by ":" delimiter.
			if (!urlTokenizer.hasMoreTokens()) {
                String wellFormedURL; 
                if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                    wellFormedURL =  IMSDriver.T4_WellFormedURL;
                } else {
                    wellFormedURL =  IMSDriver.T2_WellFormedURL;
                }
				Object[] inserts = new Object[] { "datastoreServer", wellFormedURL}; //$NON-NLS-1$
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
			}
			// Reads up to the next ":" or "/", so "//h:5555/db" yields "h" and leaves the
			// tokenizer at ":".
			String serverName = urlTokenizer.nextToken(":/");  // May get IPV4 or host name.
			if (serverName.charAt(0) != '[') {
				return serverName;
			} else {
				// For a bracketed address, the first token is only "[" plus the text before the
				// first ":". Reading to "]" gets the rest, so "[fe80::1]" gives "[fe80" and "::1",
				// which join as "fe80::1".
				String restOfServerName = urlTokenizer.nextToken("]"); //  Get IPV6 address up to"]"
				String completeServerName = serverName.substring(1)	+ restOfServerName; 
				@SuppressWarnings("unused")
				String temp = urlTokenizer.nextToken(":/");
				return completeServerName;
			}
		} catch (NoSuchElementException e) {
            String wellFormedURL; 
            if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                wellFormedURL =  IMSDriver.T4_WellFormedURL;
            } else {
                wellFormedURL =  IMSDriver.T2_WellFormedURL;
            }
			Object[] inserts = new Object[] { "datastoreServer", wellFormedURL}; //$NON-NLS-1$
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
		}
	}

	private static int parseOptionalPortNumber(StringTokenizer urlTokenizer,
			String url, String server) throws SQLException
{
		try {
			// A "/" here means no port was given; it is consumed and 0 is returned, which connect
			// maps to the default port.
			String firstToken = urlTokenizer.nextToken(":/"); //$NON-NLS-1$
			if (!firstToken.equals(":")) { //$NON-NLS-1$
				return 0;
			}
			// Reads the port text up to the next "/"; that "/" must come next, so "h:5555/db"
			// gives "5555", while "h:/db" gets "/" as the port and then fails the slash check.
			String port = urlTokenizer.nextToken("/");//$NON-NLS-1$
			if (!urlTokenizer.nextToken("/").equals("/")) { //$NON-NLS-1$
                String wellFormedURL; 
                if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                    wellFormedURL =  IMSDriver.T4_WellFormedURL;
                } else {
                    wellFormedURL =  IMSDriver.T2_WellFormedURL;
                }
				Object[] inserts = new Object[] { "port", wellFormedURL}; //$NON-NLS-1$
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
			}
			try {
				// The parsed value is returned as it is; only 0 is later replaced by the default
				// port.
				return Integer.parseInt(port);
			} catch (NumberFormatException e) {
				Object[] inserts = new Object[2];

				// A "/" port with a server named "class" is reported as a metadataURL error
				// quoting the type-2 pattern; any other non-numeric port, such as "abc", gives
				// INVALID_PORT_NUMBER.
				if (port.equals("/") && server.equals("class")) { //$NON-NLS-1$
					inserts[0] = "metadataURL";
					inserts[1] = IMSDriver.T2_WellFormedURL;
					throw new SQLException(JDBCErrorMessages.getIMSBundle()
							.getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
				} else {
					inserts[0] = port;
					throw new SQLException(JDBCErrorMessages.getIMSBundle()
							.getString("INVALID_PORT_NUMBER", inserts)); //$NON-NLS-1$
				}
			}
		} catch (NoSuchElementException e) {
            String wellFormedURL; 
            if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                wellFormedURL =  IMSDriver.T4_WellFormedURL;
            } else {
                wellFormedURL =  IMSDriver.T2_WellFormedURL;
            }
			Object[] inserts = new Object[] { "databaseName", wellFormedURL}; //$NON-NLS-1$
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
		}
	}

	private static String parseMetadataURL(StringTokenizer urlTokenizer,
			String url) throws SQLException {

		// Get the IMS metadata URL
		try {
			StringBuffer metadataURL = new StringBuffer();
			// Narrows the delimiters to ":" and reads the database name up to the next colon, so
			// "db:user=a;" yields "db".
			metadataURL.append(urlTokenizer.nextToken(":"));  // Get the first part of the metadata

			if (   metadataURL.toString().equals("class")	// Get "class" scheme with a colon and a file specification/alias/etc.
					|| metadataURL.toString().equals("xml")		// or get just the "XML" scheme with a file specification/alias/etc.
					|| metadataURL.toString().equals("XML")) {
				String colon = urlTokenizer.nextToken(); // Get the colon
				// Fails only when the token is not ":" and nothing follows it; in every other case
				// the token is appended as read.
				if (!colon.equals(":") && !urlTokenizer.hasMoreTokens()) { //$NON-NLS-1$
                    String wellFormedURL; 
                    if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                        wellFormedURL =  IMSDriver.T4_WellFormedURL;
                    } else {
                        wellFormedURL =  IMSDriver.T2_WellFormedURL;
                    }
					Object[] inserts = new Object[] { "databaseName", wellFormedURL }; //$NON-NLS-1$
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
				}
				metadataURL.append(colon);
				metadataURL.append(urlTokenizer.nextToken());	// Get the rest of the database specification, but bail on next colon (":").
			}

			return metadataURL.toString();
		} catch (NoSuchElementException e) {
            String wellFormedURL; 
            if (driverType == IMSDataSource.DRIVER_TYPE_4) {
                wellFormedURL =  IMSDriver.T4_WellFormedURL;
            } else {
                wellFormedURL =  IMSDriver.T2_WellFormedURL;
            }
			Object[] inserts = new Object[] { "databaseName", wellFormedURL }; //$NON-NLS-1$
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_URL_SYNTAX", inserts)); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the parent of the driver's loggers, "com.ibm.ims.db.opendb".
	 */
	public java.util.logging.Logger getParentLogger() {
		// The level that connect sets on this logger for trace levels 0 and -1 applies to every
		// driver logger below it.
		return java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb");
	}
}
