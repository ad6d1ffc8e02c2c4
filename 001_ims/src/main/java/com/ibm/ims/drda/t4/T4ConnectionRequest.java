package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.drda.base.DrdaException;

import java.util.logging.Logger;

import javax.transaction.xa.Xid;

/**
 * Builds the DDM command objects for connection setup, security, database access, IMS calls and
 * local commit or rollback; the XA writers here are empty hooks that T4XAConnectionRequest
 * overrides.
 */
public class T4ConnectionRequest extends Request 
{	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

	/**
	 * Constructor for CONNECTION request.
	 * 
	 * @param t4Agent
	 * @param ccsidManager
	 */
    T4ConnectionRequest ( T4Agent t4Agent, CcsidManager ccsidManager) 
    {
        super (t4Agent, ccsidManager);
    }
    

    //--------------------------entry point methods---------------------------------------

    void writeExchangeServerAttributes(String externalName, String workstationName, byte[] instName) throws DrdaException
    {
        buildEXCSAT(externalName, workstationName, instName);
    }

	/**
	 * @param connection
	 */
	public void writeLocalCommit(T4Connection connection) throws DrdaException
    {
    	buildRDBCMM();
    }
	
	/**
	 * @param aib
	 * @throws DrdaException
	 */
	public void writeReleaseLocks(AIBImpl aib) throws DrdaException
    {
    	buildRLSE(aib);    	
    }

	/**
	 * @param imsCall
	 * @param aib
	 * @param ioarea
	 * @throws DrdaException
	 */
    public void writeImsCall(String imsCall, AIBImpl aib, byte[] ioarea) throws DrdaException
    {
        // The IMS call command goes out first and the AIB follows as command data, so the server
        // reads the AIB as data chained to that call.
        buildImsCall(imsCall, aib, ioarea);
        buildAIB(aib);
	}
    
	/**
	 * @param imsCall
	 * @param aib
	 * @param ioarea
	 * @throws DrdaException
	 */
	private void buildImsCall(String imsCall, AIBImpl aib, byte[] ioarea) throws DrdaException
	{
        createCommand ();
        // Each markLengthBytes opens a length-prefixed object, and the matching updateLengthBytes
        // fills in its length once the nested parameters are written, so the two calls must stay
        // paired.
        markLengthBytes (CodePoint.IMSCALL);
           buildIMSCALLNAME (imsCall);
           // With a null ioarea the IMSCALLNAME parameter is sent alone, with no I/O area
           // parameter.
           if (ioarea != null) buildIoarea(ioarea);
        updateLengthBytes ();
	}

	/**
	 * @param ioarea
	 */
	private void buildIoarea(byte[] ioarea)
	{
	    writeScalarBytes (CodePoint.IOAREA, ioarea, 0, ioarea.length);
	}

	/**
	 * @param aib
	 * @throws DrdaException
	 */
	void buildAIB(AIBImpl aib) throws DrdaException
    {
        // createCommandData rather than createCommand marks this object as data for the preceding
        // command, not as a new request.
        createCommandData ();
        markLengthBytes (CodePoint.INAIB);
           buildAIBRSNM1 (aib.getResourceName());
           buildAIBOALEN (aib.getOALength());
        updateLengthBytes ();
    }

	/**
	 * @param resourceName
	 * @throws DrdaException
	 */
	void buildAIBRSNM1(String resourceName) throws DrdaException
	{
        writeScalarString (CodePoint.AIBRSNM1, resourceName);
	}

	/**
	 * @param resourceName
	 * @throws DrdaException
	 */
	void buildAIBRSNM2(String resourceName) throws DrdaException
	{
        writeScalarString (CodePoint.AIBRSNM2, resourceName);
	}

	/**
	 * @param subFunc
	 * @throws DrdaException
	 */
	void buildAIBSFUNC(String subFunc) throws DrdaException
	{
        writeScalarString (CodePoint.AIBSFUNC, subFunc);
	}

	/**
	 * @param maxoalen
	 * @throws DrdaException
	 */
	void buildAIBOALEN(int maxoalen) throws DrdaException
	{
        // The header declares a 4-byte payload, so exactly one int must follow it.
        writeScalarHeader (CodePoint.AIBOALEN, 4);
        writeInt(maxoalen);
	}

	/**
	 * @param connection
	 * @throws DrdaException
	 */
	public void writeLocalRollback(T4Connection connection) throws DrdaException
    {
    	buildRDBRLLBCK();
    }

	/**
	 * @throws DrdaException
	 */
	void buildRDBCMM() throws DrdaException
	{
        // Local commit has no parameters, so the object is only its length and code point.
        createCommand ();      
        markLengthBytes (CodePoint.RDBCMM);
        updateLengthBytes ();
	}

	/**
	 * @param aib
	 * @throws DrdaException
	 */
	void buildRLSE(AIBImpl aib) throws DrdaException
	{
        createCommand ();
        markLengthBytes (CodePoint.RLSE);
        // The resource name from the AIB serves as the PCB name whose locks are released.
        buildPCBName (aib.getResourceName());
        updateLengthBytes ();
	}

	/**
	 * @param resourceName
	 * @throws DrdaException
	 */
	void buildPCBName(String resourceName) throws DrdaException
	{
        writeScalarString (CodePoint.PCBNAME, resourceName);
	}

	/**
	 * @param imsCall
	 * @throws DrdaException
	 */
	void buildIMSCALLNAME(String imsCall) throws DrdaException
	{
		writeScalarString(CodePoint.CALLNAME, imsCall);
	}
	
	/**
	 * @throws DrdaException
	 */
	void buildRDBRLLBCK() throws DrdaException
	{

        createCommand ();
        markLengthBytes (CodePoint.RDBRLLBCK);
        updateLengthBytes ();
	}

// ***************** INITIALIZATION RELATED *****************************
	
    void buildEXCSAT(String externalName, String workstationName,  byte[] instName) throws DrdaException
    {
        createCommand ();
        markLengthBytes (CodePoint.EXCSAT);
           buildEXTNAM (externalName);
           buildSRVNAM (workstationName);
           buildSRVRLSLV ();
           buildSRVCLSNM ();
        updateLengthBytes (); 
    }

    private void buildEXTNAM(String extnam)  throws DrdaException
    {
        // EXTNAM is written through the CCSID manager inside its own length frame instead of with
        // writeScalarString, so its encoding follows the manager.
        markLengthBytes (CodePoint.EXTNAM);
        writeStringUseCcsidManager (extnam);
        updateLengthBytes ();
    }

    private void buildSRVNAM(String srvnam)  throws DrdaException
    {
        writeScalarString (CodePoint.SRVNAM, srvnam);
    }

    private void buildSRVRLSLV() throws DrdaException
    {
        // Fixed server release level string, sent unchanged with every EXCSAT.
        writeScalarString (CodePoint.SRVRLSLV, "OD-ICON 1 OD-ODBM 1,2,3");
    }

    private void buildSRVCLSNM() throws DrdaException
    {
        writeScalarString (CodePoint.SRVCLSNM, "DFS");
    }

//***************************ACCESS SECURITY AND DATABASE METHODS*****************
 
	/**
	 * @param secmec
	 * @param databaseName
	 * @throws DrdaException
	 */
	void writeAccessSecurity (int secmec, String databaseName) throws DrdaException
	{
	    buildACCSEC (secmec, databaseName);
	}

	/**
	 * @param secmec
	 * @param rdbnam
	 * @throws DrdaException
	 */
	void buildACCSEC (int secmec, String rdbnam) throws DrdaException
	{
	    createCommand ();
	    markLengthBytes (CodePoint.ACCSEC);
	       buildSECMEC (secmec);
	       buildRDBNAM (rdbnam);
	    updateLengthBytes ();
	}

	/**
	 * @param secmec
	 * @throws DrdaException
	 */
	private void buildSECMEC (int secmec) throws DrdaException
	{
	    writeScalar2Bytes (CodePoint.SECMEC, secmec);
	}

	/**
	 * @param rdbnam
	 * @throws DrdaException
	 */
	protected  void buildRDBNAM (String rdbnam) throws DrdaException
	{
	    writeScalarString (CodePoint.RDBNAM, rdbnam);
	}

	/**
	 * @param rdbnam
	 * @param userid
	 * @param password
	 * @throws DrdaException
	 */
	void writeSecurityCheck (String rdbnam, String userid, String password) throws DrdaException 
	{
	    buildSECCHK (rdbnam, userid, password);
	}

	/**
	 * @param rdbnam
	 * @param user
	 * @param password
	 * @throws DrdaException
	 */
	void buildSECCHK (String rdbnam, String user, String password) throws DrdaException 
	{
	      createCommand ();
	      markLengthBytes (CodePoint.SECCHK);
	         // The security mechanism is always 5 here, whatever was passed to ACCSEC.
	         buildSECMEC (5); //Just do USRID and PASSWORD for now
	         buildRDBNAM (rdbnam);
	         // A null or empty user id or password leaves that parameter out altogether, not sent
	         // as an empty string.
	         if ((user != null)&&(user.length() > 0))
	            buildUSRID (user);
	         if ((password != null) && (password.length()>0))
	            buildPASSWORD (password);
	      updateLengthBytes ();
	}

	/**
	 * @param psbName
	 * @param draName
	 * @throws DrdaException
	 */
	void writeAccessDatabase (String psbName, String draName) throws DrdaException 
	{
	    buildACCRDB (psbName, draName);
	}

	/**
	 * @param psbName
	 * @param draName
	 * @throws DrdaException
	 */
	void buildACCRDB (String psbName, String draName) throws DrdaException 
	{
	      	createCommand();
	      	markLengthBytes (CodePoint.ACCRDB);
	      	// The database name is the PSB name, with the DRA name appended after a dot when one
	      	// is given; for example PSB "P1" and DRA "D1" give "P1.D1". A null psbName makes the
	      	// StringBuffer constructor throw.
	      	StringBuffer rdbnam = new StringBuffer (psbName);
	      	if (draName != null && draName.length() > 0)
	      	{
	      	    rdbnam.append (".").
	      	        append (draName);
	      	}
	        buildRDBNAM (rdbnam.toString());
	        buildRDBACCCL ();
	        buildPRDID ();
	        buildTYPDEFNAM ();
	        updateLengthBytes ();
	}

	/**
	 * @param psbName
	 * @throws DrdaException
	 */
	 void writeDeallocateDatabase(String psbName) throws DrdaException
	{
		buildDEALLOCDB(psbName);
	}

	/**
	 * @param psbName
	 * @throws DrdaException
	 */
	void buildDEALLOCDB(String psbName) throws DrdaException
	{
	      	createCommand();
	      	markLengthBytes (CodePoint.DEALLOCDB);
	        buildRDBNAM (psbName);
	        updateLengthBytes ();
	}

	/**
	 * @throws DrdaException
	 */
		private void buildRDBACCCL() throws DrdaException 
	{
	        writeScalar2Bytes (CodePoint.RDBACCCL, CodePoint.SQLAM);
	}
	
	/**
	 * @throws DrdaException
	 */
	private void buildTYPDEFNAM() throws DrdaException 
	{
	    writeScalarString (CodePoint.TYPDEFNAM,
	            "QTDSQL370");
	}
	
	/**
	 * @throws DrdaException
	 */
	private void buildPRDID() throws DrdaException 
	{
	    writeScalarString (CodePoint.PRDID,
	            "IMS OPEN DB V1.0");
	}

    /**
	 * @param usrid
	 * @throws DrdaException
	 */
	private void buildUSRID(String usrid) throws DrdaException 
	{
	    writeScalarString (CodePoint.USRID, usrid);
	    }
	
	/**
	 * @param password
	 * @throws DrdaException
	 */
	private void buildPASSWORD(String password) throws DrdaException 
		{
		// Records where the password bytes sit in the buffer, presumably so they can be located
		// later; the start skips the 2-byte length and 2-byte code point that writeScalarString
		// puts first.
		passwordIncluded_ = true;
		passwordStart_ = offset_ + 4;   //account for length and codepoint
		passwordLength_ = password.length();
		writeScalarString(CodePoint.PASSWORD, password);
		}
		
	/**
	 * @param connection
	 * @throws DrdaException
	 */
	public void writeXaStartUnitOfWork(T4Connection connection) throws DrdaException
	{}
	
	/**
	 * @param conn
	 * @throws DrdaException
	 */
	public void writeXaEndUnitOfWork(T4Connection conn) throws DrdaException
	{}
	
	/**
	 * @param conn
	 * @throws DrdaException
	 */
	protected void writeXaPrepare(T4Connection conn) throws DrdaException
	{}

	/**
	 * @param conn
	 * @param xid
	 * @throws DrdaException
	 */
	protected void writeXaCommit(T4Connection conn, Xid xid) throws DrdaException
	{
	}

	/**
	 * @param conn
	 * @param xid
	 * @throws DrdaException
	 */
	protected void writeXaRollback(T4Connection conn, Xid xid) throws DrdaException
	{}

	/**
	 * 
	 * @param conn
	 * @throws DrdaException
	 */
	protected void writeXaRecover(T4Connection conn) throws DrdaException
    {}

	/**
	 * @param conn
	 * @param xid
	 * @throws DrdaException
	 */
	protected void writeXaForget(T4Connection conn, Xid xid) throws DrdaException
    {}

    /**
 * @param codepoint
 * @param value
 */
public void writeSYNCType(int codepoint, int value)
    {
    	// Writes a one-byte scalar; the value must fit in one byte.
    	writeScalar1Byte(codepoint, value);
    }
    
    /**
	 * @param codepoint
	 * @param value
	 */
	public void writeForget(int codepoint, int value){}
    
    /**
	 * @param codepoint
	 */
	void writeNullXID(int codepoint){}

	/**
	 * @param codepoint
	 * @param xid
	 * @throws DrdaException
	 */
	void writeXID(int codepoint, Xid xid) throws DrdaException{}
	
	/**
	 * @param codepoint
	 * @param xa_flags
	 */
	void writeXAFlags(int codepoint, int xa_flags){}
    
    /**
 * @param codepoint
 * @param value
 */
public void writeReleaseConversation(int codepoint, int value)
    {
    	writeScalar1Byte(codepoint, value);
    }

}
