/*
 * Builds the PSB implementation for a connection specification, choosing the class by driver type
 * and instantiating it by name through reflection, so neither implementation class is needed at
 * compile time. On its first pass, createPSB logs a build message and the explicitly set level of
 * each of several package loggers, using convertLogLevel. It then validates the database name,
 * pads or rejects the datastore name, defaults a system property and, for type 4, the port.
 * Finally it loads the type 4 or type 2 class, calls its three-argument constructor, and wraps any
 * failure inside that reflective call in a PSBCreationException. The spec is changed in place, so
 * callers see the padded name and default port afterwards.
 */
package com.ibm.ims.dli;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * The PSBInternalFactory is an utility class for creating PSB implementation classes, fully qualified class names for which are well known to the 
 * JCA. This class loads the appropriate PSB implementation based on the connection specification provided for the connection request.
 * 
 */
public class PSBInternalFactory{

	/**
	 * Shared by every call; the entering and exiting trace records are written only when FINER is
	 * loggable on this logger.
	 */
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
    /**
     * Port written into the spec for type 4 connections whose port number is -1.
     */
    private static final int DEFAULT_PORT      = 8888;
    /**
     * Static flag that limits the build and logger-level messages to the first createPSB call
     * rather than every call; the shown code never resets it, so they appear again only when the
     * class is loaded anew.
     */
    private static boolean alreadyLogged = false;
        
    
    /**
     * Loads the appropriate PSB implementation
     *
     *@param imsConnSpec The connection specification containing properties required to create appropriate PSB implementation
     *@param initMetadata The initMetadata flag passed while creating a PSB: true/false
     *@param isManaged The isManaged flag of the connection factory
     *
     */
    public static PSB createPSB( IMSConnectionSpec imsConnSpec, boolean initMetadata, boolean isManaged) throws DLIException{
        // Method name used only for the entering and exiting trace records.
        String fcn = "createPSB(IMSConnectionSpec, boolean, boolean)";
        if(logger.isLoggable(Level.FINER)){
            logger.entering("PSBInternalFactory", fcn);
        }
        
        // For each listed logger that has an explicit level, logs its name and level. Loggers with
        // no level of their own (getLevel returns null) are skipped, so inherited levels are not
        // reported.
        if (PSBInternalFactory.alreadyLogged == false)
        {
              Object msgInserts[] = new Object[1];
              msgInserts[0] = "12040";
              // The single insert is a fixed literal passed to the LOG_BUILD_NUMBER message.
              logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", msgInserts)); 
            String logLevel = null;
            Level lvl = Logger.getLogger("com.ibm.ims.db.opendb").getLevel();
            
            if (lvl != null)
            {
                  Object msgInserts1[] = new Object[2];
                // convertLogLevel turns the level's integer value back into its name, e.g. a level
                // with value 400 yields "FINER".
                logLevel = PSBInternalFactory.convertLogLevel(lvl.intValue());
                  msgInserts1[0] = "com.ibm.ims.db.opendb";
                  msgInserts1[1] = logLevel;
                  logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));
            }
            
            Level lvl2 = Logger.getLogger("com.ibm.ims.db.opendb.dli").getLevel();
            
            
            if (lvl2 != null) 
            {
                      Object msgInserts1[] = new Object[2];
                          logLevel = PSBInternalFactory.convertLogLevel(lvl2.intValue());
                      msgInserts1[0] = "com.ibm.ims.db.opendb.dli";
                      msgInserts1[1] = logLevel;
                  logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));

            }
            
            // lvl is reused for the remaining loggers; each block follows the same null check,
            // convert and log pattern.
            lvl = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2").getLevel();
            if (lvl != null)
            {
                      Object msgInserts1[] = new Object[2];
                          logLevel = PSBInternalFactory.convertLogLevel(lvl.intValue());
                      msgInserts1[0] = "com.ibm.ims.db.opendb.dli.t2";
                      msgInserts1[1] = logLevel;
                  logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));
            }
            
            lvl = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm").getLevel();
            if (lvl != null)
            {
                Object msgInserts1[] = new Object[2];
                    logLevel = PSBInternalFactory.convertLogLevel(lvl.intValue());
                msgInserts1[0] = "com.ibm.ims.db.opendb.dli.tm";
                msgInserts1[1] = logLevel;
                logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));
            }
            
            lvl = Logger.getLogger("com.ibm.ims.db.opendb.cci").getLevel();
            if (lvl != null)
            {
                      Object msgInserts1[] = new Object[2];
                          logLevel = PSBInternalFactory.convertLogLevel(lvl.intValue());
                      msgInserts1[0] = "com.ibm.ims.db.opendb.cci";
                      msgInserts1[1] = logLevel;
                  logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));
            }
            
            
            lvl = Logger.getLogger("com.ibm.ims.db.opendb.spi").getLevel();
            if (lvl != null)
            {
                      Object msgInserts1[] = new Object[2];
                          logLevel = PSBInternalFactory.convertLogLevel(lvl.intValue());
                      msgInserts1[0] = "com.ibm.ims.db.opendb.spi";
                      msgInserts1[1] = logLevel;
                  logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));
            }
            
            lvl = Logger.getLogger("com.ibm.ims.db.opendb.jdbc").getLevel();
            if (lvl != null)
            {
                      Object msgInserts1[] = new Object[2];
                          logLevel = PSBInternalFactory.convertLogLevel(lvl.intValue());
                      msgInserts1[0] = "com.ibm.ims.db.opendb.jdbc";
                      msgInserts1[1] = logLevel;
                  logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));
            }
              
            lvl = Logger.getLogger("com.ibm.ims.db.opendb.drda").getLevel();
            if (lvl != null) {
                      Object msgInserts1[] = new Object[2];
                      logLevel = PSBInternalFactory.convertLogLevel(lvl.intValue());
                      msgInserts1[0] = "com.ibm.ims.db.opendb.drda";
                      msgInserts1[1] = logLevel;
                  logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", msgInserts1));
            }
            // Set only after all messages are logged; an exception from the resource bundle before
            // this point leaves it false, so the next call tries again.
            alreadyLogged = true;
        }
        
        
                                
        PSB psb = null;

        // The spec must be an IMSConnectionSpecImpl; any other implementation fails here with
        // ClassCastException, and a null spec fails with NullPointerException on the next line.
        IMSConnectionSpecImpl cs = (IMSConnectionSpecImpl)imsConnSpec;
        String metadataURL = cs.getDatabaseName();
        // A database name is required for every driver type; the message receives the null value
        // and the property name.
        if(metadataURL == null){
            Object msgInserts[] = new Object[2];
            msgInserts[0] = metadataURL;
            msgInserts[1] = "DatabaseName";
            DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", msgInserts));
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
            throw de;
        }
    
    //added condition to check for datastoreName. There is a possibility that a user can enter
    //a length for the datastoreName that is longer than 4. The following logic checks for the
    //length of the datastoreName. The use cases are:
    // 1. The name is > 4 chars, throw an exception
    // 2. Pad the name with blanks up to 4 chars if it is shorter.
    // 3. Use the original value if it's exactly 4 chars
    String datastoreName = cs.getDatastoreName();
     
    // A null datastore name passes this block untouched; only the type 2 branch below may reject
    // it.
    if (datastoreName != null) {
    if (datastoreName.length() > 4) {
        Object msgInserts[] = new Object[1];
        msgInserts[0] = datastoreName;
        
        DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("ALIAS_TOO_LONG", msgInserts));
        logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
        throw de;
    } else if (datastoreName.length() < 4) {
        // Shorter names are right-padded with blanks to exactly four characters, e.g. "AB" becomes
        // "AB  ", and the padded value is written back to the spec. The local variable keeps the
        // unpadded value, and a four-character name is left unchanged.
        char[] aliasChars = new char[4];
        for (int i = 0; i < aliasChars.length; i++) {
            aliasChars[i] = ' ';
        }
        for (int i = 0; i < datastoreName.length(); i++) {
            aliasChars[i] = datastoreName.charAt(i);
        }
        String paddedAlias = new String(aliasChars);
        cs.setDatastoreName(paddedAlias);
    }
    if (logger.isLoggable(Level.FINER)){
	    // The asterisks delimit the value so trailing padding blanks are visible in the trace.
	    logger.finer("DatastoreName used to establish connection: **" + cs.getDatastoreName() + "**");
	    }
      }
      // Defaults this JVM-wide system property to "false" when it is absent; an existing value is
      // left as is, and the setting applies to the whole JVM, not just this connection.
      String attemptReconnectOnDisconnect = System.getProperty("attemptReconnectOnDisconnect");
        if(attemptReconnectOnDisconnect == null){
            System.setProperty("attemptReconnectOnDisconnect", "false");
        }
        // Now, depending on the driver type, create the PSBImpl instance
        
        if(cs.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_4){
            // Loaded by name below, so the type 4 classes are needed only at run time and only
            // when this driver type is chosen.
            String nameOfT4PSBImplClass = "com.ibm.ims.drda.db.T4PSBImpl";
            // Type 4 needs a datastore server; the message reports the null value and the property
            // name.
            if(cs.getDatastoreServer() == null){
                Object msgInserts[] = new Object[2];
                msgInserts[0] = cs.getDatastoreServer();
                msgInserts[1] = "DatastoreServer";
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", msgInserts));
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
                throw de;
            }
            
            // A port of -1 is replaced by DEFAULT_PORT (8888) in the spec itself; any other value
            // is kept.
            if(cs.getPortNumber() == -1){
                cs.setPortNumber(DEFAULT_PORT);
            }
            
             try {
                Class psbImpl = Class.forName(nameOfT4PSBImplClass);
                // The constructor must take exactly IMSConnectionSpecImpl, Boolean and Boolean.
                // The primitive flags are autoboxed for newInstance's varargs, and a class
                // offering only a (boolean, boolean) form would fail with NoSuchMethodException.
                Constructor psbImplCtor = psbImpl.getConstructor(IMSConnectionSpecImpl.class, Boolean.class, Boolean.class);
                // If the loaded class does not implement PSB, the cast throws ClassCastException,
                // which falls to the final Throwable handler as PROBLEM_IN_PSB_CTOR.
                psb = (PSB) psbImplCtor.newInstance(cs, initMetadata, isManaged);
            }
             catch (ClassNotFoundException cnfe) {
                // A class missing from the class path gets its own message, with no inserts.
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CANNOT_LOAD_REMOTE_PSB_IMPL"), cnfe);
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
            throw psbce;
            }catch (NoSuchMethodException nsme)
             {
                // Reflection failures are reported as PROBLEM_INVOKING_PSB, with the exception's
                // toString as insert and the exception kept as cause.
                Object msgInserts[] = new Object[1];
                        msgInserts[0] = nsme.toString();
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgInserts), nsme);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
             catch (InstantiationException ie)
             {
                Object msgInserts[] = new Object[1];
                        msgInserts[0] = ie.toString();
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgInserts), ie);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
             catch (IllegalAccessException iae)
             {
                Object msgInserts[] = new Object[1];
                        msgInserts[0] = iae.toString();
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgInserts), iae);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
             catch (InvocationTargetException ite)
             {
             //if it reaches this spot the error came from the constructor of the class returned from Class.forName
                    Throwable cause = ite.getCause();
                    // The insert comes from the constructor's exception, normally its cause's
                    // message. If the cause is an ExceptionInInitializerError, that error's own
                    // cause is used instead, falling back to the error's message when it has no
                    // cause. With no cause at all, the wrapper's own message is used. Because this
                    // branch uses getMessage, the insert can be null.
                    Object[] msgParms;
                    if(cause != null){
                // If the problem was an ExceptionInInitializerError, get the cause of that exception too.
                    if(cause instanceof ExceptionInInitializerError)
                       cause = ite.getCause().getCause();
                    if(cause != null)
                        {
                            msgParms = new Object[1];
                            msgParms[0] = cause.getMessage();
                        }
                        else
                        {
                            msgParms = new Object[1];
                msgParms[0] = ite.getCause().getMessage();
                        }
            }else{
                msgParms = new Object[1];
            msgParms[0] = ite.getMessage();
            }
            // The original InvocationTargetException, not the unwrapped cause, is kept as the
            // cause of the thrown exception.
            PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgParms), ite);
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
             catch (Throwable t) {
                // Catches anything else, such as an ExceptionInInitializerError or LinkageError
                // raised when Class.forName runs the class's static initializer, or the
                // ClassCastException from the cast above.
                Object msgInserts[] = new Object[1];
            msgInserts[0] = t.toString();
            PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_IN_PSB_CTOR", msgInserts), t);
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
        }else if(cs.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_2){
            // A datastore name is mandatory for type 2 only when the system property
            // com.ibm.ims.jdbcenvironment equals "WAS", ignoring case. With any other value or
            // none, a null name is passed on to the implementation.
            String env = System.getProperty("com.ibm.ims.jdbcenvironment");
            if(datastoreName == null && "WAS".equalsIgnoreCase(env) ){
                Object msgInserts[] = new Object[2];
                msgInserts[0] = datastoreName;
                msgInserts[1] = "DatastoreName";
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", msgInserts));
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
                throw de;
            }
            String nameOfT2PSBImplClass = "com.ibm.ims.dli.t2.T2PSBImpl";
            try {
                // Same reflective pattern as the type 4 branch, with its own class-not-found
                // message.
                Class psbImpl = Class.forName(nameOfT2PSBImplClass);
                Constructor psbImplCtor = psbImpl.getConstructor(IMSConnectionSpecImpl.class, Boolean.class, Boolean.class);
                psb = (PSB) psbImplCtor.newInstance(cs, initMetadata, isManaged);
            }
                    catch (ClassNotFoundException cnfe)
            {
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CANNOT_LOAD_T2_PSB_IMPL"), cnfe);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
                    }catch (NoSuchMethodException nsme)
             {
                Object msgInserts[] = new Object[1];
                        msgInserts[0] = nsme.toString();
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgInserts), nsme);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
             catch (InstantiationException ie)
             {
                Object msgInserts[] = new Object[1];
                        msgInserts[0] = ie.toString();
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgInserts), ie);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
             catch (IllegalAccessException iae)
             {
                Object msgInserts[] = new Object[1];
                        msgInserts[0] = iae.toString();
                PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgInserts), iae);
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
             catch (InvocationTargetException ite)
             {
             //if it reaches this spot the error came from the constructor of the class returned from Class.forName
                    Throwable cause = ite.getCause();
                    Object[] msgParms;
                    // Same unwrapping as the type 4 branch, but the inserts use toString, so the
                    // exception class name appears and the insert is never null.
                    if(cause != null){
                // If the problem was an ExceptionInInitializerError, get the cause of that exception too.
                    if(cause instanceof ExceptionInInitializerError)
                       cause = ite.getCause().getCause();
                    if(cause != null)
                        {
                            msgParms = new Object[1];
                msgParms[0] = cause.toString();
                        }
                        else
                        {
                            msgParms = new Object[1];
                msgParms[0] = ite.getCause().toString();
                        }
            }else{
                msgParms = new Object[1];
            msgParms[0] = ite.toString();
            }
            PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", msgParms), ite);
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                throw psbce;
             }
                    catch (Throwable t)
            {
               Object msgInserts[] = new Object[1];
                   msgInserts[0] = t.toString();
               PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_IN_PSB_CTOR", msgInserts), t);
               logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
                    throw psbce;
            }
        } else if (cs.getDriverType() == -1){
            // -1 is reported as a driver type that was never set, with its own message. Any other
            // value matching neither constant is reported as invalid, with the value itself as
            // insert.
            PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("DRIVERTYPE_NOT_SET"));
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
            throw psbce;
        }
        else{
            Object msgInserts[] = new Object[2];
            msgInserts[0] = cs.getDriverType();
            msgInserts[1] = "DriverType";
            PSBCreationException psbce =  new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", msgInserts));
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbce);
            throw psbce;
        }
        
        // Reached only after a PSB was built, since every other path throws.
        if(logger.isLoggable(Level.FINER)){
            logger.exiting("PSBInternalFactory", fcn);
        }
        
		return psb;
	}
	
	/**
	 * Maps the integer values of the standard java.util.logging levels back to their names, e.g.
	 * 900 to "WARNING". Custom levels whose values match none of these give "UNKNOWN".
	 */
	private static String convertLogLevel(int logLevel)
	{
		String temp = null;
		// ALL and OFF are matched by Integer.MIN_VALUE and Integer.MAX_VALUE, the values Level
		// assigns them.
		switch(logLevel)
			{
			case (Integer.MIN_VALUE) : temp = "ALL";
									 break;
			case (300) : temp = "FINEST";
								 break;
			case (400) : temp = "FINER";
								 break;
			case (500) : temp = "FINE";
								 break;
			case (700) : temp = "CONFIG";
								 break;
			case (800) : temp = "INFO";
								 break;
			case (900) : temp = "WARNING";
								 break;
			case (1000) : temp = "SEVERE";
								 break;
			case (Integer.MAX_VALUE) : temp = "OFF";
								 break;
			default: temp = "UNKNOWN";
					break;
			}
			return temp;
		
	}
}
