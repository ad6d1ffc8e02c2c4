/*
 * Binds a PSB to a native DL/I call engine for a type-2 connection. The constructor reads the
 * jdbcenvironment system property, or probes CICS through reflection, to choose an environment,
 * maps it to one of three call APIs, and creates the engine whose C pointer every later native
 * call receives. allocate() schedules the PSB (APSB for the AER API, SCHD for the CICS one,
 * nothing for CEE), and deallocate() undoes that with DPSB or TERM, then deletes the engine so the
 * next allocate builds a fresh one. Commit and rollback issue CMIT or BACK only in WAS and USS,
 * passing the token that APSB returned, and throw in every other environment. After each native
 * call the codes are copied into the AIB before the status code is checked.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.GSAMPCB;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.InvalidPCBException;
import com.ibm.ims.dli.NotSupportedException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSBImpl;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

public class T2PSBImpl extends PSBImpl 
{
    private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
    /**
     * Names the system property read by determineEnvironment and by the AER branch of allocate;
     * its value is compared without regard to case.
     */
    private final static String ENVIRONMENT_PROPERTY = "com.ibm.ims.jdbcenvironment";
    
    /**
     * Environment codes stored in environment; determineDLIType maps IMS to the CEE API, WAS, DB2
     * and USS to the AER API, and CICS to the AIB API.
     */
    final static int ENV_IMS    = 101;
    final static int ENV_WAS    = 102;
    final static int ENV_DB2    = 103;
    final static int ENV_CICS   = 104;
    final static int ENV_USS    = 105;
    
    /**
     * Stays -1 until determineEnvironment runs from the constructor; afterwards it holds one of
     * the ENV_ codes, which _commit, _rollback and prepareIMSRegionDLICall switch on.
     */
    int   environment = -1;
    
    /**
     * Static, so one value is seen by every instance in the JVM: the CICS branch of allocate sets
     * it after a successful SCHD and the CICS branch of deallocate clears it after TERM, so a
     * second, different PSB is refused while one is scheduled.
     */
    private static String currentlyScheduledPSB = null;
    
    /**
     * Constant used to indicate CEETDLI as the underlying API to use.
     */
    static final int API_CEE = 1;
    /**
     * Constant used to indicate AERTDLI as the underlying API to use.
     */
    static final int API_AER = 2;
    

    /**
     * Constant used to indicate the CICS API to use.
     */
    static final int API_AIB = 3;

    /**
     * Code page used to turn the PSB name into the bytes that SCHD receives.
     */
    private static final String EBCDIC = "Cp1047";
    

    /**
     * Number of bytes of native DB PCB data that buildDBPCB hands to DBPCBImpl.
     */
    private final int DBPCBSIZE = 36;

    /**
     * The DLI code flavor to use when making DLI calls. This can be one of the following enum values:
     * {@link T2PSBImpl#API_CEE T2PSBImpl.API_CEE}
     * {@link T2PSBImpl#API_AER T2PSBImpl.API_AER}
     * {@link T2PSBImpl#API_AIB T2PSBImpl.API_AIB}
     */
    int dliType;
    
    /**
     * The object that performs the DLI calls.
     */
    T2DLICall t2DLICall;

    /**
     * If the T2DLICall engine is using ODBA, the C pointer to the ODBA handler will be stored.  This will need to be
     * sent to T2DLICall every time a specific DLI call is made.
     */
    long dliCallInCPtr;

    /**
     * Starts true; open and allocate set it, and close clears it only after deallocating.
     */
    private boolean isOpen = true;
    
    /**
     * If ODBA is being used, this is the token that represents this PSB.
     */
    private int odbaToken;


    /**
     * Constructs a T2PSBImpl.
     * 
     * @param imsConnSpec 
     * @param initMetadata
     * @param isManaged
     * @throws DLIException
     * @throws InvalidDatabaseURLException
     */
    public T2PSBImpl(IMSConnectionSpecImpl imsConnSpec, Boolean initMetadata, Boolean isManaged) throws InvalidDatabaseURLException, DLIException 
    {
        // The connection settings are read and logged only when FINER is enabled.
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(getClass().getName(), "T2PSBImpl(IMSConnectionSpecImpl, boolean, boolean)");
            logger.finer("initMetadata: " + initMetadata);
            logger.finer("isManaged: " + isManaged);
            if (imsConnSpec.getDatastoreName() != null)
                logger.finer("Datastore name: " + imsConnSpec.getDatastoreName());
            logger.finer("Database name: " + imsConnSpec.getDatabaseName());
            
            if (imsConnSpec.getRRSLocalOption())
                logger.finer("DriverType: 2_CTX");
            else
                logger.finer("DriverType: 2");
            logger.finer("LoginTimeout: " + imsConnSpec.getLoginTimeout());
            
            logger.finer("hc: " + Integer.toHexString(this.hashCode()) +
               " tid: " + Thread.currentThread().getId());
        }
        
        // One AIB per PSB; allocate, deallocate, commit and rollback all write resource names,
        // codes and the token into this object around each native call.
        this.aib = new AIBImpl();
        this.connSpec = imsConnSpec;
        // The database name doubles as the metadata URL handed to convertDBView.
        this.metadataURL = connSpec.getDatabaseName();
        this.isManaged = isManaged;
        
        
        // Determine the underlying API we should use, and create
        // an appropriate DLI call engine
        dliType = determineDLIType();
        // determineDLIType also stores the environment field as a side effect, so it has to run
        // here before any commit, rollback or prepareIMSRegionDLICall. The engine is built for the
        // chosen API and its C pointer is kept for every native call.
        this.t2DLICall = new T2DLICall(dliType);
        this.dliCallInCPtr = t2DLICall.getCObjectPointer();
        // A zero pointer on the engine means the native side was not created, so construction
        // fails here rather than at the first DL/I call.
        if (t2DLICall.dliCallInCPtr == 0)
          throw new DLIException(T2ErrorMessages.getIMSBundle().getString("T2DLICALL_CREATE_FAIL"));
        
        // Metadata is loaded only when the caller asks for it.
        if (initMetadata)
        {
            convertDBView(metadataURL);
        }
        
        if (logger.isLoggable(Level.FINER))
        	logger.exiting(getClass().getName(), "T2PSBImpl(IMSConnectionSpecImpl, boolean, boolean)");
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.PSB#createIOPCB()
     */
    @Override
    public PCB createIOPCB() throws DLIException 
    {
        // The I/O PCB uses the fixed name IOPCB as both PCB name and alias.
        return new T2PCBImpl("IOPCB", "IOPCB", this);
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.PSB#createPCB(java.lang.String, java.lang.String)
     */
    @Override
    public PCB createPCB(String pcbName, String pcbAliasName) throws DLIException 
    {
        if(logger.isLoggable(Level.FINEST))
        {
        	Object[] parms = new Object[2];
        	parms[0] = "pcbName: " + pcbName;
        	parms[1] = "pcbAliasName: " + pcbAliasName;
        	
        	logger.entering(getClass().getName(), "createPCB(String, String)", parms);
        }
        
        // Each call builds a new PCB tied to this PSB; nothing is cached in this method.
        T2PCBImpl rPCB = new T2PCBImpl(pcbName, pcbAliasName, this);

        if(logger.isLoggable(Level.FINEST))
        	logger.exiting(getClass().getName(), "createPCB(String)");
        
        return rPCB;
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.PSB#getXAResource()
     */
    @Override
    public XAResource getXAResource() throws DLIException 
    {
    	// XA is not offered for this connection type, so every call throws.
    	throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("XA_NOT_SUPPORTED"));
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.PSB#reauthenticate(java.lang.String, java.lang.String)
     */
    @Override
    public void reauthenticate(String userID, String password) throws NotSupportedException, DLIException 
    {
    	Object[] inserts = new Object[1];
    	inserts[0] = "reauthenticate(String, String)";
    	throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }


    @Override
    public void allocate() throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "allocate()");
		
        // Does nothing when already allocated, so a repeated call neither reschedules the PSB nor
        // throws.
        if (isAllocated == false) 
        {
            // If the T2DLICall engine was cleared previously, create a new one
          if (t2DLICall == null)
          {
            // deallocate nulls the engine and zeroes its pointer, so a re-allocated PSB needs a
            // new engine before any native call.
            this.t2DLICall = new T2DLICall(dliType);
            this.dliCallInCPtr = t2DLICall.getCObjectPointer();
          }
          
          switch (dliType)
          {
          	case API_AER:
            	{
            		// The WAS check runs only while the ODBA side is not yet initialised;
            		// otherwise allocate goes straight to filling the AIB for APSB.
            		if (T2DLICall.ODBA_NOT_INIT)
		            {
            			String environmentProperty = System.getProperty(ENVIRONMENT_PROPERTY);
            			
            			// Determine if we need to issue the CIMSINIT to this
		            	// thread.
		            	if (environmentProperty.equalsIgnoreCase("WAS"))
		            	{
		            		// If we're in WAS, the 'postBindNotify' property must
		            		// be set as the MBean notification hook can be
		            		// used to call CIMSINIT once we're sure RRS is ready
		            		
		            		// Does user have the WAS postBindNotify property set to
		            		// "true"?
		            		String propertyString = "com.ibm.ws.runtime.component.ResourceMgr.postBindNotify";
		            		// In WAS, postBindNotify must be set to true (case-insensitive);
		            		// otherwise allocate throws with the property name before any APSB is
		            		// tried.
		            		String property = System.getProperty(propertyString);
		            		
		            		if  (property == null || !property.equalsIgnoreCase("true"))
		            		{
		            			// Throw an exception saying that the property is not set
		            			// and provide instructions on how to enable it 
		            			Object[] inserts = new Object[1];
		            			inserts[0] = propertyString;
		            			throw new DLIException(T2ErrorMessages.getIMSBundle().getString("MBEAN_POST_BIND_NOT_SET", inserts));
		            		}
		            		else 
		            		{
		            			// Use the post-bind notification hook to have CIMSINIT issued.
		            			t2DLICall.doCIMSINIT();
		            		}
		            	}	            	
		            }            		

            		// Fill in resource 1 with the name of the PSB, resource 2 with the datastore name
            		
            		((AIBImpl)aib).setResourceName(this.psbName);
            		
            		// APSB needs both the PSB name and the datastore name in the AIB; a missing
            		// datastore name fails before the native call.
            		String datastoreName = connSpec.getDatastoreName();
            		
            		if (datastoreName == null)
            		{
            			Object[] inserts = new Object[2]; 
            			inserts[0] = connSpec.getDatastoreName();
            			inserts[1] = "DatastoreName";
            			DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
            			logger.throwing("com.ibm.ims.dli.t2.T2PSBImpl", "allocate()", de);
            			throw de;
            		}
            	    	
            		((AIBImpl)aib).setResourceName2(datastoreName);
            		
                    // The Java logger is handed to the native calls only at FINEST; otherwise null
                    // is passed.
                    Logger cLogger = null;
                    if (logger.isLoggable(Level.FINEST)) {
                        cLogger = logger;
                        Object[] inserts = new Object[2];
                        inserts[0] = "jniAPSB(int, byte[], Logger)";
                        inserts[1] = "APSB";
                        logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
                    }
                    
            		short statusCode = t2DLICall.jniAPSB(dliCallInCPtr, ((AIBImpl)aib).getAIBData(), cLogger);
            		
                    if (logger.isLoggable(Level.FINEST)) {
                        Object[] inserts = new Object[1];
                        inserts[0] = "jniAPSB(int, byte[], Logger)";
                        logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
                    }
                    
            		((AIBImpl)aib).setReturnCode(t2DLICall.jniGetReturnCode(dliCallInCPtr, cLogger));
            		((AIBImpl)aib).setReasonCode(t2DLICall.jniGetReasonCode(dliCallInCPtr, cLogger));

            		// Resource address 3 returned by APSB is kept in odbaToken because deallocate,
            		// _commit and _rollback put it back into the AIB before DPSB, CMIT and BACK.
            		odbaToken = t2DLICall.jniGetResourceAddress3(dliCallInCPtr, cLogger);
            		if (logger.isLoggable(Level.FINEST))
            		    logger.finest("AIB Resource Address 3 (PSB token): " + odbaToken);
            		((AIBImpl)aib).setResourceAddress3(odbaToken);
            		
            		((AIBImpl)aib).setErrorCodeExtension(t2DLICall.jniGetErrorExtensionCode(dliCallInCPtr, cLogger));

            		// The status is checked only after the AIB holds the return, reason and
            		// extension codes, so the check receives them. If it throws, isAllocated stays
            		// false and the next allocate retries APSB.
            		t2DLICall.checkStatusCode("APSB", statusCode, (AIBImpl) aib);
            	} 
          	    break;
	        case API_AIB:
	
	        	// Due to CICS limitations, the user is only allowed to have one PSB scheduled at a time, so we must keep track of what
	        	// has been scheduled.
	        	if (currentlyScheduledPSB == null)
	        	{
		
	        		try {
	        			// The 8-byte name field is pre-filled with 0x40, the Cp1047 blank, and the
	        			// encoded name is copied over its start: for PSB1, bytes 0 to 3 hold the
	        			// name and bytes 4 to 7 stay blank. The character count serves as the byte
	        			// count because Cp1047 is single-byte; a name longer than 8 characters
	        			// makes arraycopy throw.
	        			byte[] psbNameArray = new byte[8];
	        			Arrays.fill(psbNameArray, (byte)0x40);
	        			System.arraycopy(psbName.getBytes(EBCDIC), 0, psbNameArray, 0, psbName.length());
		
                        Logger cLogger = null;
                        if (logger.isLoggable(Level.FINEST)) {
                            cLogger = logger;
                            Object[] inserts = new Object[2];
                            inserts[0] = "jniSCHD(int, byte[], int, Logger)";
                            inserts[1] = "SCHD";
                            logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
                        }
                        
	        			short statusCode = t2DLICall.jniSCHD(dliCallInCPtr, psbNameArray, psbNameArray.length, cLogger);
	        			
	                    if (logger.isLoggable(Level.FINEST)) {
	                        Object[] inserts = new Object[1];
	                        inserts[0] = "jniSCHD(int, byte[], int, Logger)";
	                        logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
	                    }
	                    
	                    // 16448 is a blank status code; 23797 is the "*5" status code
	        			if (statusCode != 16448) 
	        			{
	        				// Only a blank status counts as success; the *5 status gets its own
	        				// message, and any other status is reported with its characters and
	        				// zeros in the three AIB slots.
	        				if (statusCode == 23797)
	        				{
	        					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("*5"));
	        				}
	        				else
	        				{
	        					Object[] inserts = new Object[5];
	        					inserts[0] = "SCHD";
	        					inserts[1] = t2DLICall.getStatusCodeChar(statusCode);
	        					
	        					inserts[2] = 0;
	        					inserts[3] = 0;
	        					inserts[4] = 0;
	        					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts));
	        				}
	        			}
	        			// Recorded only after a successful SCHD, so a failed schedule leaves no
	        			// PSB marked as scheduled.
	        			currentlyScheduledPSB = psbName; 
	        		} catch (UnsupportedEncodingException e) {
	        			throw new DLIException(e.fillInStackTrace());
	        		}

	        	}
	        	else
	        	{
	        		// Re-allocating the same PSB name while it is scheduled is accepted without
	        		// another SCHD; a different name is refused.
	        		if (!currentlyScheduledPSB.equals(psbName))
	        		{
	        			throw new T2DLIException("Cannot schedule more than one PSB at a time.  Currently PSB '" + currentlyScheduledPSB + "' is already scheduled.");
	        		}
	        	}
	        	break;
	        // The CEE API needs no scheduling call here, so only the flags below change.
	        case API_CEE:
	        default:
	        	break;
          }

          // Both flags are set only when no branch threw, so a failed APSB or SCHD leaves the PSB
          // unallocated.
          isAllocated = true;
          isOpen = true;
        }
        
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "allocate()");
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.PSB#deallocate()
	 */
	@Override
    public void deallocate() throws DLIException 
    {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "deallocate()");
		
		// Does nothing when not allocated, so the engine is deleted at most once per allocation.
		if (isAllocated) 
		{
		    Logger cLogger = null;
		    
		    switch(dliType)
		    {
		    // DPSB receives the same PSB name, datastore name and APSB token that allocate put
		    // into the AIB.
		    case API_AER:
		    	{
	    		    ((AIBImpl)aib).setResourceName(this.psbName);
	    		    ((AIBImpl)aib).setResourceName2(connSpec.getDatastoreName());
	                ((AIBImpl)aib).setResourceAddress3(odbaToken);
	    
	                if (logger.isLoggable(Level.FINEST)) {
	                    cLogger = logger;
	                    logger.finest("AIB Resource Address 3 (PSB token): " + odbaToken);
	                    Object[] inserts = new Object[2];
	                    inserts[0] = "jniDPSB(int, byte[], Logger)";
	                    inserts[1] = "DPSB";
	                    logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
	                }
	                
	                short statusCode = t2DLICall.jniDPSB(dliCallInCPtr, ((AIBImpl) aib).getAIBData(), cLogger);
	
	                if (logger.isLoggable(Level.FINEST)) {
	                    Object[] inserts = new Object[1];
	                    inserts[0] = "jniDPSB(int, byte[], Logger)";
	                    logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
	                }
	                
	                // The DB PCB data is read from the engine right after DPSB and attached to the
	                // AIB, before the codes are copied.
	                buildDBPCB();
	                
	                ((AIBImpl)aib).setReturnCode(t2DLICall.jniGetReturnCode(dliCallInCPtr, cLogger));
	                ((AIBImpl)aib).setReasonCode(t2DLICall.jniGetReasonCode(dliCallInCPtr, cLogger));
	    
	                // For this return and reason code pair the PSB is marked unallocated and idle
	                // before the status check, so that state holds even if checkStatusCode then
	                // throws.
	                if ((aib.getReturnCode() == 260) && (aib.getReasonCode() == 1176)) {
	                	isAllocated = false;
	                	setTranState(TRAN_OPEN_IDLE);
	                }
	                
	                ((AIBImpl)aib).setReturnCode(t2DLICall.jniGetReturnCode(dliCallInCPtr, cLogger));
	                ((AIBImpl)aib).setReasonCode(t2DLICall.jniGetReasonCode(dliCallInCPtr, cLogger));
	                ((AIBImpl)aib).setErrorCodeExtension(t2DLICall.jniGetErrorExtensionCode(dliCallInCPtr, logger));
	                logger.log(Level.FINEST, "AIB return code: " + aib.getReturnCodeHex() + " reason code: " + aib.getReasonCodeHex() +
	                    " error extn code: " + Integer.toHexString(aib.getErrorCodeExtension()));
	                
	                // A failing status throws here, which skips the engine deletion and flag reset
	                // at the end of this method.
	                t2DLICall.checkStatusCode("DPSB", statusCode, (AIBImpl) aib);
	
	                setTranState(TRAN_OPEN_IDLE);
		    	}
	            break;
		    case API_AIB:
		    	 if (logger.isLoggable(Level.FINEST)) 
		    	 {
		    		 cLogger = logger;
		    		 Object[] inserts = new Object[2];
		    		 inserts[0] = "jniTERM(int, Logger)";
		    		 inserts[1] = "TERM";
		    		 logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
		    	 }
	                
		    	 // TERM ends the CICS schedule; no status code is checked on this path.
		    	 t2DLICall.jniTERM(dliCallInCPtr, cLogger);
	
		    	 if (logger.isLoggable(Level.FINEST)) {
		    		 Object[] inserts = new Object[1];
		    		 inserts[0] = "jniTERM(int, Logger)";
		    		 logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		    	 }
		    	 
		    	 // Clearing the static name lets any instance schedule a PSB again.
		    	 currentlyScheduledPSB = null;
		    	break;
		    case API_CEE:
		    default:
		    	break;
	
		  }
	  
	  // Get rid of the C engine - we'll create it again if this PSB is re-allocated.
	  t2DLICall.jniDeleteDLICallEngine(dliCallInCPtr);
	  // The engine is deleted through its own pointer before both references are dropped; allocate
	  // sees the null and builds a new one.
	  t2DLICall = null;
	  dliCallInCPtr = 0L;
	  
	  isAllocated = false;
	  setTranState(TRAN_OPEN_IDLE);
	  
	  if (logger.isLoggable(Level.FINER))
		  logger.exiting(getClass().getName(), "deallocate()");
		}
	}

    /**
     * Copies DBPCBSIZE bytes of DB PCB data from the native engine into a new DBPCBImpl and
     * attaches it to the AIB; it needs a live engine, so it is called only after DPSB, CMIT or
     * BACK and before the engine is deleted.
     */
    private void buildDBPCB() 
    {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "buildDBPCB(int)");
		
    	// Build DBPCB object and set Status code and reason cde into 
    	// it
    	DBPCBImpl dbPCBImpl = new DBPCBImpl();

        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST)) 
            cLogger = logger;

        dbPCBImpl.setPCBData(t2DLICall.jniGetDBPCBData(dliCallInCPtr, cLogger), DBPCBSIZE);
    	((AIBImpl)aib).setDBPCB(dbPCBImpl);    	
    	
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "buildDBPCB(int)");
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.PSB#isAllocated()
	 */
	@Override
	public boolean isAllocated() 
	{
		return isAllocated;
	}
	
	@Override
	public void open() throws DLIException {
		// Only sets the flag; scheduling still needs allocate.
		isOpen = true;
	}
	
	@Override
	public void close() throws DLIException {
		// The parent close runs first; then a still-allocated PSB is deallocated, which also
		// deletes the native engine, and only then is the PSB marked closed.
		super.close();
		
		if (isAllocated)
		  deallocate();
		
		isOpen = false;
	}
	
	@Override
	public void prepareForReconnect() throws DLIException {
		
	}

	@Override
	public boolean isOpen() {
		return isOpen;
	}
	
	/**
	 * Determines which environment we're in, and return which DLI type to use.
	 * The DLI type determines which underlying DLI calling API will be used.
	 * 
	 * @return the DLI type: 1=CEETDLI, 2=AERTDLI, 3=AIB
	 * @throws T2DLIException
	 */
	private int determineDLIType() throws T2DLIException 
	{
		// Determine our environment, then set the dli type based on that.

		int environ = determineEnvironment();
		// The literals match API_CEE (1), API_AER (2) and API_AIB (3): for example, a property
		// value of uss gives ENV_USS and then 2, so allocate takes the APSB path.
		int dliType = 0;

		switch (environ) {
		case ENV_IMS:
			dliType = 1;
			break;
		case ENV_WAS:
		case ENV_DB2:
		case ENV_USS:
			dliType = 2;
			break;
		case ENV_CICS:
			dliType = 3;
			break;

		default:
			break;
		}
		logger.log(Level.FINER,"DLI Type is = " + dliType);
		return dliType;
	}

	/**
	 * Returns the enum value corresponding to the current runtime environment.
	 * The environment is determined in the following manner, in the order
	 * listed:
	 * <ol>
	 * <li>If the property "com.ibm.ims.jdbcenvironment" is set to IMS, WAS,
	 * DB2 or USS, the environment is set to that; any other value is an error</li>
	 * <li>If the property is not set and the CICS API is available, CICS is the
	 * environment</li>
	 * <li>Otherwise an exception is thrown</li>
	 * </ol>
	 * 
	 * @return one of the enum values specifying the active environment
	 */
	private int determineEnvironment() throws T2DLIException 
	{
		// The property wins over CICS detection: when it is set, CICS is never probed, and any
		// value other than IMS, WAS, DB2 or USS throws.
		String environmentProperty = System.getProperty(ENVIRONMENT_PROPERTY);
		if (environmentProperty != null) 
		{
			if (environmentProperty.equalsIgnoreCase("IMS"))
			{
				environment = ENV_IMS;
			}
			else if (environmentProperty.equalsIgnoreCase("WAS"))
			{
				environment = ENV_WAS;
			}
			else if (environmentProperty.equalsIgnoreCase("DB2"))
			{
				environment = ENV_DB2;
			}
			else if (environmentProperty.equalsIgnoreCase("USS"))
			{
				environment = ENV_USS;
			}
			else
			{
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));
			}
		} 
		else 
		{
            // With no property, isCICS must report true; false also throws, so every value this
            // method returns is one of the five ENV_ codes.
            if (isCICS()) {
                environment = ENV_CICS;
            }
            else
            {
                throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));
            }
		}
        return environment;
	}

	/**
	 * Determines if we are running in the CICS environment.
	 * 
	 * @return true if the environment is CICS, false if not
	 */
	private static boolean isCICS()  throws T2DLIException
	{
		boolean inCICS = false;
		// Any reflective failure, such as the CICS class being absent, is wrapped as
		// INVALID_ENVIRONMENT_CICS, so this method returns false only when the class loads and
		// getApiStatus differs from CICS_REGION_AND_API_ALLOWED.
		try
		{
			// get the class
			Class isCICSClass = Class.forName("com.ibm.cics.server.IsCICS");
			// get method ref
			Method getApiStatusMethod = isCICSClass.getMethod("getApiStatus");
			// using the method ref, invoke the method, and pass in an object
			Integer apiStatus = null;
			// getApiStatus is a static method, so no instance of IsCICS should be passed in to the invoke method.
			// if an IsCICS instance were passed in, an IllegalArgumentException would be thrown
			apiStatus = (Integer)getApiStatusMethod.invoke(isCICSClass);
			// get field ref to CICS_REGION_AND_API_ALLOWED
			Field apiAllowed = isCICSClass.getField("CICS_REGION_AND_API_ALLOWED");
			// Get static value of apiAllowed
			int apiAllowedValue = apiAllowed.getInt(null);
			if (apiStatus.intValue() == apiAllowedValue)
			{
				inCICS = true;
			}
		}
		catch(Exception e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = e;
			
			throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT_CICS", inserts));
		}
		return inCICS;
	}
	
	@Override
    public GSAMPCB getGSAMPCB(String gsamPCBName) throws DLIException {
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getGSAMPCB(String)", "GSAMPCBName: " + gsamPCBName);
        }
        
        GSAMPCB pcb = null;

        //psb lookup is case insensitive
        gsamPCBName = gsamPCBName.toUpperCase();

        // The name is upper-cased first because lookup ignores case: gsam1 becomes GSAM1 and is
        // searched under the key prefix followed by .GSAM1. A null name throws
        // NullPointerException at toUpperCase.
        String actualPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix 
                + "." + gsamPCBName);

        // An unmapped name throws with the name, the PSB name and the metadata URL as message
        // inserts.
        if (actualPCBName == null) {
            Object[] inserts = {gsamPCBName, psbName, connSpec.getMetadataURL()};
            InvalidPCBException e = new InvalidPCBException(DLIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME", inserts));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(getClass().getName(), "getPCB(String)", e);
            throw e;
        }
        // The cache is loaded for the mapped PCB before the GSAM PCB is built, and each call adds
        // a new PCB to pcbs, so repeated lookups of one name add repeated entries.
        loadCache(gsamPCBName, actualPCBName);
        pcb = createGSAMPCB(actualPCBName, gsamPCBName);
        pcbs.addElement((GSAMPCBImpl)pcb);
        if(logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "getPCB(String)");
        return pcb;
    }    
    
    @Override
    public GSAMPCB createGSAMPCB(String pcbName, String pcbAliasName) throws DLIException {
        if(logger.isLoggable(Level.FINEST)) 
        {
            Object[] parms = new Object[2];
            parms[0] = "pcbName: " + pcbName;
            parms[1] = "pcbAliasName: " + pcbAliasName;

            logger.entering(getClass().getName(), "createGSAMPCB(String, String)", parms);
        }

        GSAMPCB gsamPCB = new GSAMPCBImpl(pcbName, pcbAliasName, this);

        if(logger.isLoggable(Level.FINEST))
            logger.exiting(getClass().getName(), "createGSAMPCB(String)");

        return gsamPCB;
    }    

    
    /* (non-Javadoc)
     * @see com.ibm.ims.dli.DLIUserThread#_commit()
     */
    @Override
    public void _commit() throws DLIException, NotSupportedException 
    {
    // Commit needs an allocated PSB; otherwise it throws before the environment is consulted.
    if (!isAllocated) 
    {
      Object[] inserts = new Object[1];
      inserts[0] = "commit";
      DLIException de = new DLIException(T2ErrorMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
      if(logger.isLoggable(Level.FINER))
                logger.throwing(getClass().getName(), "commit()", de);
      throw de;
    }

    // The environment field set in the constructor decides: only WAS and USS issue a native CMIT,
    // IMS and CICS throw naming the class to commit through, and DB2 has its own message.
    switch (environment) 
    {
      case ENV_WAS:
      case ENV_USS:
        {
          ((AIBImpl)aib).setResourceAddress3(odbaToken);
    
                Logger cLogger = null;
                if (logger.isLoggable(Level.FINEST)) {
                    cLogger = logger;
                    Object[] inserts = new Object[2];
                    inserts[0] = "jniCMIT(int, byte[], Logger)";
                    inserts[1] = "CMIT";
                    logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
                }
                
          // CMIT receives the AIB holding the APSB token. As in deallocate, the DB PCB and codes
          // go into the AIB before checkStatusCode, which throws on a failing status and then
          // leaves the transaction state unchanged.
          short statusCode = t2DLICall.jniCMIT(dliCallInCPtr, ((AIBImpl)aib).getAIBData(), cLogger);
          if (logger.isLoggable(Level.FINEST)) {
                        Object[] inserts = new Object[1];
                        inserts[0] = "jniCMIT(int, byte[], Logger)";
                        logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
                    }
          buildDBPCB();
              
          ((AIBImpl)aib).setReturnCode(t2DLICall.jniGetReturnCode(dliCallInCPtr, cLogger));
          ((AIBImpl)aib).setReasonCode(t2DLICall.jniGetReasonCode(dliCallInCPtr, cLogger));
          ((AIBImpl)aib).setErrorCodeExtension(t2DLICall.jniGetErrorExtensionCode(dliCallInCPtr, logger));
          logger.log(Level.FINEST, "AIB return code: " + aib.getReturnCodeHex() + " reason code: " + aib.getReasonCodeHex() +
              " error extn code: " + Integer.toHexString(aib.getErrorCodeExtension()));
          
          t2DLICall.checkStatusCode("CMIT", statusCode, (AIBImpl) aib);
  
          // Reached only when CMIT succeeded.
          setTranState(TRAN_OPEN_IDLE);
        }
        break;
      
      case ENV_IMS:
      {
        Object[] inserts = new Object[2];
        inserts[0] = "IMS Java Dependent Region";
        inserts[1] = "com.ibm.ims.dli.tm.Transaction";
        throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", inserts));
      }
    
      case ENV_CICS:
      {
        Object[] inserts = new Object[2];
        inserts[0] = "CICS";
        inserts[1] = "com.ibm.cics.server.Task";
        throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", inserts));
      }
    
      case ENV_DB2:
        throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT_DB2"));
  
      default:
        throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));
  
    }
  }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.DLIUserThread#_rollback()
     */
    @Override
    public void _rollback() throws DLIException, NotSupportedException 
    {
    // Mirrors _commit with BACK in place of CMIT: the same allocation check and the same
    // environment rules.
    if (!isAllocated) 
    {
      Object[] inserts = new Object[1];
      inserts[0] = "rollback";
      DLIException de = new DLIException(T2ErrorMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
      if(logger.isLoggable(Level.FINER))
                logger.throwing(getClass().getName(), "rollback()", de);
      throw de;
    }

    switch (environment) {
    case ENV_WAS:
    case ENV_USS:
    {
      ((AIBImpl)aib).setResourceAddress3(odbaToken);
        
                Logger cLogger = null;
                if (logger.isLoggable(Level.FINEST)) {
                    cLogger = logger;
                    Object[] inserts = new Object[2];
                    inserts[0] = "jniBACK(int, byte[], Logger)";
                    inserts[1] = "BACK";
                    logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
                }
                
      // BACK gets the AIB with the APSB token; on a failing status checkStatusCode throws after
      // the DB PCB and codes are already in the AIB.
      short statusCode = t2DLICall.jniBACK(dliCallInCPtr, ((AIBImpl)aib).getAIBData(), cLogger);
      
      if (logger.isLoggable(Level.FINEST)) {
                Object[] inserts = new Object[1];
                inserts[0] = "jniBACK(int, byte[], Logger)";
                logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
            }
      buildDBPCB();
  
      ((AIBImpl)aib).setReturnCode(t2DLICall.jniGetReturnCode(dliCallInCPtr, cLogger));
      ((AIBImpl)aib).setReasonCode(t2DLICall.jniGetReasonCode(dliCallInCPtr, cLogger));
      ((AIBImpl)aib).setErrorCodeExtension(t2DLICall.jniGetErrorExtensionCode(dliCallInCPtr, logger));
      logger.log(Level.FINEST, "AIB return code: " + aib.getReturnCodeHex() + " reason code: " + aib.getReasonCodeHex() +
          " error extn code: " + Integer.toHexString(aib.getErrorCodeExtension()));
      
      t2DLICall.checkStatusCode("BACK", statusCode, (AIBImpl) aib);
      
      setTranState(TRAN_OPEN_IDLE);
    }
    break;
  
    case ENV_IMS:
    {
      Object[] inserts = new Object[2];
      inserts[0] = "IMS Java Dependent Region";
      inserts[1] = "com.ibm.ims.dli.tm.Transaction";
      throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", inserts));
    }
  
    case ENV_CICS:
    {
      Object[] inserts = new Object[2];
      inserts[0] = "CICS";
      inserts[1] = "com.ibm.cics.server.Task";
      throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", inserts));
    }
  
    case ENV_DB2:
      throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT_DB2"));
  
    default:
      throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));
    }
  }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.DLIUserThread#prepareIMSRegionDLICall(DLICallProperty)
     */
    @Override
    public DLICall prepareIMSRegionDLICall(DLICallProperty properties)
      throws DLIException
    {
      // Direct DL/I calls are built only when the environment is IMS; in every other environment
      // this throws.
      if (environment == T2PSBImpl.ENV_IMS)
        return new DLICallImpl(this, properties);
      else
        throw new T2DLIException("ONLY_SUPPORTED_IN_JDR_RUNTIME");
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.dli.DLIUserThread#prepareIMSRegionDLICall(DLICall.Function)
     */
    @Override
    public DLICall prepareIMSRegionDLICall(DLICall.Function function)
      throws DLIException
    {
      // Same rule as the DLICallProperty overload; only the DLICallImpl constructor used differs.
      if (environment == T2PSBImpl.ENV_IMS)
        return new DLICallImpl(this, function);
      else
        throw new T2DLIException("ONLY_SUPPORTED_IN_JDR_RUNTIME");
    }
    
    /**
     * Collects every value of psbpcbRefToPCBMapping, the mapped PCB names that getGSAMPCB looks
     * up, into a new Vector in enumeration order; duplicate values are kept.
     */
    Vector<String> getDBNames()
    {
      Enumeration<String> pcbNameEnumer = psbpcbRefToPCBMapping.elements();
      Vector<String> pcbNames = new Vector<String>();
      while(pcbNameEnumer.hasMoreElements())   
        pcbNames.add(pcbNameEnumer.nextElement());
      return pcbNames;
    }

}
