package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;

/**
 * <p>
 * <b>Overview</b><br>
 * USS Environment provides utilities to setup and cleanup an USS environment
 * for an application running outside of the IMS control region.
 * </p>
 * <p> 
 * The setup and cleanup APIs must be used to initialize and uninitialize the USS environment.  The
 * setup API must be called before the application accesses the database and the cleanup API must
 * be called after the application is done accessing the database.
 * </p>
 * <p>
 * Subsequent setups are bypassed internally once the environment is initialized.
 * Cleanup should only be done when the application is guaranteed 
 * to never need the USS Environment again.
 * </p>
 */
public class USSEnvironment
{
    /**
     * This string is used check the CIMS INIT environment variable.
     */
    private final static String ENVIRONMENT_PROPERTY = "com.ibm.ims.jdbcenvironment";           
    
    /**
     * String value for ims client environment variable.
     */
    private final static String USS_ENVIRON = "USS";
    
    /**
     * String used to check the OS name.
     */
    private final static String OSNAME_PROPERTY = "os.name";
    
    /**
     * Supported OS for this feature.
     */
    private final static String ZOS = "z/OS";
    
    /**
     * T2DLICall instance to communicate with T2.
     */
    private static T2DLICall t2DLICall = null; 
     
    /**
     * Flag to indicate that CIMS INIT has been called.
     */
    private static boolean init = false;
    
	/**
     * Perform environment setup for the USS runtime.  The runtime must be a 
     * z/OS platform.  The system property com.ibm.ims.jdbcenvironment is set to USS
     * if it is not set; any other value is rejected.
     * 
     * <p>
     * The setup API must be called before any application can access the IMS database.
     * </p>
     * 
     * @throws DLIException if the prereqs are not met.
     */
    public static void setup() throws DLIException
    {
        String operatingSystem = System.getProperty(OSNAME_PROPERTY);
        // Matches any os.name containing "z/OS" as a substring. If os.name is unset, getProperty
        // returns null and this throws NullPointerException.
        if(!operatingSystem.contains(ZOS))
        {
            throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
            "NON_ZOS_PLATFORM"));
        }     
    	
		// Check environment variable.
		String environ = System.getProperty(ENVIRONMENT_PROPERTY);
		// Setting the property when it is absent means every later read in this JVM sees "USS".
		if(environ == null)
		{
			// If not set, set it.
			System.setProperty(ENVIRONMENT_PROPERTY, USS_ENVIRON);
		}
		else 
		{
			// The comparison is case-sensitive, so a value such as "uss" is rejected.
			if(!environ.equals(USS_ENVIRON))
			{
				Object arg1[] =
				{environ};
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
				"USS_ENVIRONMENT_NOT_INIT",arg1));
			}
		}

		// Set up JNI for DLICall                     		
		if(t2DLICall == null)
		{
		    t2DLICall = new T2DLICall(2);
		}
		
		// init becomes true only after doCIMSINIT returns. If the init call throws, the flag stays
		// false and the next setup retries it; once it succeeds, later setups skip it.
		if(!init)
		{
			t2DLICall.doCIMSINIT();
			init = true;
		}  		
    }
    
    /**
     * Perform environment cleanup for the USS runtime.
     * 
     * <p>
     * The cleanup API must be called after the application is done with all database access.
     * </p>
     * 
     * @throws DLIException if the cleanup fails.
     */
    public static void cleanup() throws DLIException
    {
		// Set up JNI for DLICall 
		if(t2DLICall == null)
		{
		    // Calling cleanup before any setup only creates the T2DLICall; nothing else runs while
		    // init is false.
		    t2DLICall = new T2DLICall(2);
		}
		if(init)
		{
		    // The native engine pointer is read first, and the engine is deleted only after CIMS
		    // TALL has run on it.
		    long t2DLICallPtr = t2DLICall.getDliCallInCPtr();
			t2DLICall.doCIMSTALL();
			t2DLICall.jniDeleteDLICallEngine(t2DLICallPtr);

		    // Dropping the instance and clearing init lets a later setup build a new T2DLICall and
		    // issue CIMS INIT again.
		    t2DLICall = null;
			init = false;
		}       
    }
}
