/*
 * Parses the server's replies to XA sync-control requests for a T4Connection. Each readXa method
 * places parseSYNCCTLreply between startSameIdChainParse and endOfSameIdChainData. That parser
 * expects a SYNCCRD reply and stores its XA return value in the connection's current call-info
 * slot, conn.xares.callInfoArray_[currXACallInfoOffset_]. A reply may also carry a list of
 * in-doubt XIDs, which becomes a Hashtable of T4IndoubtTransaction handed to the connection.
 * Prepare also marks that call info read-only when the value is XA_RDONLY.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.t4.util.IMSXid;

import java.util.Hashtable;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

public class T4XAConnectionReply extends T4ResultSetReply
{
    T4XAConnectionReply(T4Agent t4Agent, int bufferSize)
    {
        super(t4Agent, bufferSize);
    }
    
    @Override
    protected void readXaStartUnitOfWork(T4Connection conn) throws  DrdaException
    {
        startSameIdChainParse();
        parseSYNCCTLreply(conn);
        endOfSameIdChainData();
    }
    
    @Override
    protected void readXaRecover(T4Connection conn) throws  DrdaException
    {
        startSameIdChainParse();
        parseSYNCCTLreply(conn);
        endOfSameIdChainData();
    }
    
    @Override
    protected void readXaEndUnitOfWork(T4Connection conn) throws  DrdaException
    {
        startSameIdChainParse();
        parseSYNCCTLreply(conn);
        endOfSameIdChainData();
    }
    
    /**
     * Parse a SYNCCTL reply and store the XA return value in the current call info.
     * 
     * @return the XA return value, or -1 if the reply holds no SYNCCRD
     * @throws DrdaException
     */
    protected int parseSYNCCTLreply(T4Connection connection) throws DrdaException
    {
        int retval = 0;
        int peekCP = peekCodePoint();

        // Any other code point goes to parseSYNCCTLError, and -1 is returned without updating the
        // call info, so the slot keeps the xaRetVal_ it held before.
        if (peekCP != CodePoint.SYNCCRD)
        {
            parseSYNCCTLError(peekCP);
            return -1;
        }
        
        retval = parseSYNCCRD(connection);
        // parseSYNCCRD already wrote this value when an XARETVAL arrived; if none arrived, this
        // line writes its initial 0.
        connection.xares.callInfoArray_[connection.currXACallInfoOffset_].xaRetVal_ = retval;
            peekCP = peekCodePoint();

        return retval;
    }

    /**
     * Process DDMs within the SYNCCRD reply data. 
     * @param connection
     * @return the XA return value
     * @throws DrdaException
     */
    int parseSYNCCRD(T4Connection connection) throws DrdaException
    {
        int xaretval = 0;
        boolean xaretvalReceived = false;
        Hashtable indoubtTransactions = null;
        T4Connection conn = t4Agent_.t4Connection_;
        
        parseLengthAndMatchCodePoint(CodePoint.SYNCCRD);
        // The SYNCCRD length is pushed so that the loop below runs until peekCodePoint reports
        // END_OF_COLLECTION at the end of this reply's contents; it is popped after the loop.
        pushLengthOnCollectionStack ();
        
        int peekCP = peekCodePoint();
        
        // One pass can consume an XARETVAL and then a PRPHRCLST list, in that order. foundInPass
        // stays false only when the next code point matched neither, and that code point is then
        // handed to doPrmnsprmSemantics.
        while(peekCP != END_OF_COLLECTION ) {
            boolean foundInPass = false;
            
            if (peekCP == CodePoint.XARETVAL) {
                foundInPass = true;                
                xaretvalReceived = checkAndGetReceivedFlag(xaretvalReceived);
                xaretval = parseXARETVAL();
                conn.xares.callInfoArray_[conn.currXACallInfoOffset_].xaRetVal_ = xaretval;
                peekCP = peekCodePoint();
            }
            
            if (peekCP == CodePoint.SQLJ_DDM_PRPHRCLST_CP) {
                foundInPass = true;
                indoubtTransactions = parseIndoubtList();
                conn.setIndoubtTransactions(indoubtTransactions);
                peekCP = peekCodePoint();
            }
            
            if (!foundInPass) {
               doPrmnsprmSemantics(peekCP);
            }
         }
        
        popCollectionStack();
        // Receives whether an XARETVAL was seen anywhere in the loop.
        checkRequiredObjects(xaretvalReceived);
        return xaretval;
        
    }
    
    /**
     * Process indoubt list: an optional XID count followed by the XIDs,
     * each optionally followed by the IP address and port it came from.
     * @return the in-doubt transactions keyed by XID
     * @throws DrdaException
     */
    protected Hashtable parseIndoubtList() throws DrdaException
    {
        boolean found = false;
        byte [] ipaddr = null;
        int port = 0;
        int numXid = 0;
        String sIpAddr = null;
        Xid  xid = null;
        
        
        
        int peekCP = peekCodePoint();
        
        // The expected layout is an optional XIDCNT, then zero or more XID items, each of which
        // may be followed by an IPADDR.
        parseLengthAndMatchCodePoint(CodePoint.SQLJ_DDM_PRPHRCLST_CP);
           
        peekCP = peekCodePoint();
        if (peekCP == CodePoint.SQLJ_DDM_XIDCNT_CP) {
            found = true;
            // Read as an unsigned two-byte value, so the count lies in 0 to 65535.
            numXid = parseXIDCNT();
            peekCP = peekCodePoint();
        }
        
        // Keyed by the parsed Xid, with one T4IndoubtTransaction per XID item.
        Hashtable indoubtTransactions = new Hashtable();
        //Loop while there are XIDs to process. 
        while (peekCP == CodePoint.SQLJ_DDM_XID_CP) {         
            xid = parseXID();
            peekCP = peekCodePoint();
            if (peekCP == CodePoint.IPADDR) {
               // The connection splits the raw address bytes into a host string and a port, which
               // are stored in the T4IndoubtTransaction.
               ipaddr = parseIPADDR(false);
               sIpAddr = t4Agent_.t4Connection_.getHostAddressFromIpaddr(ipaddr);
               port = t4Agent_.t4Connection_.getPortFromIpaddr(ipaddr);
            }
           T4IndoubtTransaction indoubt = 
                new T4IndoubtTransaction(xid, null, null, null, sIpAddr, port);
           indoubtTransactions.put(xid, indoubt);
           peekCP = peekCodePoint();
        }
        
        return indoubtTransactions;    
    }
    
    /*
     * XID: format id, gtrid length, bqual length, gtrid bytes, bqual bytes
     */
    protected  Xid parseXID() throws DrdaException
    {
        // After the header come a 4-byte format id, a 4-byte gtrid length, a 4-byte bqual length,
        // then the two byte arrays. For example, an 8-byte gtrid and a 4-byte bqual take 12 + 8 +
        // 4 = 24 bytes.
        parseLengthAndMatchCodePoint(CodePoint.SQLJ_DDM_XID_CP);
        
        int formatId = readInt();
        int gtridLen = readInt();
        int bqualLen = readInt();
        byte [] gtrid = readBytes(gtridLen);
        byte [] bqual = readBytes(bqualLen);
        
        return new IMSXid(formatId, gtrid, bqual);
    }
    
    protected int parseXIDCNT() throws DrdaException
    {
        parseLengthAndMatchCodePoint(CodePoint.SQLJ_DDM_XIDCNT_CP);
        return readUnsignedShort();
    }
    
    protected int parseXARETVAL() throws DrdaException
    {
        parseLengthAndMatchCodePoint(CodePoint.XARETVAL);
        
        return readInt();
    }

    @Override
    protected void readXaPrepare(T4Connection conn) throws  DrdaException
    {
        startSameIdChainParse();
        parseSYNCCTLreply(conn);
        endOfSameIdChainData();
        
        // Reads the value parseSYNCCTLreply just stored, or the earlier one when no SYNCCRD
        // arrived. Only XAException.XA_RDONLY sets the read-only flag; any other value clears it.
        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        if (callInfo.xaRetVal_ ==  XAException.XA_RDONLY)
        	callInfo.setReadOnlyTransactionFlag(true);
        else	
        	callInfo.setReadOnlyTransactionFlag(false);
    }
  
    @Override
    protected void readXaForget(T4Connection conn) throws  DrdaException
    {
        startSameIdChainParse();
        parseSYNCCTLreply(conn);
        endOfSameIdChainData();
    }
    
    @Override
    protected void readXaCommit (T4Connection conn) throws  DrdaException
    {
        startSameIdChainParse();
        parseSYNCCTLreply(conn);
        endOfSameIdChainData();
    }
    
    @Override
    protected void readXaRollback (T4Connection conn) throws  DrdaException
    {
        startSameIdChainParse();
        parseSYNCCTLreply(conn);
        endOfSameIdChainData();
    }

}
