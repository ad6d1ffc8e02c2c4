/*
 * Builds the PSB implementation that a connection specification's driver type asks for, by loading
 * a class by name and calling a public constructor through reflection. Both createPSB overloads
 * follow the same order: on the first call in the JVM they log the build number and any explicitly
 * set log levels, then check the database name and pad the datastore name. They then set a
 * JVM-wide reconnect property default and pick the implementation. The caller's connection
 * specification is changed in place (padded datastore name, default port), and every failure is
 * logged and rethrown as a DLIException or PSBCreationException.
 */
package com.ibm.ims.dli;

import com.ibm.ims.opendb.BuildNumber;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates the PSB implementation class that matches the <code>driverType</code> of the
 * <code>IMSConnectionSpec</code>.
 * A driver type of <code>T4 (4)</code> loads the remote implementation
 * <code>com.ibm.ims.drda.db.T4PSBImpl</code> from the class path, configured with the
 * specified connection parameters.
 * A driver type of <code>T2 (2)</code> loads the local implementation
 * <code>com.ibm.ims.dli.t2.T2PSBImpl</code>.
 */
public class PSBInternalFactory{ 

    /**
     * Shared by both overloads for entry, exit and throwing records; Logger.throwing and
     * Logger.entering log at FINER, which is why the entry and exit calls are guarded by a FINER
     * check.
     */
    private static final java.util.logging.Logger logger = 
        java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.dli");
    
    /**
     * Port given to a type 4 connection whose port number is still -1, which the code treats as
     * "not set".
     */
    private static final int DEFAULT_PORT = 8888;
    
    /**
     * Static flag shared by both overloads, so the build-number and level banner is printed once
     * per loaded class rather than once per PSB; it is set only after the whole banner has been
     * written.
     */
    private static boolean alreadyLogged = false;
    
    /**
     * Creates the correct PSB implementation.
     * @param imsConnSpec the connection specification
     * @param initMetadata if true, metadata under the control of the PSB implementation
     *                     will be obtained from the data source at the time of object
     *                     creation rather than lazily.
     * @param isManaged passed to the PSB implementation
     * @param managedConnection passed to the PSB implementation
     * @return a concrete implementation of the PSB interface
     * @throws DLIException if the connection specification is invalid or the PSB cannot be created
     */
    public static PSB createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata, boolean isManaged, Object managedConnection) throws DLIException{
		
		// The guard avoids building the entry record when FINER is off; the method label here is
		// the one that matches the exit record at the end.
		if(logger.isLoggable(Level.FINER)) logger.entering("PSBInternalFactory", "createPSB(IMSConnectionSpec, boolean, boolean)");
		// The same banner block appears in the other overload; both test and set this one flag, so
		// whichever overload runs first prints it.
		if(!alreadyLogged) {
	        Object[] inserts = new Object[] {BuildNumber.BUILD_NUMBER};
	        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", inserts));		
	        // Logger.getLevel returns null when a level is only inherited from a parent logger, so
	        // only loggers with an explicitly configured level are reported here and below.
	        Level logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb").getLevel();
	        // Each of the following blocks repeats this pattern for one logger name: read its own
	        // level, turn the numeric value into a name, and log it with the LOG_LEVEL message
	        // using the logger name and level as inserts.
	        if(logLevel != null) {
		        inserts = new Object[2];
		        // A custom level whose value matches no standard level is reported as UNKNOWN
		        // rather than failing.
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.dli").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.dli";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }	        
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.dli.t2").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.dli.t2";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.dli.tm").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.dli.tm";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.cci").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.cci";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.spi").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.spi";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }        
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.jdbc").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.jdbc";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }        
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.drda").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.drda";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }        
			// Set after all eight loggers have been checked, so a later call skips straight to
			// validation.
			alreadyLogged = true;
		}	
        PSB psb = null;
        // The cast requires the caller to pass this package's implementation; any other
        // IMSConnectionSpec raises a ClassCastException here instead of a DLIException.
        IMSConnectionSpecImpl connSpec = (IMSConnectionSpecImpl)imsConnSpec;
        
        // The database name is always required
        String databaseName = connSpec.getDatabaseName();
        // A null database name is rejected before any other check, for every driver type; the
        // inserts carry the bad value and the property name for the message.
        if (databaseName == null){
        	Object inserts[] = new Object[]{databaseName, "DatabaseName"};
        	DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
        	logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
        	throw(de);
        }
        
        // Kept in a local before padding, so the later type 2 null check still sees the value the
        // caller supplied.
        String datastoreName = connSpec.getDatastoreName();
        
        /* Datastore names longer than four characters are rejected; shorter
         * names are padded with blanks to four characters.
         */
        if (datastoreName != null){
            // Five or more characters is an error; exactly four characters passes through
            // unchanged.
            if (datastoreName.length() > 4){
                Object inserts[] = new Object[]{datastoreName};
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("ALIAS_TOO_LONG", inserts));
                logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
                throw(de);
            }
            else if (datastoreName.length() < 4){
            	// Fills four blanks first and then copies the name over the start, so for example
            	// "AB" becomes "AB" followed by two blanks.
            	char[] aliasChars = new char[4];
            	for (int i = 0; i < aliasChars.length; i++){
            		aliasChars[i] = ' ';
            	}
            	for (int i = 0; i < datastoreName.length(); i++){
            		aliasChars[i] = datastoreName.charAt(i);
            	}
            	String paddedAlias = new String(aliasChars);
            	// Writes the padded value back into the caller's specification, so the caller sees
            	// the padded name after this call.
            	connSpec.setDatastoreName(paddedAlias);
            }
            // The asterisks mark the ends of the value so trailing padding blanks show in the
            // trace.
            if(logger.isLoggable(Level.FINER)) logger.finer("DatastoreName used to establish connection: **" +connSpec.getDatastoreName()+ "**");
        }
        // disable reconnect by default
        if(System.getProperty("attemptReconnectOnDisconnect") == null) {
        	// Only sets the property when nobody has set it, so a value given on the command line
        	// or by earlier code is kept; the setting is global to the JVM.
        	System.setProperty("attemptReconnectOnDisconnect", "false");
        }
        
        
        // Choose the implementation by driver type
        if(connSpec.getDriverType() == 4){
             // Loaded by name so this class compiles and loads without the remote implementation
             // on the class path; a missing class surfaces only when type 4 is actually requested.
             String remotePSBImpl = "com.ibm.ims.drda.db.T4PSBImpl";
             // A type 4 connection needs a server; the check runs before the port default and
             // class load so no class is touched for an incomplete specification.
             if (connSpec.getDatastoreServer() == null){
            	Object inserts[] = new Object[]{connSpec.getDatastoreServer(), "DatastoreServer"};
             	DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
            	logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
            	throw(de);
             }
             // Example: a specification with port -1 leaves here with port DEFAULT_PORT, and that
             // change is visible to the caller; any other value, including zero, is passed through
             // as is.
             if (connSpec.getPortNumber() == -1){
                  connSpec.setPortNumber(DEFAULT_PORT);
             }
            
             // Only exceptions raised inside this try reach the catch clauses below; a
             // PSBCreationException thrown from one catch is not caught again by the final
             // Throwable clause.
             try{	
             // The class is loaded by name, and then instantiated.
             Class<?> psbClass = Class.forName(remotePSBImpl);
             // getConstructor finds only a public constructor with exactly these parameter types,
             // so the target must declare Boolean wrappers rather than primitive booleans;
             // otherwise NoSuchMethodException follows.
             Constructor<?> psbConstructor = psbClass.getConstructor(new Class[]{com.ibm.ims.dli.IMSConnectionSpecImpl.class, Boolean.class, Boolean.class, Object.class});
             // The primitive flags are autoboxed into Boolean to match the constructor; if the
             // loaded class does not implement PSB the cast fails and is wrapped by the Throwable
             // clause.
             psb = (PSB)psbConstructor.newInstance(new Object[]{connSpec, initMetadata, isManaged, managedConnection});
          } catch (ClassNotFoundException e) {
            // Class missing from the class path; this uses its own message key with no inserts,
            // distinct from the constructor problems below.
            PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CANNOT_LOAD_REMOTE_PSB_IMPL"), e);
            logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
            throw psbExc;
          } catch (NoSuchMethodException e){
              // NoSuchMethodException, InstantiationException and IllegalAccessException all map
              // to PROBLEM_INVOKING_PSB with the exception text as the single insert.
              Object inserts[] = new Object[]{e.toString()};
              PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
              logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
              throw psbExc;          
          } catch (InstantiationException e){
              Object inserts[] = new Object[]{e.toString()};
              PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
              logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
              throw psbExc;          
          } catch (IllegalAccessException e){
              Object inserts[] = new Object[]{e.toString()};
              PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
              logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
              throw psbExc;          
          }catch(java.lang.reflect.InvocationTargetException e){
          	// The constructor itself threw; the message insert is taken from the deepest useful
          	// cause rather than the reflective wrapper.
          	Object inserts[] = null;
          	Throwable t = e.getCause();
          	if(t != null){
          		// A failed static initializer of the loaded class arrives as
          		// ExceptionInInitializerError, so its own cause carries the real reason.
          		if (t instanceof java.lang.ExceptionInInitializerError){
          			t = e.getCause().getCause();
          		}
          		// Example: constructor throws IllegalStateException("x") gives insert "x"; an
          		// ExceptionInInitializerError with no cause falls back to that error's own
          		// message.
          		if (t != null){
          			inserts = new Object[]{t.getMessage()};
          		}
          		else{
          			inserts = new Object[]{e.getCause().getMessage()};
          		}
          	}
          	else{
          		// No cause at all, so the wrapper's message is used; the whole
          		// InvocationTargetException is still kept as the chained cause.
          		inserts = new Object[]{e.getMessage()};
          	}
          	PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
          	logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
          	throw psbExc;          
          } catch (Throwable e) { // Not sure what might be thrown by the ctor, so make sure we wrap it
              // Catches whatever else escapes the try body, such as a ClassCastException from the
              // PSB cast or a linkage error during loading, under a separate message key.
              Object inserts[] = new Object[]{e.toString()};
              PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_IN_PSB_CTOR", inserts), e);
              logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
              throw psbExc;          
          }   
         }
         else if (connSpec.getDriverType() == 2){
        	// Read from a system property; the comparison ignores case, so "was" and "WAS" both
        	// match.
        	String environment = System.getProperty("com.ibm.ims.jdbcenvironment");
        	// Under that environment a type 2 connection must name a datastore; outside it a null
        	// datastore name is allowed through to the implementation.
        	if(datastoreName == null && environment != null && environment.equalsIgnoreCase("WAS")) {
				Object inserts[] = new Object[]{datastoreName, "DatastoreName"};
				DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
				logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
				throw(de);
        	}
        	// The local implementation is loaded by name in the same way as the remote one, so the
        	// local class is only needed when type 2 is chosen.
        	String t2PSBImpl = "com.ibm.ims.dli.t2.T2PSBImpl";

             // Same constructor shape and argument order as the type 4 branch: specification,
             // initMetadata, isManaged, managedConnection.
             try{
                 // The class is loaded by name, and then instantiated.
                 Class<?> psbClass = Class.forName(t2PSBImpl);
                 Constructor<?> psbConstructor = psbClass.getConstructor(new Class[]{com.ibm.ims.dli.IMSConnectionSpecImpl.class, Boolean.class, Boolean.class, Object.class});
                 psb = (PSB)psbConstructor.newInstance(new Object[]{connSpec, initMetadata, isManaged, managedConnection});	
             } catch (ClassNotFoundException e) {
            	 // Uses the type 2 load message key so the caller can tell which implementation
            	 // was missing.
            	 PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CANNOT_LOAD_T2_PSB_IMPL"), e);
            	 logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
            	 throw psbExc;
             } catch (NoSuchMethodException e){
            	 Object inserts[] = new Object[]{e.toString()};
                 PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
                 logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                 throw psbExc;          
             } catch (InstantiationException e){
            	 Object inserts[] = new Object[]{e.toString()};
                 PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
                 logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                 throw psbExc;          
             } catch (IllegalAccessException e){
            	 Object inserts[] = new Object[]{e.toString()};
                 PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
                 logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                 throw psbExc;          
             } catch(java.lang.reflect.InvocationTargetException e){
             	// Mirrors the type 4 unwrapping, but the inserts use toString, so the message
             	// shows the exception class name as well as its message.
             	Object inserts[] = null;
             	Throwable t = e.getCause();
             	if(t != null){
             		if (t instanceof java.lang.ExceptionInInitializerError){
             			t = e.getCause().getCause();
             		}
             		if (t != null){
             			// Example: a cause IllegalStateException("x") gives the insert
             			// "java.lang.IllegalStateException: x".
             			inserts = new Object[]{t.toString()};
             		}
             		else{
             			inserts = new Object[]{e.getCause().toString()};
             		}
             	}
             	else{
             		inserts = new Object[]{e.toString()};
             	}
             	PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
             	logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
             	throw psbExc;          
             } catch (Throwable e) { // Not sure what might be thrown by the ctor, so make sure we wrap it
            	 // Wraps anything not matched above, including a failed PSB cast, as
            	 // PROBLEM_IN_PSB_CTOR.
            	 Object inserts[] = new Object[]{e.toString()};
                 PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_IN_PSB_CTOR", inserts), e);
                 logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
                 throw psbExc;
             }   
         }
         else if(connSpec.getDriverType() == -1){
        	 // -1 is treated as "driver type never set" and gets its own message, separate from an
        	 // out-of-range value.
        	 PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("DRIVERTYPE_NOT_SET"));
        	 logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
        	 throw psbExc;
         }
         else{
        	 // Any other value, for example 3 or 0, is reported with the value itself and the
        	 // property name as inserts.
        	 com.ibm.ims.dli.PSBCreationException psbExc;
        	 Object inserts[] = new Object[]{connSpec.getDriverType(), "DriverType"};
        	 psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
             logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
             throw psbExc;
         }
        // Reached only after the type 4 or type 2 branch built a PSB, since every other branch and
        // catch ends in a throw, so psb is not null here.
        if(logger.isLoggable(Level.FINER)) logger.exiting("PSBInternalFactory", "createPSB(IMSConnectionSpec, boolean, boolean)");
        return psb;
    }
	
    /**
     * Creates an implementation of the PSB interface using the supplied DRDA engine.
     * @param drdaEngine the engine passed to the remote PSB implementation
     * @param imsConnSpec the connection specification, this must include a driver type of 4
     * @param initMetadata if true, metadata under the control of the PSB implementation
     *                     will be obtained from the data source at the time of object
     *                     creation rather than lazily.
     * @param isManaged passed to the PSB implementation
     * @return a concrete implementation of the PSB interface
     * @throws DLIException if the connection specification is invalid or the PSB cannot be created
     */
   public static PSB createPSB(Object drdaEngine, IMSConnectionSpec imsConnSpec, boolean initMetadata, boolean isManaged) throws DLIException{

	   // Same start-up work as the first overload, but this variant is for callers that already
	   // hold a DRDA engine object and accepts only type 4.
	   if(logger.isLoggable(Level.FINER)) logger.entering("PSBInternalFactory", "createPSB(Object, IMSConnectionSpec, boolean, boolean)");
		// Shares the static flag with the first overload, so the banner prints at most once
		// whichever overload runs first.
		if(!alreadyLogged) {
	        Object[] inserts = new Object[] {BuildNumber.BUILD_NUMBER};
	        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", inserts));		
	        Level logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.dli").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.dli";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }	        
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.dli.t2").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.dli.t2";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.dli.tm").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.dli.tm";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.cci").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.cci";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.spi").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.spi";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }        
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.jdbc").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.jdbc";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }        
	        logLevel = java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb.drda").getLevel();
	        if(logLevel != null) {
		        inserts = new Object[2];
		        String level = convertLogLevel(logLevel.intValue());
		        inserts[0] = "com.ibm.ims.db.opendb.drda";
		        inserts[1] = level;
		        logger.info(DLIErrorMessages.getIMSBundle().getString("LOG_LEVEL", inserts));
	        }        
			// Set only after the full banner, matching the first overload.
			alreadyLogged = true;
		}		
       PSB psb = null;
       // Requires this package's specification implementation; any other type fails the cast with
       // a ClassCastException.
       IMSConnectionSpecImpl connSpec = (IMSConnectionSpecImpl)imsConnSpec;
       
       // The database name is always required
       String databaseName = connSpec.getDatabaseName();
       // Database name is mandatory here as well and is checked before the driver type.
       if (databaseName == null){
           	Object inserts[] = new Object[]{databaseName, "DatabaseName"};
           	DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
           	logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
           	throw(de);
       }
       
       String datastoreName = connSpec.getDatastoreName();
       // Same rule as the first overload: over four characters is rejected, under four is
       // blank-padded to four and written back into the caller's specification.
       if (datastoreName != null){
           if (datastoreName.length() > 4){
               Object inserts[] = new Object[]{datastoreName};
               DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("ALIAS_TOO_LONG", inserts));
               logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
               throw(de);
           }
           else if (datastoreName.length() < 4){
	           	// Blank-fill then copy, so "A" becomes "A" plus three blanks.
	           	char[] aliasChars = new char[4];
	           	for (int i = 0; i < aliasChars.length; i++){
	           		aliasChars[i] = ' ';
	           	}
	           	for (int i = 0; i < datastoreName.length(); i++){
	           		aliasChars[i] = datastoreName.charAt(i);
	           	}
	           	String paddedAlias = new String(aliasChars);
	           	// The caller's specification now holds the padded value.
	           	connSpec.setDatastoreName(paddedAlias);
           }
           if(logger.isLoggable(Level.FINER)) logger.finer("DatastoreName used to establish connection: **" +connSpec.getDatastoreName()+ "**");
       }
       // disable reconnect by default
       if(System.getProperty("attemptReconnectOnDisconnect") == null) {
       	// JVM-wide default applied only when the property is absent, so an explicit setting wins.
       	System.setProperty("attemptReconnectOnDisconnect", "false");
       }
       
       
       // Type 4 is required for these client APIs
       if (connSpec.getDriverType() == 4){
            // Only type 4 is handled; every other driver type, including 2 and -1, falls through
            // to the error after this block.
            String remotePSBImpl = "com.ibm.ims.drda.db.T4PSBImpl";
            // Server presence is checked before the port default and the class load.
            if (connSpec.getDatastoreServer() == null){
           	Object inserts[] = new Object[]{connSpec.getDatastoreServer(), "DatastoreServer"};
            	DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
           	logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
           	throw(de);
            }
            // An unset port of -1 is replaced in the caller's specification by DEFAULT_PORT.
            if (connSpec.getPortNumber() == -1){
                 connSpec.setPortNumber(DEFAULT_PORT);
            }
           
            try{	
	            // The class is loaded by name, and then instantiated.
				Class<?> psbClass = Class.forName(remotePSBImpl);
				// The remote class must declare a public constructor taking the engine first, then
				// the specification and two Boolean flags; there is no managed-connection argument
				// in this variant.
				Constructor<?> psbConstructor = psbClass.getConstructor(Object.class, com.ibm.ims.dli.IMSConnectionSpecImpl.class, Boolean.class, Boolean.class);
				// The engine is passed through unchecked as a plain Object, so its type is checked
				// only by the constructor; the flags are boxed explicitly to match the Boolean
				// parameters.
				psb = (PSB)psbConstructor.newInstance(drdaEngine, connSpec, Boolean.valueOf(initMetadata), Boolean.valueOf(isManaged));
	         }
	         catch (ClassNotFoundException e) {
	           // Missing remote class on the class path gives the load-specific message with no
	           // inserts.
	           PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("CANNOT_LOAD_REMOTE_PSB_IMPL"), e);
	           logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
	           throw psbExc;
	         } catch (NoSuchMethodException e){
	             Object inserts[] = new Object[]{e.toString()};
	             PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
	             logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
	             throw psbExc;          
	         } catch (InstantiationException e){
	             Object inserts[] = new Object[]{e.toString()};
	             PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
	             logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
	             throw psbExc;          
	         } catch (IllegalAccessException e){
	             Object inserts[] = new Object[]{e.toString()};
	             PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
	             logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
	             throw psbExc;          
	         } catch(java.lang.reflect.InvocationTargetException e){
	         	// Unwraps like the first overload's type 4 branch and uses getMessage, so the
	         	// insert is the bare message text without the exception class name.
	         	Object inserts[] = null;
	         	Throwable t = e.getCause();
	         	if(t != null){
	         		// A failed static initializer is skipped over to reach its own cause, falling
	         		// back to the error's message when that cause is null.
	         		if (t instanceof java.lang.ExceptionInInitializerError){
	         			t = e.getCause().getCause();
	         		}
	         		if (t != null){
	         			inserts = new Object[]{t.getMessage()};
	         		}
	         		else{
	         			inserts = new Object[]{e.getCause().getMessage()};
	         		}
	         	}
	         	else{
	         		inserts = new Object[]{e.getMessage()};
	         	}
	         	PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_INVOKING_PSB", inserts), e);
	         	logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
	         	throw psbExc;          
	         } catch (Throwable e) { // Not sure what might be thrown by the ctor, so make sure we wrap it
	             // Anything else thrown in the try body, such as a failed cast to PSB, is wrapped
	             // under PROBLEM_IN_PSB_CTOR.
	             Object inserts[] = new Object[]{e.toString()};
	             PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("PROBLEM_IN_PSB_CTOR", inserts), e);
	             logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object, IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
	             throw psbExc;
	         }   
            // Exit record and return happen only on this type 4 success path.
            if(logger.isLoggable(Level.FINER)) logger.exiting("PSBInternalFactory", "createPSB(Object, IMSConnectionSpec, boolean, boolean)");
            return psb;
       }
       // Every non-4 driver type ends here with the type-4-only message, with the actual driver
       // type as its single insert.
       Object inserts[] = new Object[]{connSpec.getDriverType()};
       PSBCreationException psbExc = new PSBCreationException(DLIErrorMessages.getIMSBundle().getString("INVALID_DRIVER_TYPE_T4ONLY", inserts));
       logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(Object drdaEngine, IMSConnectionSpec imsConnSpec, boolean initMetadata)", psbExc);
       throw psbExc;
   }
   
   /**
    * Maps a java.util.logging level value to its standard name for the start-up banner; only exact
    * values of the built-in levels match.
    */
   private static String convertLogLevel(int level) {
	   String returnValue = null;
       switch(level) {
       // The ALL and OFF levels use the extreme int values, so they need their own cases.
       case Integer.MIN_VALUE: // ALL
               returnValue = "ALL";
               break;
       case Integer.MAX_VALUE: // OFF
               returnValue = "OFF";
               break;
       // The remaining cases are the int values of the built-in java.util.logging levels, each
       // named after the level it matches.
       case 300: // FINEST
               returnValue = "FINEST";
               break;
       case 400: // FINER
               returnValue = "FINER";
               break;
       case 500: // FINE
               returnValue = "FINE";
               break;
       case 700: // CONFIG
               returnValue = "CONFIG";
               break;
       case 800: // INFO
               returnValue = "INFO";
               break;
       case 900: // WARNING
               returnValue = "WARNING";
               break;
       case 1000: // SEVERE
               returnValue = "SEVERE";
               break;
       // A custom level whose value is not one of the built-in ones, for example 650, yields
       // "UNKNOWN" instead of null.
       default:
               returnValue = "UNKNOWN";
               break;
       }
       // Never null: every path through the switch assigns a name.
       return returnValue;
	}
	
}
