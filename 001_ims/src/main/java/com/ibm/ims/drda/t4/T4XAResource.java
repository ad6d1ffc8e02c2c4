package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.base.Tid;
import com.ibm.ims.drda.db.T4PSBImpl;
import com.ibm.ims.drda.t4.util.XidUtil;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * T4XAResource implements the javax.transaction.xa.XAResource interface.<br>
 * <P>
 * T4XAResource provides the means for communication between an application and
 * the transaction manager to support the XA start, end, prepare, commit,
 * rollback, forget and recover operations.<br>
 * <P>
 * The method isSameRM(XAResource xares) treats two XA resources as belonging
 * to the same resource manager only if they are the same instance.<br>
 */
public class T4XAResource implements XAResource {
	/**
	 * The method trace goes to this logger at FINER. The loggerTid logger below records the XA
	 * flows at FINEST, tagged with Tid.out2().
	 */
	private static final Logger logger =
			Logger.getLogger( "com.ibm.ims.db.opendb.drda" );//$NON-NLS-1$
	private static final Logger loggerTid =
			Logger.getLogger( "com.ibm.ims.db.opendb.tid" );//$NON-NLS-1$
	// instance variables
	private T4Connection con;
	T4XACallInfo[] callInfoArray_;
	private T4PSBImpl psb;

	/**
	 * Only one call info entry exists, so the current offset on the connection must be 0.
	 */
	public static final int INITIAL_CALLINFO_ELEMENTS = 1;

	// constructors
	public T4XAResource(T4Connection connection, T4PSBImpl psb) {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "T4XAResource(T4Connection, T4PSBImpl)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
		}
		con = connection;
		this.psb = psb;
		callInfoArray_ = new T4XACallInfo[INITIAL_CALLINFO_ELEMENTS];
		for (int i = 0; i< INITIAL_CALLINFO_ELEMENTS; i++) {
			// Every entry starts empty. Only entry 0 is filled in below.
			callInfoArray_[i] = new T4XACallInfo( null, 0, 0, this, null );
		}
		// Entry 0 stands for this resource's own connection and takes its transport from the
		// connection's agent. It is marked in use and not secondary.
		callInfoArray_[0].currConnection_ = true;
		callInfoArray_[0].freeEntry_ = false;
		callInfoArray_[0].secondaryConn_ = false;
		callInfoArray_[0].transportObject_ = con.getT4Agent().transportObject_;
		callInfoArray_[0].transportObjectActive_ = con.getT4Agent().haveTransport_;
		if (logger.isLoggable( Level.FINER )) {
			logger.exiting( getClass().getName(), "T4XAResource(T4Connection, T4PSBImpl)" ); //$NON-NLS-1$
		}
	} // end of T4XAResource( T4Connection, T4PSBImpl )

	// methods
	/**
	 * The commit method will cause the RM to initiate a transaction commit on
	 * the back-end resource. Nothing is done if a disconnect exception has
	 * already been thrown on the PSB.
	 * 
	 * @param xid -
	 *            A globally unique identifier for a DB DRDA work
	 * @param onePhase -
	 *            A transaction manager's means for optimizing and committing a
	 *            transaction that accesses only one database
	 * 
	 * @throws XAException
	 *             if the transaction state or the Xid is invalid, if the
	 *             server returns a non-OK XA return code, or with
	 *             XAException.XAER_RMFAIL / XAException.XAER_RMERR if the
	 *             communication with the server fails
	 */
	public void commit(Xid xid, boolean onePhase )  throws XAException{
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "commit(Xid xid, boolean onePhase)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			// The Xid parts are logged as both text and hex only when FINER is enabled. Building
			// them costs nothing otherwise.
			logger.finer( "xid.globalTransactionId: text[" + //$NON-NLS-1$
					XidUtil.getGlobalTransactionIdText( xid )
					+ "] hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.branchQualifier: text[" + //$NON-NLS-1$
					XidUtil.getBranchQualifierText( xid )
					+ "] hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.formatId: [" + xid.getFormatId() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "onePhase: " + onePhase ); //$NON-NLS-1$
		}
		// Once the PSB has seen a disconnect, commit returns quietly with no flow and no
		// exception, and the transaction state is left as it was.
		if (psb.disconnectExceptionHasBeenThrown())
		{
			// Previous call has dropped connection
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting( getClass().getName(), "commit(Xid xid, boolean onePhase)" ); //$NON-NLS-1$
			}
			return;
		}
		int ts = psb.getTranState();
		// A one-phase commit is allowed only from TRAN_XA_ENDED, the state end leaves. A two-phase
		// commit is allowed only from TRAN_XA_PREPARED, the state a successful prepare leaves. The
		// states move from TRAN_OPEN_IDLE to TRAN_XA_ACTIVE on start, to TRAN_XA_ENDED on end, to
		// TRAN_XA_PREPARED on prepare, and back to TRAN_OPEN_IDLE after commit or rollback.
		if (onePhase) {
			if (ts != PSBImpl.TRAN_XA_ENDED) {
				String tss = PSBImpl.getTranStateStr(ts);
				Object [] inserts = {"\"" + tss + "\"", //$NON-NLS-1$ //$NON-NLS-2$
						"XA Commit - onePhase: " + onePhase //$NON-NLS-1$
				};
				XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
						"TRAN_PROTO_ERROR", inserts)); //$NON-NLS-1$
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "commit(Xid, boolean)", e );//$NON-NLS-1$
				throw e;
			}
		}
		else {
			if (ts != PSBImpl.TRAN_XA_PREPARED) {
				String tss = PSBImpl.getTranStateStr(ts);
				Object [] inserts = {"\"" + tss + "\"", //$NON-NLS-1$ //$NON-NLS-2$
						"XA Commit - onePhase: " + onePhase //$NON-NLS-1$
				};
				XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
						"TRAN_PROTO_ERROR", inserts)); //$NON-NLS-1$
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "commit(Xid, boolean)", e );//$NON-NLS-1$
				throw e;
			}
		}
		// Global transaction ids and branch qualifiers longer than 64 bytes are refused before
		// anything goes on the wire. A 64-byte id passes and a 65-byte id throws.
		if (xid.getGlobalTransactionId().length > 64) {
			XAException e = new XAException( DrdaMessages.getIMSBundle().getString(
						"INVALID_XID_GTID")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "commit(Xid, boolean)", e );//$NON-NLS-1$
			throw e;
		}
		if (xid.getBranchQualifier().length > 64) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
						"INVALID_XID_BQUAL")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "commit(Xid, boolean)", e );//$NON-NLS-1$
			throw e;
		}
		// currXACallInfoOffset_ selects the entry the request writer and reply reader use. The
		// array holds only INITIAL_CALLINFO_ELEMENTS entries, so the offset must stay below that
		// length.
		T4XACallInfo callInfo = callInfoArray_[ con.currXACallInfoOffset_ ];
		callInfo.xaRetVal_ = 0;
		T4Agent t4Agent = con.getT4Agent();
		try {
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2()
						+ "-> commit(Xid, boolean)" //$NON-NLS-1$
						+ " | xid.globalTransactionId: hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" //$NON-NLS-1$ //$NON-NLS-2$
						+ " | xid.branchQualifier: hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// CAUTION: This is intended for XA only.
			t4Agent.beginWriteChainOutsideUOW();
			if ( onePhase) {
				// The request writer reads the flags from the call info entry, so they must be set
				// before writeXaCommit. TMONEPHASE marks a one-phase commit, and 0 marks the
				// second phase of a two-phase commit.
				callInfo.xaFlags_ = XAResource.TMONEPHASE;
			} else {
				callInfo.xaFlags_ = 0;
			}
			t4Agent.t4ConnectionRequest_.writeXaCommit( con, xid );
			t4Agent.flowOutsideUOW();
			t4Agent.t4ConnectionReply_.readXaCommit( con );
			// The reply reader stores the server's XA return code in the current call info entry,
			// which is why xaRetVal_ is reset to 0 before the flow. Without that reset, a reply
			// that sets no code would leave the value from an earlier call.
			int xaretval = callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_;
			if (xaretval != XAResource.XA_OK)
			{
				// The state goes back to TRAN_OPEN_IDLE on failure as well as on success, so the
				// next start is not refused with a protocol error. The state is reset before the
				// exception is thrown.
				psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
				setDisconnectEventIfNeeded(xaretval);
				XAException e = new XAException(getXAExceptionText(xaretval));
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "commit(Xid, boolean)", e );//$NON-NLS-1$
				throw e;
			}
			psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2() + "<- commit(Xid, boolean)" ); //$NON-NLS-1$
			}
		}
		catch ( DrdaException e )
		{
			// A DisconnectException maps to XAER_RMFAIL and any other DrdaException maps to
			// XAER_RMERR. The original exception is kept as the cause.
			int errorCode;
			if (e instanceof DisconnectException) {
				errorCode = XAException.XAER_RMFAIL;
			} else {
				errorCode = XAException.XAER_RMERR;
			}
			XAException xaException = new XAException(errorCode);
			xaException.initCause(e);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "commit(Xid, boolean)", e );//$NON-NLS-1$
			}
			throw xaException;
		}
		catch (XAException e)
		{
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "commit(Xid, boolean)", e );//$NON-NLS-1$
			}
			throw e;
		}


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "commit(Xid xid, boolean onePhase)" ); //$NON-NLS-1$
		}
	} // end of commit( Xid, boolean )









	/**
	 * end sends an XA end unit of work request to the Open Database Server
	 * and reads the XA end unit of work reply. On success the transaction
	 * state moves on so that the transaction can be prepared or committed.
	 * 
	 * @param xid A globally unique identifier for a DB DRDA work
	 * @param flags associated with an DB XA request can be one of three values:
	 * 		XAResource.TMSUSPEND  -> suspend XA session for the transaction.
	 * 		XAResource.TMFAIL -> XA session has failed, disassociate Xid with the DB.
	 * 		XAResource.TMSUCCESS -> XA session has ended successfully.
	 * 
	 * @throws XAException if the transaction state or the Xid is invalid, if
	 * 	the server returns a non-OK XA return code, or with
	 * 	XAException.XAER_RMFAIL / XAException.XAER_RMERR if the
	 * 	communication with the server fails
	 */
	public void end(Xid xid, int flags) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "end(Xid xid, int flags)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			logger.finer( "xid.globalTransactionId: text[" + //$NON-NLS-1$
					XidUtil.getGlobalTransactionIdText( xid )
					+ "] hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.branchQualifier: text[" + //$NON-NLS-1$
					XidUtil.getBranchQualifierText( xid )
					+ "] hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.formatId: [" + xid.getFormatId() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "flags: " + flags ); //$NON-NLS-1$
		}
		int ts = psb.getTranState();
		// end is allowed only after a successful start, in TRAN_XA_ACTIVE. On success the state
		// becomes TRAN_XA_ENDED, which allows prepare, a one-phase commit or rollback.
		if (ts != PSBImpl.TRAN_XA_ACTIVE) {
			String tss = PSBImpl.getTranStateStr(ts);
			Object [] inserts = {"\"" + tss + "\"", //$NON-NLS-1$ //$NON-NLS-2$
					"XA End"}; //$NON-NLS-1$
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"TRAN_PROTO_ERROR", inserts)); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "end(Xid, int)", e );//$NON-NLS-1$
			throw e;
		}
		if (xid.getGlobalTransactionId().length > 64) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"INVALID_XID_GTID")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "end(Xid, int)", e );//$NON-NLS-1$
			throw e;
		}
		// cache the invocation parameters for this event.
		con.xares.callInfoArray_[ con.currXACallInfoOffset_ ].xaFlags_ = flags;
		con.xares.callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_ = 0;
		if( xid.getBranchQualifier().length > 64 ) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"INVALID_XID_BQUAL")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "end(Xid, int)", e );//$NON-NLS-1$
			throw e;
		}
		// send the XA End unit of work request to the Open Database Server
		try {
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2()
						+ "-> end(Xid, int)" //$NON-NLS-1$
						+ " | xid.globalTransactionId: hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" //$NON-NLS-1$ //$NON-NLS-2$
						+ " | xid.branchQualifier: hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// CAUTION: This is intended for XA only.
			con.getT4Agent().beginWriteChainOutsideUOW();
			// writeXaEndUnitOfWork gets no Xid argument. The Xid it sends comes from the call info
			// that start filled in.
			con.getT4Agent().t4ConnectionRequest_.writeXaEndUnitOfWork( con );
			con.getT4Agent().flowOutsideUOW();
			con.getT4Agent().t4ConnectionReply_.readXaEndUnitOfWork( con );
			int xaretval = callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_;
			if (xaretval != XAResource.XA_OK)
			{
				psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
				setDisconnectEventIfNeeded(xaretval);
				XAException e = new XAException(getXAExceptionText(xaretval));
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "end(Xid, int)", e );//$NON-NLS-1$
				throw e;
			}
			// TRAN_XA_ENDED is the only state from which prepare and a one-phase commit are accepted.
			psb.setTranState(PSBImpl.TRAN_XA_ENDED);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2() + "<- end(Xid, int)" ); //$NON-NLS-1$
			}
		}
		catch ( DrdaException e )
		{
			int errorCode;
			if (e instanceof DisconnectException) {
				errorCode = XAException.XAER_RMFAIL;
			} else {
				errorCode = XAException.XAER_RMERR;
			}
			XAException xaException = new XAException(errorCode);
			xaException.initCause(e);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "end(Xid, int)", e );//$NON-NLS-1$
			}
			throw xaException;
		}
		catch (XAException e)
		{
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "end(Xid, int)", e );//$NON-NLS-1$
			}
			throw e;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "end(Xid xid, int flags)" ); //$NON-NLS-1$
		}
	} // end of end( Xid, int )







	/**
	 * forget tells the back-end DB resource to forget about a heuristically
	 * completed transaction branch.
	 * 
	 * @param xid - the transaction branch to forget
	 * @exception XAException if the Xid is invalid, or with
	 * 	XAException.XAER_RMFAIL / XAException.XAER_RMERR if the
	 * 	communication with the server fails
	 */
	public void forget( Xid xid ) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "forget(Xid xid)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			logger.finer( "xid.globalTransactionId: text[" + //$NON-NLS-1$
					XidUtil.getGlobalTransactionIdText( xid )
					+ "] hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.branchQualifier: text[" + //$NON-NLS-1$
					XidUtil.getBranchQualifierText( xid )
					+ "] hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.formatId: [" + xid.getFormatId() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (xid.getGlobalTransactionId().length > 64) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"INVALID_XID_GTID")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "forget(Xid)", e );//$NON-NLS-1$
			throw e;
		}
		if( xid.getBranchQualifier().length > 64 ) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"INVALID_XID_BQUAL")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "forget(Xid)", e );//$NON-NLS-1$
			throw e;
		}
		try {
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2()
						+ "-> forget(Xid)" //$NON-NLS-1$
						+ " | xid.globalTransactionId: hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" //$NON-NLS-1$ //$NON-NLS-2$
						+ " | xid.branchQualifier: hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// forget never inspects xaRetVal_. It fails only if the flow itself throws.
			this.flowXAForget( xid );
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2() + "<- forget(Xid)" ); //$NON-NLS-1$
			}
		}
		catch ( DrdaException e )
		{
			int errorCode;
			if (e instanceof DisconnectException) {
				errorCode = XAException.XAER_RMFAIL;
			} else {
				errorCode = XAException.XAER_RMERR;
			}
			XAException xaException = new XAException(errorCode);
			xaException.initCause(e);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "forget(Xid)", e );//$NON-NLS-1$
			}
			throw xaException;
		}


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "forget(Xid xid)" ); //$NON-NLS-1$
		}
	} // end of forget( Xid )







	/**
	 * getTransactionTimeout method is not implemented in the Open Database
	 * driver, but the method is required for the XA Resource interface.
	 * The method always returns 10000.
	 * 
	 * @exception XAException
	 */
	public int getTransactionTimeout() throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "getTransactionTimeout()" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
		}


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "getTransactionTimeout()" ); //$NON-NLS-1$
		}
		// This is a fixed value that setTransactionTimeout cannot change, because that method
		// stores nothing.
		return 10000;
	} // end of getTransactionTimeout()













	/**
	 * isSameRM determines if two XAResource objects refer to the same
	 * underlying resource. Only the very same T4XAResource instance is
	 * considered to be the same resource manager.
	 * 
	 * @param xares - the XAResource object to compare with
	 * @return true if xares is this instance, otherwise false.
	 */
	public boolean isSameRM( XAResource xares ) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "isSameRM(XAResource xares)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
		}
		boolean result = false;
		// Equal only to this very instance. Another T4XAResource on the same server still counts
		// as a different resource manager, so the transaction manager will not join their
		// branches.
		if (xares instanceof T4XAResource)
		{
			result = this == xares;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "isSameRM(XAResource xares)", result );//$NON-NLS-1$
		}
		return result;
	} // end of isSameRM(XAResource)













	/**
	 * prepare asks the back-end DB to prepare the transaction branch for
	 * commit. This gives the DB the chance to validate pending steps related
	 * to DRDA work before it is committed.
	 * 
	 * @param xid - the transaction branch to prepare
	 * @return XAResource.XA_OK or XAResource.XA_RDONLY as returned by the server
	 * 
	 * @throws XAException if the transaction state or the Xid is invalid, if
	 * 	the server returns any other XA return code, or with
	 * 	XAException.XAER_RMFAIL / XAException.XAER_RMERR if the
	 * 	communication with the server fails
	 */
	public int prepare( Xid xid ) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "prepare(Xid xid)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			logger.finer( "xid.globalTransactionId: text[" + //$NON-NLS-1$
					XidUtil.getGlobalTransactionIdText( xid )
					+ "] hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.branchQualifier: text[" + //$NON-NLS-1$
					XidUtil.getBranchQualifierText( xid )
					+ "] hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.formatId: [" + xid.getFormatId() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int ts = psb.getTranState();
		if (ts != PSBImpl.TRAN_XA_ENDED) {
			String tss = PSBImpl.getTranStateStr(ts);
			Object [] inserts = {"\"" + tss + "\"", //$NON-NLS-1$ //$NON-NLS-2$
					"XA Prepare" //$NON-NLS-1$
			};
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"TRAN_PROTO_ERROR", inserts)); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "prepare(Xid)", e );//$NON-NLS-1$
			throw e;
		}

		if (xid.getGlobalTransactionId().length > 64) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"INVALID_XID_GTID")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "prepare(Xid)", e );//$NON-NLS-1$
			throw e;
		}
		if( xid.getBranchQualifier().length > 64 ) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
					"INVALID_XID_BQUAL")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "prepare(Xid)", e );//$NON-NLS-1$
			throw e;
		}
		try {
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2()
						+ "-> prepare(Xid)" //$NON-NLS-1$
						+ " | xid.globalTransactionId: hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" //$NON-NLS-1$ //$NON-NLS-2$
						+ " | xid.branchQualifier: hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
			this.flowXAPrepare( xid );
			int xaretval = callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_;
			// XA_RDONLY counts as success here along with XA_OK. XA_OK moves the state to
			// TRAN_XA_PREPARED and XA_RDONLY moves it to TRAN_OPEN_IDLE, since no commit follows,
			// and the server's code is returned to the caller. Every other code resets the state to
			// TRAN_OPEN_IDLE and throws.
			if (xaretval != XAResource.XA_OK && xaretval != XAResource.XA_RDONLY)
			{
				psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
				setDisconnectEventIfNeeded(xaretval);
				XAException e = new XAException(getXAExceptionText(xaretval));
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "prepare(Xid)", e );//$NON-NLS-1$
				throw e;
			}
			psb.setTranState(xaretval == XAResource.XA_RDONLY ? PSBImpl.TRAN_OPEN_IDLE : PSBImpl.TRAN_XA_PREPARED);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2() + "<- prepare(Xid)" ); //$NON-NLS-1$
			}
		}
		catch ( DrdaException e )
		{
			int errorCode;
			if (e instanceof DisconnectException) {
				errorCode = XAException.XAER_RMFAIL;
			} else {
				errorCode = XAException.XAER_RMERR;
			}
			XAException xaException = new XAException(errorCode);
			xaException.initCause(e);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "prepare(Xid)", e );//$NON-NLS-1$
			}
			throw xaException;
		}
		catch (XAException e)
		{
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "prepare(Xid)", e );//$NON-NLS-1$
			}
			throw e;
		}


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "prepare(Xid xid)", callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_ ); //$NON-NLS-1$
		}
		// The value returned is the xaRetVal_ that readXaPrepare stored, either XA_OK or
		// XA_RDONLY.
		return callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_;
	} // end of prepare( Xid )


	/**
	 * flowXAPrepare method sends an XA prepare request to the Open Database Server
	 * and receives the return code from the Open Database Server.
	 * 
	 * @param xid An XA Transaction identifier
	 */    
	protected void flowXAPrepare( Xid xid ) throws DrdaException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "flowXAPrepare()" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
		}
		// The entry is reached through con.xares. This is assumed to be the same resource as this
		// one, so the reset clears the code that readXaPrepare will later set.
		con.xares.callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_ = 0;
		// CAUTION: This is intended for XA only.
		T4Agent t4Agent = con.getT4Agent();
		t4Agent.beginWriteChainOutsideUOW();
		// writeXaPrepare gets only the connection. The Xid parameter is not passed on.
		t4Agent.t4ConnectionRequest_.writeXaPrepare( con );
		t4Agent.flowOutsideUOW();
		t4Agent.t4ConnectionReply_.readXaPrepare( con );


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "flowXAPrepare()" ); //$NON-NLS-1$
		}
	} // end of flowXAPrepare( Xid )


	/**
	 * flowXAForget method sends an XA forget request to the Open Database Server and receives
	 * the return code from the Open Database Server.
	 * 
	 * @param xid An XA Transaction identifier
	 */
	protected void flowXAForget( Xid xid ) throws DrdaException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "flowXAForget()" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
		}
		T4Agent t4Agent = this.con.getT4Agent();
		t4Agent.beginWriteChainOutsideUOW();
		// forget sends no transaction state and changes none, so it can be called in any state.
		t4Agent.t4ConnectionRequest_.writeXaForget( con, xid );
		t4Agent.flowOutsideUOW();
		t4Agent.t4ConnectionReply_.readXaForget( con );


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "flowXAForget()" ); //$NON-NLS-1$
		}
	} // end of flowXAForget( Xid )






	/**
	 * recover method obtains a list of prepared transaction branches from a resource manager.
	 * 
	 * @return A list of transaction branches (Xid's) currently pending at the DB,
	 * 	or null if the connection holds no in-doubt transactions
	 * 
	 * @param flag must be one of the following values: TMSTARTRSCAN or
	 * 	TMENDRSCAN  or TMSTARTRSCAN & TMENDRSCAN or TMNOFLAGS.
	 * 
	 * @throws XAException if the server returns a non-OK XA return code or
	 * 	the communication with the server fails
	 */
	public Xid[] recover( int flag ) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "recover(int flag)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			logger.finer( "flag: " + flag ); //$NON-NLS-1$
		}
		// The method stays null, not an empty array, when the connection holds no in-doubt table.
		// An empty table gives a zero-length array.
		Xid[] xidList = null;
		// The flag argument is only logged. The same recover request is sent for every flag value.
		callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_ = 0;
		try {
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2()
						+ "-> recover(int)" ); //$NON-NLS-1$
			}
			T4Agent t4Agent = this.con.getT4Agent();
			t4Agent.beginWriteChainOutsideUOW();
			t4Agent.t4ConnectionRequest_.writeXaRecover( con );
			t4Agent.flowOutsideUOW();
			t4Agent.t4ConnectionReply_.readXaRecover( con );
			int xaretval = callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_;
			if (xaretval != XAResource.XA_OK)
			{
				setDisconnectEventIfNeeded(xaretval);
				XAException e = new XAException(getXAExceptionText(xaretval));
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "recover(int)", e );//$NON-NLS-1$
				throw e;
			}

			// indoubtTransactions_ is filled in while the recover reply is read. Its keys are the
			// in-doubt Xids.
			if (con.indoubtTransactions_ != null)
			{
				int numXid = con.indoubtTransactions_.size();
				// The array is sized from size() before the keys are listed. If the table changed
				// in between, the count and the number of keys could disagree.
				xidList = new Xid[ numXid ];
				int i = 0;
				for (Enumeration e = con.indoubtTransactions_.keys();
				e.hasMoreElements();
				) {
					xidList[i] = (Xid) e.nextElement();
					i++;
				}
			}
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2() + "<- recover(int)" ); //$NON-NLS-1$
			}
		}
		catch ( DrdaException e )
		{
			// Unlike the other methods, recover and rollback wrap a DrdaException using its text
			// and give no XA error code. A DisconnectException is not mapped to XAER_RMFAIL here.
			XAException xaException = new XAException(e.toString());
			xaException.initCause(e);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "recover(int)", e );//$NON-NLS-1$
			}
			throw xaException;
		}
		catch (XAException e)
		{
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "recover(int)", e );//$NON-NLS-1$
			}
			throw e;
		}


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "recover(int flag)" ); //$NON-NLS-1$
		}
		return xidList;
	} // end of recover( int )






	/**
	 * rollback method indicates to the resource that it should
	 * roll back the work associated with a global transaction.
	 * Nothing is done if a disconnect exception has already been thrown
	 * on the PSB.
	 * 
	 * @param xid A globally unique identifier for a DB DRDA work
	 * @throws XAException if the transaction state is invalid, if the server
	 * 	returns a non-OK XA return code, or if the communication with the
	 * 	server fails
	 */
	public void rollback( Xid xid ) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "rollback(Xid xid)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			logger.finer( "xid.globalTransactionId: text[" + //$NON-NLS-1$
					XidUtil.getGlobalTransactionIdText( xid )
					+ "] hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.branchQualifier: text[" + //$NON-NLS-1$
					XidUtil.getBranchQualifierText( xid )
					+ "] hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.formatId: [" + xid.getFormatId() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Like commit, rollback quietly does nothing once the PSB has seen a disconnect.
		if (psb.disconnectExceptionHasBeenThrown())
		{
			// Previous call has dropped connection
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting( getClass().getName(), "rollback(Xid xid)" ); //$NON-NLS-1$
			}
			return;
		}
		int ts = psb.getTranState();
		// Rollback is accepted after end, in TRAN_XA_ENDED, or after prepare, in TRAN_XA_PREPARED.
		// It is refused in TRAN_XA_ACTIVE, while the branch is still active. No Xid length check is
		// made here.
		if (ts != PSBImpl.TRAN_XA_ENDED && ts != PSBImpl.TRAN_XA_PREPARED) {
			String tss = PSBImpl.getTranStateStr(ts);
			Object [] inserts = {"\"" + tss + "\"", //$NON-NLS-1$ //$NON-NLS-2$
					"XA Rollback" //$NON-NLS-1$
			};
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
						"TRAN_PROTO_ERROR", inserts)); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "rollback(Xid)", e );//$NON-NLS-1$
			throw e;
		}
		callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_ = 0;
		try {
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2()
						+ "-> rollback(Xid)" //$NON-NLS-1$
						+ " | xid.globalTransactionId: hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" //$NON-NLS-1$ //$NON-NLS-2$
						+ " | xid.branchQualifier: hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// CAUTION: This is intended for XA only.
			T4Agent t4Agent = con.getT4Agent();
			t4Agent.beginWriteChainOutsideUOW();
			t4Agent.t4ConnectionRequest_.writeXaRollback( con, xid );
			t4Agent.flowOutsideUOW();
			t4Agent.t4ConnectionReply_.readXaRollback( con );
			int xaretval = callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_;
			if (xaretval != XAResource.XA_OK)
			{
				psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
				setDisconnectEventIfNeeded(xaretval);
				XAException e = new XAException(getXAExceptionText(xaretval));
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "rollback(Xid)", e );//$NON-NLS-1$
				throw e;
			}
			// After a rollback the state is always TRAN_OPEN_IDLE, whatever the server answers.
			psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2() + "<- rollback(Xid)" ); //$NON-NLS-1$
			}
		}
		catch ( DrdaException e )
		{
			XAException xaException = new XAException(e.toString());
			xaException.initCause(e);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "rollback(Xid)", e );//$NON-NLS-1$
			}
			throw xaException;
		}
		catch (XAException e)
		{
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "rollback(Xid)", e );//$NON-NLS-1$
			}
			throw e;
		}


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "rollback(Xid xid)" ); //$NON-NLS-1$
		}
	} // end of rollback( Xid )







	/**
	 * The setTransactionTimeout method is not implemented in the Open Database
	 * driver, but the method is required for the XA Resource interface.
	 * The method always returns false.
	 * 
	 * @param seconds expected timeout, see start/end
	 * @return false, the call is not supported
	 * @throws XAException no call back exceptions required
	 */
	public boolean setTransactionTimeout( int seconds ) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "setTransactionTimeout(int seconds)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			logger.finer( "seconds: " + seconds ); //$NON-NLS-1$
		}
		// non-implemented, return false for failure into superior method.


		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "setTransactionTimeout(int seconds)" ); //$NON-NLS-1$
		}
		// Returning false tells the transaction manager the timeout was not set.
		return false;
	} // end of setTransactionTimeout( int )





	/**
	 * start indicates to the resource that it should
	 * begin the work associated with a global transaction.
	 * 
	 * @param xid A globally unique identifier for a DB DRDA work
	 * @param flags indicates the following:
	 * 		join -> client is joining the work, otherwise a new scope
	 * 		resume -> client is resuming the work suspended earlier, otherwise new scope
	 * @throws XAException if the transaction state or the Xid is invalid, if
	 * 	the server returns a non-OK XA return code, or with
	 * 	XAException.XAER_RMFAIL / XAException.XAER_RMERR if the
	 * 	communication with the server fails
	 */
	public void start(Xid xid, int flags) throws XAException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "start(Xid xid, int flags)" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
			logger.finer( "xid.globalTransactionId: text[" + //$NON-NLS-1$
					XidUtil.getGlobalTransactionIdText( xid )
					+ "] hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.branchQualifier: text[" + //$NON-NLS-1$
					XidUtil.getBranchQualifierText( xid )
					+ "] hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			logger.finer( "xid.formatId: [" + xid.getFormatId() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int ts = psb.getTranState();
		// start is accepted only with no transaction in progress, in TRAN_OPEN_IDLE. The state
		// becomes TRAN_XA_ACTIVE only when the server answers XA_OK. Any other answer leaves it at
		// TRAN_OPEN_IDLE.
		if (ts != PSBImpl.TRAN_OPEN_IDLE) {
			String tss = PSBImpl.getTranStateStr(ts);
			Object [] inserts = {"\"" + tss + "\"", //$NON-NLS-1$ //$NON-NLS-2$
					"XA Start" //$NON-NLS-1$
			};
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString(
						"TRAN_PROTO_ERROR", inserts)); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "start(Xid, int)", e );//$NON-NLS-1$
			throw e;
		}
		if (xid.getGlobalTransactionId().length > 64) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString("INVALID_XID_GTID")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "start(Xid, int)", e );//$NON-NLS-1$
			throw e;
		}
		if( xid.getBranchQualifier().length > 64 ) {
			XAException e = new XAException(DrdaMessages.getIMSBundle().getString("INVALID_XID_BQUAL")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "start(Xid, int)", e );//$NON-NLS-1$
			throw e;
		}

		// cache the invocation parameters for this event.
		T4XACallInfo callInfo = callInfoArray_[ con.currXACallInfoOffset_ ];
		callInfo.freeEntry_ = false;
		callInfo.xaFlags_ = flags;
		callInfo.xaInProgress_ = true;
		callInfo.xid_ = xid;
		callInfo.xaResource_ = this;
		callInfo.xaRetVal_ = 0;

		// send the XA Start unit of work request to the Open Database server
		try {
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2()
						+ "-> start(Xid, int)" //$NON-NLS-1$
						+ " | xid.globalTransactionId: hex[" + XidUtil.getGlobalTransactionIdHex( xid ) + "]" //$NON-NLS-1$ //$NON-NLS-2$
						+ " | xid.branchQualifier: hex[" + XidUtil.getBranchQualifierHex( xid ) + "]" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// CAUTION: This is intended for XA only.
			flowXaStart();
			int xaretval = callInfoArray_[ con.currXACallInfoOffset_ ].xaRetVal_;
			if (xaretval != XAResource.XA_OK)
			{
				// A failed start leaves the state at TRAN_OPEN_IDLE. Setting it here keeps the
				// invariant explicit, so a new start can follow.
				psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
				setDisconnectEventIfNeeded(xaretval);
				XAException e = new XAException(getXAExceptionText(xaretval));
				if (logger.isLoggable(Level.FINER)) logger.throwing( getClass().getName(), "start(Xid, int)", e );//$NON-NLS-1$
				throw e;
			}
			psb.setTranState(PSBImpl.TRAN_XA_ACTIVE);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.log( Level.FINEST, Tid.out2() + "<- start(Xid, int)" ); //$NON-NLS-1$
			}
		}
		catch ( DrdaException e )
		{
			int errorCode;
			if (e instanceof DisconnectException) {
				errorCode = XAException.XAER_RMFAIL;
			} else {
				errorCode = XAException.XAER_RMERR;
			}
			XAException xaException = new XAException(errorCode);
			xaException.initCause(e);
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "start(Xid, int)", e );//$NON-NLS-1$
			}
			throw xaException;
		}
		catch (XAException e)
		{
			if (loggerTid.isLoggable( Level.FINEST )) {
				loggerTid.throwing( getClass().getName(), Tid.out2() + "start(Xid, int)", e );//$NON-NLS-1$
			}
			throw e;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "start(Xid xid, int flags)" ); //$NON-NLS-1$
		}
	} // end of start( Xid, int )

	/**
	 * This sends the XA start request and reads its reply. The return code is stored in the
	 * current call info entry rather than returned. The caller must have cached the Xid and flags
	 * in that entry beforehand.
	 */
	protected void flowXaStart() throws DrdaException {
		if (logger.isLoggable( Level.FINER )) {
			logger.entering( getClass().getName(), "flowXaStart()" //$NON-NLS-1$
					+ " hc: " + Integer.toHexString( hashCode() ) //$NON-NLS-1$
					+ " tid: " + Thread.currentThread().getId() ); //$NON-NLS-1$
		}
		T4Agent t4Agent = con.getT4Agent();
		t4Agent.beginWriteChainOutsideUOW();
		t4Agent.t4ConnectionRequest_.writeXaStartUnitOfWork( con );
		t4Agent.flowOutsideUOW();
		t4Agent.t4ConnectionReply_.readXaStartUnitOfWork( con );

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting( getClass().getName(), "flowXaStart()" ); //$NON-NLS-1$
		}
	} // end of flowXaStart()


	/**
	 * Returns without acting for any other code, including XA_OK and the rollback codes. A failure
	 * code that reaches this switch marks the PSB disconnected, so later commit and rollback calls
	 * return at once. The cases fall through on purpose, and the default needs no break.
	 */
	private void setDisconnectEventIfNeeded(int xaretval) {
		switch (xaretval) {
		case XAException.XAER_RMFAIL:
		case XAException.XAER_ASYNC:
		case XAException.XAER_RMERR:
		case XAException.XAER_NOTA:
		case XAException.XAER_INVAL:
		case XAException.XAER_PROTO:
		case XAException.XAER_DUPID:
		case XAException.XAER_OUTSIDE:
			psb.disconnectEvent();
		default:
		}
	}

	/**
	 * This maps an XA return code to the name of its constant for the exception message. An
	 * unknown code, for example 99, becomes the text "99".
	 */
	private String getXAExceptionText(int rc)
	{
		String xaExceptionText;
		switch (rc)
		{
		case XAException.XAER_RMFAIL:
			xaExceptionText = "XAER_RMFAIL";	//$NON-NLS-1$
			break;
		case XAException.XAER_ASYNC:
			xaExceptionText = "XAER_ASYNC";	//$NON-NLS-1$
			break;
		case XAException.XAER_RMERR:
			xaExceptionText = "XAER_RMERR";	//$NON-NLS-1$
			break;
		case XAException.XAER_NOTA:
			xaExceptionText = "XAER_NOTA";	//$NON-NLS-1$
			break;
		case XAException.XAER_INVAL:
			xaExceptionText = "XAER_INVAL";	//$NON-NLS-1$
			break;
		case XAException.XAER_PROTO:
			xaExceptionText = "XAER_PROTO";	//$NON-NLS-1$
			break;
		case XAException.XAER_DUPID:
			xaExceptionText = "XAER_DUPID";	//$NON-NLS-1$
			break;
		case XAException.XAER_OUTSIDE:
			xaExceptionText = "XAER_OUTSIDE";	//$NON-NLS-1$
			break;
		case XAException.XA_RBROLLBACK:
			xaExceptionText = "XA_RBROLLBACK";	//$NON-NLS-1$
			break;
		case XAException.XA_RBCOMMFAIL:
			xaExceptionText = "XA_RBCOMMFAIL";	//$NON-NLS-1$
			break;
		case XAException.XA_RBDEADLOCK:
			xaExceptionText = "XA_RBDEADLOCK";	//$NON-NLS-1$
			break;
		case XAException.XA_RBINTEGRITY:
			xaExceptionText = "XA_RBINTEGRITY";	//$NON-NLS-1$
			break;
		case XAException.XA_RBOTHER:
			xaExceptionText = "XA_RBOTHER";	//$NON-NLS-1$
			break;
		case XAException.XA_RBPROTO:
			xaExceptionText = "XA_RBPROTO";	//$NON-NLS-1$
			break;
		case XAException.XA_RBTIMEOUT:
			xaExceptionText = "XA_RBTIMEOUT";	//$NON-NLS-1$
			break;
		case XAException.XA_RBTRANSIENT:
			xaExceptionText = "XA_RBTRANSIENT";	//$NON-NLS-1$
			break;
		case XAException.XA_NOMIGRATE:
			xaExceptionText = "XA_NOMIGRATE";	//$NON-NLS-1$
			break;
		case XAException.XA_HEURHAZ:
			xaExceptionText = "XA_HEURHAZ";	//$NON-NLS-1$
			break;
		case XAException.XA_HEURCOM:
			xaExceptionText = "XA_HEURCOM";	//$NON-NLS-1$
			break;
		case XAException.XA_HEURRB:
			xaExceptionText = "XA_HEURRB";	//$NON-NLS-1$
			break;
		case XAException.XA_HEURMIX:
			xaExceptionText = "XA_HEURMIX";	//$NON-NLS-1$
			break;
		case XAException.XA_RETRY:
			xaExceptionText = "XA_RETRY";	//$NON-NLS-1$
			break;
		// XA_RDONLY can reach this method only from commit, end, start, rollback or recover, where
		// anything but XA_OK is treated as an error. prepare accepts XA_RDONLY before this method
		// is called.
		case XAException.XA_RDONLY:
			xaExceptionText = "XA_RDONLY";	//$NON-NLS-1$
			break;
		case XAResource.XA_OK:
			xaExceptionText = "XA_OK"; //$NON-NLS-1$
			break;

		default:
			xaExceptionText = Integer.toString(rc);
			break;
		}
		return xaExceptionText;
	}

} // end of T4XAResource
