/*
 * Builds the XA sync-control commands whose replies T4XAConnectionReply parses. Each writer opens
 * one SYNCCTL command and writes a one-byte sync type, usually followed by the transaction XID and
 * a four-byte XA flags scalar, before updateLengthBytes closes the length opened by
 * markLengthBytes. Start and end take both the XID and the flags from the connection's current
 * call-info slot. Commit takes the XID from its argument and the flags from that slot; prepare,
 * rollback and forget send TMNOFLAGS, and recover sends only the sync type. Rollback also appends
 * a release-conversation scalar with value RLSCONV_REUSE.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class T4XAConnectionRequest extends T4ResultSetRequest
{

	/**
	 * Constructor.
	 * 
	 * @param t4Agent
	 * @param ccsidManager
	 */
    T4XAConnectionRequest (T4Agent t4Agent, CcsidManager ccsidManager) 
    {
        super (t4Agent, ccsidManager);
    }
    
    @Override
    public void writeXaStartUnitOfWork(T4Connection conn) throws DrdaException
    {
        // The caller must fill the call-info slot at currXACallInfoOffset_ with the branch XID and
        // the XA flags before this runs.
        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        Xid xid = callInfo.xid_;
        int xaFlags = callInfo.xaFlags_;
        
        createCommand ();
        markLengthBytes (CodePoint.SYNCCTL);
        
        writeSYNCType(CodePoint.SQLJ_DDM_SYNCTYPE_CP, CodePoint.SQLJ_DDM_SYNCTYPE_NEW_UOW);
        writeXID(CodePoint.SQLJ_DDM_XID_CP, xid);
        writeXAFlags(CodePoint.SQLJ_DDM_XAFLAGS_CP, xaFlags);
         
        updateLengthBytes();
    }
    
    /**
     * Signals client - server communication that we are no longer working on this global transaction branch.
     */
    @Override
    public void writeXaEndUnitOfWork(T4Connection conn) throws DrdaException
    {    
        T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        Xid xid = callInfo.xid_;
        int xaFlags = callInfo.xaFlags_;
    	
    	createCommand ();
        markLengthBytes (CodePoint.SYNCCTL);
           
        writeSYNCType(CodePoint.SQLJ_DDM_SYNCTYPE_CP, CodePoint.SQLJ_DDM_SYNCTYPE_END_UOW);
        writeXID(CodePoint.SQLJ_DDM_XID_CP, xid);
        writeXAFlags(CodePoint.SQLJ_DDM_XAFLAGS_CP, xaFlags);
         
        updateLengthBytes();
    }

    @Override
    protected void writeXaCommit(T4Connection conn, Xid xid) throws DrdaException
    {    
    	T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
    	int xaFlags = callInfo.xaFlags_;
        
        createCommand ();
        markLengthBytes (CodePoint.SYNCCTL);
           
        writeSYNCType(CodePoint.SQLJ_DDM_SYNCTYPE_CP, CodePoint.SQLJ_DDM_SYNCTYPE_COMMITTED);
        writeXID(CodePoint.SQLJ_DDM_XID_CP, xid);
        writeXAFlags(CodePoint.SQLJ_DDM_XAFLAGS_CP, xaFlags);
         
        updateLengthBytes();
    }

    @Override
    protected void writeXaRollback(T4Connection conn, Xid xid) throws DrdaException
    {    
    	T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
    	int xaFlags = XAResource.TMNOFLAGS;
        
        createCommand ();
        markLengthBytes (CodePoint.SYNCCTL);
           
        writeSYNCType(CodePoint.SQLJ_DDM_SYNCTYPE_CP, CodePoint.SQLJ_DDM_SYNCTYPE_ROLLBACK);
        writeXID(CodePoint.SQLJ_DDM_XID_CP, xid);
        writeXAFlags(CodePoint.SQLJ_DDM_XAFLAGS_CP, xaFlags);
        // Only rollback adds this one-byte RLSCONV scalar, placed after the flags and inside the
        // same SYNCCTL length.
        writeReleaseConversation(CodePoint.RLSCONV, CodePoint.RLSCONV_REUSE);
        updateLengthBytes();
    }

    @Override
    public void writeXaPrepare(T4Connection conn) throws DrdaException
    {
    	T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
        Xid xid = callInfo.xid_;
        // Prepare ignores the flags stored in the call info and sends TMNOFLAGS.
        int xaFlags = XAResource.TMNOFLAGS;
        
        createCommand ();
        markLengthBytes (CodePoint.SYNCCTL);
           
        writeSYNCType(CodePoint.SQLJ_DDM_SYNCTYPE_CP, CodePoint.SQLJ_DDM_SYNCTYPE_PREPARE);
        writeXID(CodePoint.SQLJ_DDM_XID_CP, xid);
        writeXAFlags(CodePoint.SQLJ_DDM_XAFLAGS_CP, xaFlags);
        
        updateLengthBytes();
    }
   
    @Override
    public void writeXaForget (T4Connection conn, Xid xid) throws  DrdaException
    {   
    	int xaFlags = XAResource.TMNOFLAGS;
    	
        createCommand ();
        markLengthBytes (CodePoint.SYNCCTL);
           
        writeSYNCType(CodePoint.SQLJ_DDM_SYNCTYPE_CP, CodePoint.SQLJ_DDM_SYNCTYPE_REQ_FORGET);
        writeXID(CodePoint.SQLJ_DDM_XID_CP, xid);
        writeXAFlags(CodePoint.SQLJ_DDM_XAFLAGS_CP, xaFlags);
        
        updateLengthBytes();
    }

    /**
     * Write transaction identifier requested.
     * @param codepoint
     * @param xid
     * @throws DrdaException
     */
    @Override
    void writeXID(int codepoint, Xid xid) throws DrdaException
    {
        int len = 0;
        int formatId = xid.getFormatId();
        byte [] gtrid = xid.getGlobalTransactionId();
        byte [] bqual = xid.getBranchQualifier();
     
        // Opens a nested length field for the XID item. The matching updateLengthBytes at the end
        // fills it in once the payload size is known, and it has to close before the enclosing
        // SYNCCTL length does.
        markLengthBytes (codepoint);

        len = 4; //length of formatid
        len = len + bqual.length + 4;  //plus length of bqual and 4 byte length field
        len = len + gtrid.length + 4; //plus length of gtrid  and 4 byte length field
        // The layout matches T4XAConnectionReply.parseXID: format id, gtrid length and bqual
        // length as 4-byte values, then the gtrid and bqual bytes. A 16-byte gtrid with a 4-byte
        // bqual gives 12 + 16 + 4 = 32 payload bytes.
        write4Bytes(formatId);
        write4Bytes(gtrid.length);
        write4Bytes(bqual.length);

        // The raw arrays are copied straight into bytes_, so the buffer is grown first to hold
        // them and offset_ is advanced by hand afterward.
        ensureLength(offset_ + gtrid.length);
        System.arraycopy(gtrid, 0, bytes_, offset_, gtrid.length);
        offset_ += gtrid.length;

        ensureLength(offset_ + bqual.length);
        System.arraycopy(bqual, 0, bytes_, offset_, bqual.length);
        offset_ += bqual.length;

        updateLengthBytes ();
     }

    
    /*
     * Requests the list of in-doubt transaction branches known to the server.
     */
     @Override
     protected void writeXaRecover (T4Connection conn) throws  DrdaException
     {
         createCommand ();
         markLengthBytes (CodePoint.SYNCCTL);
           
         // The request carries only the sync type; its answer can carry the in-doubt list that
         // T4XAConnectionReply.parseIndoubtList reads.
         writeSYNCType(CodePoint.SQLJ_DDM_SYNCTYPE_CP, CodePoint.SQLJ_DDM_SYNCTYPE_INDOUBT);
        
         updateLengthBytes();
     }
    
    @Override
    void writeXAFlags(int codepoint, int xa_flags)
    {
    	// Overrides the base method, which writes nothing, so the flags are sent as a four-byte
    	// scalar under the given code point.
    	writeScalar4Bytes(codepoint, xa_flags);
    }

}
