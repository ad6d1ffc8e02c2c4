/*
 * Opens and drives an IMS DRDA conversation over one socket owned by a T4Agent. The constructor
 * builds the agent and transport, records a shared instance name from the local socket address,
 * then connects in two round trips: server attributes with access security, then the security
 * check. If connecting fails, the constructor closes the socket before rethrowing. Every later
 * flow follows the same four steps: begin a write chain outside a unit of work, write through the
 * agent's request object, flow it, then read the reply, which updates the AIB or calls back into
 * this connection.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.db.T4PSBImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

/**
 * Holds one connection's agent, server coordinates and feature flags; every request and reply
 * passes through the agent that the constructor creates.
 */
public class T4Connection
{

	// Field descriptions

	// continueSECCHK is true if security mechanism requires more security
	// checking, false otherwise.
	// returnedToken is any reply information
	//     that is passed in on the call of setSECCHKReplyData()

	boolean                    continueSECCHK_;
	byte []                    returnedToken_;
	/**
	 * Public and mutable so other classes can read or change it; it starts at 32767.
	 */
	public int                  commBufferSize_             = 32767;
	/**
	 * Assigned inside newAgent_ during construction; close, isSocketOpen and every flow method
	 * dereference it.
	 */
	private T4Agent              t4Agent ;
	private String               databaseName_;

	/**
	 * Taken from the connection spec together with the port, and passed once to newAgent_ to open
	 * the transport.
	 */
	private String               serverNameIP_               = null;
	private int                  portNumber_ ;
	/**
	 * Sent as the user name by flowDRDAConnect's security check.
	 */
	private String 					 user_;

	/**
	 * Decimal id of the thread that ran flowConnect, sent with the exchange-server-attributes
	 * request.
	 */
	private String                   extnam_;
	/**
	 * Local host name, or PRDDTA_PLATFORM_ID when it cannot be resolved; sent next to extnam_.
	 */
	private String                           defaultSetClientWorkstationName_;

	public String           targetSrvrlslv_;

	/**
	 * These flags start enabled and change only through the protected setters further down.
	 */
	private boolean                      isDirectAccessSupportEnabled         = true;
	private boolean                      isVariableLengthSupportEnabled       = true;
	// Native SQL over DRDA is never negotiated by this client, so it stays off.
	private boolean                      isNativeSQLDRDASupportEnabled        = false;
	/**
	 * Set only by setIsAllocated; this class never changes it by itself.
	 */
	private boolean                      isAllocated                          = false;
	private boolean                      isManaged                            = false;
         
	/**
	 * Static, so one value is shared by every connection in the JVM; constructInstanceName fills
	 * it once, with 8 bytes for IPv4 or 32 for IPv6.
	 */
	public static byte[]				instName_					= null;   // Instance Name

	public byte [] crrtkn_;            // SYNCPT Correlation Token value

	/**
	 * Replaced through setIndoubtTransactions, which empties the previous table first.
	 */
	protected Hashtable             indoubtTransactions_        = null;

	public SysplexWLBGroup sysplexWLBGroup_;
    /**
     * Recorded by setPluginCount.
     */
    int                      plgincnt_;

	/**
	 * Created lazily by getXAResource and reused afterward.
	 */
	T4XAResource              xares;

	protected int currXACallInfoOffset_         = 0;
	
 	// Fallback client workstation name when the local host name cannot be resolved
    private static final String PRDDTA_PLATFORM_ID = "imsjccclient";

	public static final int XA_OPEN_IDLE = 0;
	
    
	/**
	 * Public flows trace entry and exit at FINER, and the read and write helpers at FINEST, so the
	 * parameter arrays are built only when that level is on.
	 */
	private static final Logger logger  = Logger.getLogger("com.ibm.ims.db.opendb.drda");
    
    
    // --------------------------- constructors ----------------------------

    public T4Connection (T4LogWriter t4LogWriter, IMSConnectionSpecImpl imsConnSpec, String user, String password, String dbname)
        throws DrdaException
    {

    	// Fields are set first because flowConnect later reads databaseName_ and user_ to build
    	// its requests.
    	databaseName_ = dbname;
    	serverNameIP_ = imsConnSpec.getDatastoreServer();
    	portNumber_ = imsConnSpec.getPortNumber();
    	user_ = user;

    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(getClass().getName(), "T4Connection(T4LogWriter, IMSConnectionSpecImpl, String, String, String)");
    	}
    	
    	// newAgent_ stores t4Agent itself before it returns, because constructInstanceName runs
    	// inside it and reads the field.
    	t4Agent = newAgent_ (t4LogWriter, serverNameIP_,portNumber_, imsConnSpec.getSSLConnection(), imsConnSpec.getLoginTimeout()) ;
    	// A failed connect leaves the object unreturned, so the socket is closed here; otherwise
    	// it would stay open with no owner.
    	try {
    		initialize(user, password);
    	}
    	catch (DrdaException se) {
    		if (t4Agent.isSocketOpen())
    			t4Agent.close();
    		throw se;
    	}

    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(getClass().getName(), "T4Connection(T4LogWriter, IMSConnectionSpecImpl, String, String, String)");
    	}
    }

     public T4DLICall createDLICall() throws DrdaException
     {
       // Each call builds a new T4DLICall that shares this connection's agent and socket.
       return new T4DLICall(t4Agent);
     }

     public void close() throws DrdaException
     {
       t4Agent.close();
     }
     
	/**
	 * Read by writeServerAttributesAndKeyExchange and writeSecurityCheck, so it only affects those
	 * flows when they run after the change.
	 */
	public void setDatabaseName(String databaseName){
		this.databaseName_ = databaseName;
	}



    public void flowAccessDatabase(AIBImpl aib, String psbName, String draName) throws DrdaException {
    	if (logger.isLoggable(Level.FINER)) {
			Object[] inserts = new Object[4];
			inserts[0] = "psbName: " + psbName;
			inserts[1] = "draName: " + draName;
			inserts[2] = "Hash code: " + Integer.toHexString(this.hashCode());
			inserts[3] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "flowAccessDatabase(AIBImpl,String,String)", inserts);
    	}

    	// The chain must be begun before writing; writeAccessDatabase only queues the request,
    	// flowOutsideUOW sends it, and only then can readAccessDatabase parse the reply into the
    	// AIB.
    	t4Agent.beginWriteChainOutsideUOW();
    	writeAccessDatabase(psbName, draName);
    	t4Agent.flowOutsideUOW();
    	readAccessDatabase(aib);
       	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "flowAccessDatabase(AIBImpl,String,String)");
    	}
    }
    
   	
   	public void flowDeallocateDatabase(AIBImpl aib, String psbName) throws DrdaException {
      	if (logger.isLoggable(Level.FINER)) {
          	Object[] parms = new Object[3];
          	parms[0] = "psbName: " + psbName;
              parms[1] = "Hash code: " + Integer.toHexString(this.hashCode());
              parms[2] = "Thread ID: " + Thread.currentThread().getId();
              logger.entering(this.getClass().getName(), "flowDeallocateDatabase", parms);
          }

      	// Same write, flow, read order as flowAccessDatabase, this time releasing the PSB named by
      	// psbName.
      	t4Agent.beginWriteChainOutsideUOW();
        writeDeallocateDatabase(psbName);
        t4Agent.flowOutsideUOW();
        readDeallocateDatabase(aib);

        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "flowDeallocateDatabase");
        }
	}
   	
   	public void flowCommit(AIBImpl aib) throws DrdaException {
   		// writeCommit passes this connection to the request writer, and the reply is read into the
   		// caller's AIB.
   		t4Agent.beginWriteChainOutsideUOW();
   	   	writeCommit();
   	   	t4Agent.flowOutsideUOW();
   	   	readCommit(aib);
    }

    public void flowReleaseLocks(AIBImpl aib) throws DrdaException {
   		// The AIB is passed to both the writer and the reader, so the request is built from it and
   		// its reply fields are filled from the server's answer.
   		t4Agent.beginWriteChainOutsideUOW();
   	   	writeReleaseLocks(aib);
   	   	t4Agent.flowOutsideUOW();
   	   	readReleaseLocks(aib);
    }

    public void flowIMSCall(String imsCall, AIBImpl aib, byte[] ioarea) throws DrdaException {
   		// imsCall and ioarea go out in the request; readImsCall gets imsCall again so the reply
   		// reader can interpret the answer for that call.
   		t4Agent.beginWriteChainOutsideUOW();
   	   	writeImsCall(imsCall, aib, ioarea);
   	   	t4Agent.flowOutsideUOW();
   	   	readImsCall(imsCall, aib);
    }

    public void flowRollback(AIBImpl aib) throws DrdaException {
   		// Same shape as flowCommit, using the local rollback request and reply.
   		t4Agent.beginWriteChainOutsideUOW();
   	   	writeRollback();
   	   	t4Agent.flowOutsideUOW();
   	   	readRollback(aib);
    }

    /**
     * Sets the value of the boolean used for the continueSECCHK field.
     *
     */
    void setSECCHKReplyData(boolean continueSECCHK,
							byte [] token)
    {
    	// Both values are overwritten on every call; no earlier token is kept.
    	continueSECCHK_   = continueSECCHK;
    	returnedToken_ = token;
    }

    public void setIndoubtTransactions (Hashtable indoubtTransactions) {
    	// The old table is cleared before replacement, so passing the same table again leaves it
    	// empty.
    	if  (indoubtTransactions_ != null)
    		indoubtTransactions_.clear();
    	indoubtTransactions_ = indoubtTransactions;
    }

    void securityCheckComplete (int svrcod, int secchkcd, String srvdgn) throws DisconnectException
    {
    	// The server's severity code is stored on the agent even when the check succeeds.
    	t4Agent.setSvrcod(svrcod);

        // Any non-zero security check code means the check failed
        if (secchkcd != 0) {

    	// The first insert carries the server diagnostic; the second stays empty unless the code
    	// is unrecognized.
    	Object[] inserts = new Object[2];
    	inserts[0] = srvdgn;
    	inserts[1] = "";
    	DisconnectException de = null;

        // Each known code maps to its own message key; for example SECCHKCD_0F produces the
        // SECCHK_FAIL_0F text.
        if (secchkcd == CodePoint.SECCHKCD_0E)
        	de = new DisconnectException(DrdaMessages.getIMSBundle ().getString("SECCHK_FAIL_0E", inserts));
        else
        if (secchkcd == CodePoint.SECCHKCD_0F)
        	de = new DisconnectException(DrdaMessages.getIMSBundle ().getString("SECCHK_FAIL_0F", inserts));
        else
        if (secchkcd == CodePoint.SECCHKCD_10)
        	de = new DisconnectException(DrdaMessages.getIMSBundle ().getString("SECCHK_FAIL_10", inserts));
        else
        if (secchkcd == CodePoint.SECCHKCD_12)
        	de = new DisconnectException(DrdaMessages.getIMSBundle ().getString("SECCHK_FAIL_12", inserts));
        else
        if (secchkcd == CodePoint.SECCHKCD_13)
        	de = new DisconnectException(DrdaMessages.getIMSBundle ().getString("SECCHK_FAIL_13", inserts));
        else
        if (secchkcd == CodePoint.SECCHKCD_14)
        	de = new DisconnectException(DrdaMessages.getIMSBundle ().getString("SECCHK_FAIL_14", inserts));
        else {
    	    // Any other non-zero code is put into the second insert, so SECCHK_FAIL_BAD_CODE can
    	    // show the raw number.
    	    inserts[1] = new Integer (secchkcd);
        	de = new DisconnectException(DrdaMessages.getIMSBundle ().getString("SECCHK_FAIL_BAD_CODE", inserts));
        }

        // The exception is traced and then thrown; a zero code skips the whole block and the
        // method returns normally.
        logger.throwing(this.getClass().getName(), "securityCheckComplete(int svrcod, int secchkcd, String srvdgn)", de);
        throw de;
        }
    }


    /**
     * Test if the socket is open
     *
     */
    public boolean isSocketOpen() {
    	// Delegates to the agent, so it reflects the live socket rather than a flag kept here.
    	return t4Agent.isSocketOpen();
    }


    // -------------------------- Private methods ------------------------------

    private void initialize(String user, String password) throws DrdaException
    {
    	// The user name is already in user_, so only the password is passed on.
    	flowConnect(password);
    }

    private void flowConnect(String password) throws DrdaException
    {
      	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "flowConnect(String password)");
    	}

      	// Must run before flowDRDAConnect, because the attributes request reads extnam_ and
      	// defaultSetClientWorkstationName_.
      	constructExtnamAndWorkstation ();
      	// Installs the client type definition and an empty target definition on the agent before
      	// the first request is written.
      	t4Agent.typdef_ = new Typdef (t4Agent, 1208, "QTDSQLASC", 1200, 1208, 1208);
      	t4Agent.targetTypdef_ = new Typdef (t4Agent);

    	flowDRDAConnect(password);

       	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "flowConnect(String password)");
    	}
    }


    private T4Agent newAgent_(
        T4LogWriter logWriter,
        String serverName,
        int portNumber,
        boolean sslConnection,
        int loginTimeout) throws DrdaException
    {
    	// The transport has to exist before constructInstanceName, which reads the socket's local
    	// address.
    	t4Agent = new T4Agent (this, logWriter,serverName,portNumber);
    	t4Agent.createPhysicalTransport(sslConnection, loginTimeout);
    	constructInstanceName ();
 		return t4Agent;
    }

    private void flowDRDAConnect(String password) throws DrdaException
    {
    	// Two separate round trips: attributes and access security must be answered before the
    	// security check is sent.
    	flowServerAttributesAndKeyExchange();
    	flowSecurityCheck(user_, password);
    }

    public  void flowServerAttributesAndKeyExchange() throws DrdaException
    {
      	if (logger.isLoggable(Level.FINER)) {
          	Object[] parms = new Object[2];
              parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
              parms[1] = "Thread ID: " + Thread.currentThread().getId();
              logger.entering(this.getClass().getName(), "flowServerAttributesAndKeyExchange()", parms);
          }

      	// Both requests written by writeServerAttributesAndKeyExchange travel in this one chain
      	// and are answered in one reply read.
      	t4Agent.beginWriteChainOutsideUOW();
      	writeServerAttributesAndKeyExchange();
      	t4Agent.flowOutsideUOW();
      	readServerAttributesAndKeyExchange();

         if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "flowServerAttributesAndKeyExchange()");
        }
    }

    public void flowSecurityCheck(String user, String password) throws DrdaException
    {
    	// The reply reader receives this connection and may report the outcome back through the
    	// package-level methods here.
    	t4Agent.beginWriteChainOutsideUOW();
    	writeSecurityCheck(user, password);
    	t4Agent.flowOutsideUOW();
    	readSecurityCheck();
    }

   
    private void readSecurityCheck() throws DrdaException
    {
    	t4Agent.t4ConnectionReply_.readSecurityCheck (this);
    }


    private void readServerAttributesAndKeyExchange() throws DrdaException
    {
        // A failed attribute exchange closes the socket at once; a later failure in
        // readAccessSecurity reaches the constructor's handler, which closes it as well.
        try {
           t4Agent.t4ConnectionReply_.readExchangeServerAttributes(this);
        }
        catch (DrdaException se) {
        	if (t4Agent.isSocketOpen())
        		t4Agent.close();
            throw se;
        }

        // Reads the second reply of the chain, matching the writeAccessSecurity request queued
        // after the attributes request.
        t4Agent.t4ConnectionReply_.readAccessSecurity (this);
    }
    
    void setPluginCount(int plgincnt) throws DrdaException
    {
        // Only stores the count received during the conversation.
        plgincnt_ = plgincnt;
    }
    
    public void writeAccessDatabase(String psbName, String draName) throws DrdaException {
    	t4Agent.t4ConnectionRequest_.writeAccessDatabase(psbName, draName);
    }
     
    public void readAccessDatabase(AIBImpl aib) throws DrdaException {
    	t4Agent.t4ConnectionReply_.readAccessDatabase(this, aib);
    }
     
    public void writeDeallocateDatabase(String psbName) throws DrdaException {
    	t4Agent.t4ConnectionRequest_.writeDeallocateDatabase(psbName);
    }
     
    public void readDeallocateDatabase(AIBImpl aib) throws DrdaException {
    	t4Agent.t4ConnectionReply_.readDeallocateDatabase(this, aib);
    }
    
    
    /**
	 * This method extracts the port number stored in the two bytes
	 * following the 16-byte address.
	 */
	public int getPortFromIpaddr ( byte[] ipaddr ) {
		
		// Needs at least 18 bytes; the port is big-endian in bytes 16 and 17, so 0x1F and 0x90
		// give 31*256 + 144 = 8080.
		int port = 0;
		int pos = 16;
		port = (ipaddr[pos++] & 0xff) << 8;
		port += (ipaddr[pos++] & 0xff) << 0;
		
		
		return port;
	}
    
    public String getHostAddressFromIpaddr (byte[] ipAndPort) throws DrdaException {
    	if (logger.isLoggable(Level.FINEST)) {
    		logger.entering(this.getClass().getName(), "getHostAddressFromIpaddr(byte[])", ipAndPort);
    	}

     	// Only the first 16 bytes are copied, so ipAndPort must be at least that long; the
     	// trailing port bytes are ignored here.
     	byte [] ipAddress = null;
			ipAddress = new byte[16];
            System.arraycopy(ipAndPort, 0, ipAddress, 0, 16);

  		try{
  			// getCanonicalHostName does a reverse lookup and, per the JDK, returns the textual
  			// address when it cannot find a name.
  			String hostname = InetAddress.getByAddress(ipAddress).getCanonicalHostName();
  			if (logger.isLoggable(Level.FINEST)) {
  			    logger.exiting(this.getClass().getName(), "getHostAddressFromIpaddr(byte[])");
  			}
  			return hostname;
  			}
  		catch(UnknownHostException  e){
  			Object[] inserts = new Object[1];
  			inserts[0] = e.toString();
  			DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("INVALID_IP_ADDRESS", inserts), e);
  			if  (logger.isLoggable(Level.SEVERE)) {
  				logger.throwing(this.getClass().getName(), "getHostAddressFromIpaddr(byte[])", de);
  			}
  			throw (de);
  		}
  	} 
    
    
    private void writeServerAttributesAndKeyExchange() throws DrdaException
    {
    	 // Both requests go into the chain begun by flowServerAttributesAndKeyExchange and are
    	 // sent together.
    	 t4Agent.t4ConnectionRequest_.writeExchangeServerAttributes(extnam_, defaultSetClientWorkstationName_, instName_) ;
    	 t4Agent.t4ConnectionRequest_.writeAccessSecurity (1, databaseName_);
    }

   
    private void writeSecurityCheck(String user, String password) throws DrdaException
    {
    	// databaseName_ is sent with the credentials, so any setDatabaseName call must come before
    	// this flow.
    	t4Agent.t4ConnectionRequest_.writeSecurityCheck (databaseName_, user, password);
    }


    // constructs extnam_ and defaultSetClientWorkstationName_ instance variables
    // Use the JVM thread id
	protected void constructExtnamAndWorkstation () throws DrdaException
    {
    	// For example, thread id 42 gives extnam_ "42".
    	extnam_ = (new Long(Thread.currentThread().getId())).toString();
    	defaultSetClientWorkstationName_ = resolveClientWorkstation_(null);
    }

    public String resolveClientWorkstation_(String workstation) throws DrdaException {
    	String retVal = null;

    	try {
    		// Either an unresolvable host or a SecurityManager refusal falls back to the fixed
    		// client id, so this method never throws for those two cases.
    		retVal = InetAddress.getLocalHost().getHostName();
    	}
    	catch (java.net.UnknownHostException e) {
    		retVal = T4Connection.PRDDTA_PLATFORM_ID;
    	}
    	catch (SecurityException se) {
    		retVal = T4Connection.PRDDTA_PLATFORM_ID;
    	}

    	return retVal;
    }

    protected void constructInstanceName () throws DrdaException
    {
    	// Both guards make the method a no-op until newAgent_ has created the agent and its
    	// socket.
    	byte[] localAddressBytes = null;

    	// Ignore if not yet connected
    	if (t4Agent == null)
    		return;
    	if (t4Agent.getSocket() == null)
    		return;

		// The instName_ field is shared by all connections and set only once
   	    if (instName_  != null) {
    	    return;
    	}

    	synchronized (t4Agent) {
       	    if (instName_  != null)
            	return;

    	   	// A 4-byte local address means IPv4 and gets an 8-byte buffer; any other length gets
    	   	// 32 bytes.
    	   	localAddressBytes = t4Agent.getSocket().getLocalAddress().getAddress();
    		if (localAddressBytes.length == 4) {
    			// for IPv4 ...
    			instName_ = new byte [8];
    		}
    		else {
    			// for IPv6 ...
    			instName_ = new byte [32];
    		}
    	}
    }

     protected void readCommit (AIBImpl aib) throws DrdaException {
     	// Reply side of flowCommit; the server's result goes into the AIB.
     	t4Agent.t4ConnectionReply_.readLocalCommit(aib);
     }
     
     protected void readReleaseLocks (AIBImpl aib) throws DrdaException {
     	if  (logger.isLoggable(Level.FINEST)) {
    		logger.entering(this.getClass().getName(), "readReleaseLocks(AIB)");
    	}
     	// Reply side of flowReleaseLocks.
     	t4Agent.t4ConnectionReply_.readReleaseLocks(aib);
     	if  (logger.isLoggable(Level.FINEST)) {
    		logger.exiting(this.getClass().getName(), "readReleaseLocks(AIB)");
    	}
     }

     protected void readImsCall(String imsCall, AIBImpl aib) throws DrdaException {
     	if  (logger.isLoggable(Level.FINEST)) {
    		logger.entering(this.getClass().getName(), "readPCBAction(AIB)");
    	}
    	// The trace labels say readPCBAction, although this reads the reply to an IMS call.
    	t4Agent.t4ConnectionReply_.readImsCall(imsCall, aib);
    	if  (logger.isLoggable(Level.FINEST)) {
    		logger.exiting(this.getClass().getName(), "readPCBAction(AIB)");
    	}
    }


    protected void writeCommit() throws DrdaException {
       	// Passes this connection, as writeRollback does, so the request writer can read connection
       	// state.
       	t4Agent.t4ConnectionRequest_.writeLocalCommit(this);
    }
    
    protected void writeReleaseLocks (AIBImpl aib) throws DrdaException {
       	if  (logger.isLoggable(Level.FINEST)) {
    		logger.entering(this.getClass().getName(), "writeReleaseLocks()");
    	}

      	// Request side of flowReleaseLocks, built from the caller's AIB.
      	t4Agent.t4ConnectionRequest_.writeReleaseLocks(aib);
      	
       	if  (logger.isLoggable(Level.FINEST)) {
    		logger.exiting(this.getClass().getName(), "writeReleaseLocks()");
    	}
    }

    protected void writeImsCall(String imsCall, AIBImpl aib, byte[] ioarea) throws DrdaException {
       	if  (logger.isLoggable(Level.FINEST)) {
    		logger.entering(this.getClass().getName(), "writeImsCall()");
    	}

       	// Queues the call name, AIB and I/O area; nothing is sent until flowOutsideUOW.
       	t4Agent.t4ConnectionRequest_.writeImsCall(imsCall, aib, ioarea);

       	if  (logger.isLoggable(Level.FINEST)) {
    		logger.exiting(this.getClass().getName(), "writeImsCall()");
    	}
    }


    protected void readRollback (AIBImpl aib) throws DrdaException {
    	if  (logger.isLoggable(Level.FINEST)) {
    		logger.entering(this.getClass().getName(), "readRollback(AIB)");
    	}

    	// Reply side of flowRollback.
    	t4Agent.t4ConnectionReply_.readLocalRollback(aib);

    	if  (logger.isLoggable(Level.FINEST)) {
    		logger.exiting(this.getClass().getName(), "readRollback(AIB)");
    	}
   }

    protected void writeRollback() throws DrdaException {
    	if  (logger.isLoggable(Level.FINEST)) {
    		logger.entering(this.getClass().getName(), "writeRollback()");
    	}

    	// Queues the local rollback request for flowRollback.
    	t4Agent.t4ConnectionRequest_.writeLocalRollback(this);

    	if  (logger.isLoggable(Level.FINEST)) {
    		logger.exiting(this.getClass().getName(), "writeRollback()");
    	}
    }

    /**
	 * Obtain the XAResource associated with this connection.  There will only be one
	 * T4XAResource per Connection being managed.
	 *
	 * @return T4XAResource associated with this connection
	 */

	public synchronized XAResource getXAResource(T4PSBImpl psb)
	{
		// Only the first call's psb is used; later calls return the same resource whatever psb
		// they pass.
		if (xares == null)
			xares = new T4XAResource(this, psb);
		return xares;
	}

	public T4Agent getT4Agent()
	{
		// Exposes the shared agent, so callers reach the same socket this connection uses.
		return t4Agent;
	}


	/**
	 * Checks if Direct Access Support is enabled
	 * @return <code>true</code> if DirectAccessSupport is enabled <code>false</code> otherwise
	 */
	public boolean isDirectAccessSupportEnabled()
	{
		// Returns the flag that setDirectAccessSupport last set, true by default.
		return isDirectAccessSupportEnabled;
	}

	/**
	 * Enables/Disables Direct Access Support
	 * @param isEnabled.  If true then direct access support is enabled
	 */
	protected void setDirectAccessSupport(boolean isEnabled)
	{
		// Only this class, subclasses and its package can change the flag.
		this.isDirectAccessSupportEnabled = isEnabled;
	}

	/**
	 * Checks if Variable Length support is enabled
	 * @return <code>true</code> if VariableLengthSupport is enabled <code>false</code> otherwise
	 */
	public boolean isVariableLengthSupportEnabled()
	{
		return isVariableLengthSupportEnabled;
	}

	/**
	 * Checks if native SQL over DRDA is supported
	 * @return <code>true</code> if native SQL support is enabled <code>false</code> otherwise
	 */
	public boolean isNativeSQLDRDASupportEnabled()
	{
		// Always false, since nothing in this class changes it.
		return isNativeSQLDRDASupportEnabled;
	}

	/**
	 * Checks if a PSB is allocated on this connection
	 * @return <code>true</code> if a PSB is allocated <code>false</code> otherwise
	 */
	public boolean isAllocated()
	{
		// Reflects only what setIsAllocated last stored.
		return isAllocated;
	}

	/**
	 * Records whether a PSB is allocated on this connection
	 * @param isAllocated.  True once a PSB is allocated
	 */
	public void setIsAllocated(boolean isAllocated)
	{
		this.isAllocated = isAllocated;
	}

	/**
	 * Records whether this connection is managed by an application server
	 * @param isManaged.  True when the connection is managed
	 */
	public void setIsManaged(boolean isManaged)
	{
		// The flag is stored here and nothing in this class reads it back.
		this.isManaged = isManaged;
	}

	/**
	 * Enables/Disables Variable Length Support
	 * @param isEnabled.  If true then variable length support is enabled
	 */
	protected void setVariableLengthSupport(boolean isEnabled)
	{
		// Counterpart of setDirectAccessSupport for the variable-length flag.
		this.isVariableLengthSupportEnabled = isEnabled;
	}
}
