package com.ibm.ims.drda.t4;

import javax.transaction.xa.Xid;

/**
 * State of one XA call on a connection: the transaction branch, the flags passed, the value the
 * server returned and the transport the call goes over.
 */
public class T4XACallInfo {

    /** Transaction branch of the call. */
    Xid xid_;
    /** XA flags of the call. */
    int xaFlags_;
    /** Value the server returned (XARETVAL). */
    int xaRetVal_;
    /** Resource the call belongs to. */
    T4XAResource xaResource_;
    /** Whether this entry is the connection's current one. */
    boolean currConnection_;
    /** Whether this entry is free for a new call. */
    boolean freeEntry_ = true;
    /** Whether the entry stands for a secondary connection. */
    boolean secondaryConn_;
    /** Whether an XA transaction is in progress. */
    boolean xaInProgress_;
    /** Transport of the call's connection. */
    T4TransportObject transportObject_;
    /** Whether the transport is open. */
    boolean transportObjectActive_;
    /** Connection of the call. */
    T4Connection actualConn_;
    /** Whether the branch did only reads (prepare answered XA_RDONLY). */
    private boolean readOnlyTransaction_;

    /**
     * Creates the state of an XA call.
     *
     * @param xid transaction branch
     * @param flags XA flags
     * @param retVal value returned so far
     * @param xares resource the call belongs to
     * @param actualConn connection of the call
     */
    public T4XACallInfo(Xid xid, int flags, int retVal, T4XAResource xares, T4Connection actualConn) {
        // Leaves freeEntry_ true, the other flags false and transportObject_ null. A new entry
        // therefore counts as free until freeEntry_ is cleared.
        xid_ = xid;
        xaFlags_ = flags;
        xaRetVal_ = retVal;
        xaResource_ = xares;
        actualConn_ = actualConn;
    }

    /**
     * Records whether the branch did only reads.
     *
     * @param readOnly true when prepare answered XA_RDONLY
     */
    public void setReadOnlyTransactionFlag(boolean readOnly) {
        // Overwrites any earlier value. The flag is private and changes only through this setter.
        readOnlyTransaction_ = readOnly;
    }
}
