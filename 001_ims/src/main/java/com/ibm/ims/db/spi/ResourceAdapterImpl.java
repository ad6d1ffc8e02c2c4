package com.ibm.ims.db.spi;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.io.Serializable;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

/**
 * This class is the implementation of the resource adapter. The resource
 * adapter implements the start() and stop() methods. In the start, the cimsInit
 * method is invoked. In the stop() method, cimsTall() is invoked.
 * 
 */
public class ResourceAdapterImpl implements ResourceAdapter, Serializable {

	private static final long serialVersionUID = -1328328650729855246L;
    
    private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");

	// Flag to indicate if odbaInitialized has been called
	private static boolean odbaInitialized = false;

	// Resource adapter's driver type; null if not found
	private String driverType;

	/**
	 * This method is executed when the endpoint is to be activated by the
	 * application server. Currently, this is a no-op.
	 * 
	 * @param endpointFactory
	 *            message endpoint factory to be used for creating the endpoint
	 * @param activationSpec
	 *            activation spec
	 * @throws ResourceException
	 *             Generic exception
	 */
	public void endpointActivation(MessageEndpointFactory endpointFactory,
			ActivationSpec activationSpec) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"endpointActivation(MessageEndpointFactory, ActivationSpec)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"endpointActivation(MessageEndpointFactory, ActivationSpec)");
		}
	}

	/**
	 * This method is executed when the endpoint is to be de-activated by the
	 * application server. Currently, this is a no-op.
	 * 
	 * @param endpointFactory
	 *            message endpoint factory to be used for creating the endpoint
	 * @param activationSpec
	 *            activation spec
	 */
	public void endpointDeactivation(MessageEndpointFactory endpointFactory,
			ActivationSpec activationSpec) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"endpointDeactivation(MessageEndpointFactory, ActivationSpec)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"endpointDeactivation(MessageEndpointFactory, ActivationSpec)");
		}
	}

	/**
	 * This method is used by the application server to retrieve the xaresource.
	 * Currently, this always returns null.
	 * 
	 * @param activationSpecs
	 *            activation spec
	 * @return XAResource array of XAResources
	 * @throws ResourceException
	 *             Generic exception
	 */
	public XAResource[] getXAResources(ActivationSpec[] activationSpecs)
			throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getXAResources(ActivationSpec[])");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getXAResources(ActivationSpec[])", null);
		}

		return null;
	}

	// Flag to indicate if the build number/level has been logged yet
	private static boolean alreadyLogged = false;

	/**
	 * This method is invoked as the bootstrap of the Resource adapter. It logs
	 * the build number and logger levels once, sets the JDBC environment
	 * property if missing and performs the CIMS INIT call if needed.
	 * 
	 */
	public void start(BootstrapContext bootstrapContext)
			throws ResourceAdapterInternalException {

		if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "start(BootstrapContext)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if(!alreadyLogged) {
			Object[] inserts = new Object[1];
			inserts[0] = "12040";
			logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", inserts));
			Level loggerLevel;
			String level;
			Object[] logLevelInserts;
			
			// Loggers with no explicit level return null and are skipped, so only levels set
			// directly on each listed logger are reported.
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.dli").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb.dli";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb.dli.t2";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb.dli.tm";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.cci").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb.cci";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.spi").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb.spi";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.jdbc").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb.jdbc";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.drda").getLevel();
			if (loggerLevel != null) {
				level = convertLogLevel(loggerLevel.intValue());
				logLevelInserts = new Object[2];
				logLevelInserts[0] = "com.ibm.ims.db.opendb.drda";
				logLevelInserts[1] = level;
				logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logLevelInserts));
			}
			alreadyLogged = true;
		}
		
		// Set only when absent, so a value supplied at JVM start is kept.
		String str = System.getProperty("com.ibm.ims.jdbcenvironment");
		
		if (str == null) {
			Properties prop = System.getProperties();
			prop.put("com.ibm.ims.jdbcenvironment", "WAS");
			logger.info("System Property com.ibm.ims.jdbcenvironment set to 'WAS'");
		}
		
		// odbaInitialized is set true even when no Type 2 factory was found. The flag therefore
		// means "checked", and cimsTall() looks at driverType again before issuing CIMS TALL.
		try {
			if (!odbaInitialized) {
				cimsInit();
				odbaInitialized = true;
			}
		} catch (Exception e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "start(BootstrapContext)", e);
			}
			// Any failure, including from the admin service query, aborts adapter startup and
			// leaves the flag false, so the next start() retries.
			throw new ResourceAdapterInternalException(e.fillInStackTrace());
		}

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "start(BootstrapContext)");
		}
		
	}

	/**
	 * For Type 2 only: Do a "CIMS INIT" call
	 * 
	 * @throws Exception
	 */
	private void cimsInit() throws Exception {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "cimsInit()");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (driverType2Exists()) {
			// CIMS INIT is issued only when a J2C connection factory reports driver type 2.
			T2DLICall t2DLICall = new T2DLICall(2);
			t2DLICall.doCIMSINIT();
			logger.info("CIMS INIT call successful.");
			odbaInitialized = true;
			t2DLICall = null;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "cimsInit()");
		}

	}

	/**
	 * Check whether driver type 2 is configured.
	 * 
	 * @return boolean true if driver type 2 is configured
	 * @throws Exception
	 *             Admin Service failure; if not running on WAS, a message is logged
	 */
	private boolean driverType2Exists() throws Exception {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "driverType2Exists()");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		ObjectName j2cCFMBean = null;
		String j2cQuery = "WebSphere:*,type=J2CConnectionFactory";
		boolean driverType2Found = false;
		ArrayList<String> driverTypes = new ArrayList<String>();
		
	    try {
        	// Probing for the class first turns a non-WebSphere runtime into a logged
        	// ClassNotFoundException instead of an error when the admin classes are first used.
        	Class.forName("com.ibm.websphere.management.AdminServiceFactory");
			ObjectName queryName = new ObjectName(j2cQuery);
			AdminService service=AdminServiceFactory.getAdminService();
			Set<ObjectName> objectNames = service.queryNames(queryName, null);
			Iterator<ObjectName> iter = objectNames.iterator();
			logger.info("Found " + objectNames.size() + " J2CConnectionFactory instance(s).");
			// Scanning stops at the first Type 2 factory. driverType keeps the last value read,
			// which cimsTall() later relies on.
			while (iter.hasNext() && !driverType2Found) {
				j2cCFMBean = iter.next();
				Object[] parmValues = { "DriverType" };
				String[] parmTypes = { "java.lang.String" };
				PrivilegedExceptionAction action = new InvokeMBeanMethod(j2cCFMBean,"getProperty", parmValues, parmTypes); 
				try {
					// driverType is an instance field and is not reset on each pass. If a lookup
					// fails with the ignored getProperty error, the previous factory's value is
					// checked and added again.
					driverType = (String) action.run();
				} catch (Exception e) {
					String err = "RuntimeException thrown in RequiredModelMBean while trying to invoke operation getProperty";
					// Failures of the getProperty operation itself are ignored
					if (e.getMessage() == null || !e.getMessage().contains(err)) {
						throw e;
					}
				}
				if (driverType != null) {
					driverType = driverType.trim();
					// "2" is matched exactly and "2_CTX" ignoring case, after trimming. cimsTall()
					// matches both ignoring case.
					if (driverType.equals("2") || driverType.equalsIgnoreCase("2_CTX")) {
						logger.info("IMS Open Database Driver Type 2 found");
						driverType2Found = true;
					}
					// Non-Type-2 values are collected only for the FINER summary below. A Type 2
					// value is added too, but the summary is logged only when none was found.
					driverTypes.add(driverType);
				}
			}
	    } catch(ClassNotFoundException e) {
	    	// We're not running in WAS
	    	logger.info("Runtime is not WebSphere. Cannot run in Open Database Type-2 mode");
	    }
		if (logger.isLoggable(Level.FINER)) {
			if (!driverType2Found) {
					String driverTypesFound = "";
					for (String type : driverTypes) {
						driverTypesFound += ' ' + type;
					}
					logger.finer("No connection factory was found using Driver Type 2."
							   + " The following driver types were found:" +
								 driverTypesFound);
			}
		} 
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "driverType2Exists()", driverType2Found);
		}
		return driverType2Found;
	}

	/**
	 * This method is invoked as the close of the Resource adapter. If the
	 * adapter was initialized, the CIMS TALL call is performed.
	 * 
	 */
	public void stop() {
		
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "stop()");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// A failed CIMS TALL leaves the flag true and surfaces as an unchecked exception, since
		// stop() cannot declare checked ones.
		if (odbaInitialized) {
			try {
				cimsTall();
				odbaInitialized = false;
			} catch (DLIException e) {
				if(logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "stop()", e);
				}
				throw new RuntimeException(e.fillInStackTrace());
			}
		}
		
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "stop()");
		}
		
	}

	/**
	 * For Type 2 only: Do a "CIMS TALL" call
	 * 
	 * @throws DLIException
	 */
	private void cimsTall() throws DLIException {
		
		// This relies on driverType from the last driverType2Exists() run on this instance. A
		// fresh instance that never ran the check has null and skips CIMS TALL.
		if((driverType != null) && (driverType.equalsIgnoreCase("2") || driverType.equalsIgnoreCase("2_CTX"))) {
			T2DLICall t2DLICall = new T2DLICall(2);
			t2DLICall.doCIMSTALL();
			t2DLICall = null;
		}

	}
	
	/**
	 * Maps the standard java.util.logging level values to their names. A custom level such as 600
	 * yields "UNKNOWN".
	 */
	private String convertLogLevel(int logLevel) {
		
		String result = null;
		
		switch (logLevel) {
		case Integer.MIN_VALUE: {
			result = "ALL";
			break;
		}
		case 300: {
			result = "FINEST";
			break;
		}
		case 400: {
			result = "FINER";
			break;
		}
		case 500: {
			result = "FINE";
			break;
		}
		case 700: {
			result = "CONFIG";
			break;
		}
		case 800: {
			result = "INFO";
			break;
		}
		case 900: {
			result = "WARNING";
			break;
		}
		case 1000: {
			result = "SEVERE";
			break;
		}
		case Integer.MAX_VALUE: {
			result = "OFF";
			break;
		}
		default: {
			result = "UNKNOWN";
		}		
		}
		
		return result;
	}
	
}
