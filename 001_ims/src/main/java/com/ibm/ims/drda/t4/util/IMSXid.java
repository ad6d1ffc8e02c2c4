/*
 * Holds the format id, global transaction id and branch qualifier of an XA branch, and compares it
 * by content with any other Xid, so a branch read back can be matched against one held elsewhere.
 */
package com.ibm.ims.drda.t4.util;

import java.util.Arrays;

import javax.transaction.xa.Xid;

/**
 * Transaction branch id received from the server (in a recover reply).
 */
public class IMSXid implements Xid {

    private final int formatId_;
    private final byte[] globalTransactionId_;
    private final byte[] branchQualifier_;

    /**
     * @param formatId format id
     * @param globalTransactionId global transaction id
     * @param branchQualifier branch qualifier
     */
    public IMSXid(int formatId, byte[] globalTransactionId, byte[] branchQualifier) {
        formatId_ = formatId;
        // The arrays are kept as given, not copied, and the getters hand back these same arrays.
        globalTransactionId_ = globalTransactionId;
        branchQualifier_ = branchQualifier;
    }

    @Override
    public int getFormatId() {
        return formatId_;
    }

    @Override
    public byte[] getGlobalTransactionId() {
        return globalTransactionId_;
    }

    @Override
    public byte[] getBranchQualifier() {
        return branchQualifier_;
    }

    @Override
    public boolean equals(Object o) {
        // Any Xid implementation can be equal to this one, not only IMSXid; a null argument fails
        // the instanceof test and gives false.
        if (!(o instanceof Xid)) {
            return false;
        }
        Xid other = (Xid) o;
        return formatId_ == other.getFormatId()
                && Arrays.equals(globalTransactionId_, other.getGlobalTransactionId())
                && Arrays.equals(branchQualifier_, other.getBranchQualifier());
    }

    @Override
    public int hashCode() {
        // Built from the same three parts as equals, so equal ids hash alike.
        return formatId_ ^ Arrays.hashCode(globalTransactionId_) ^ Arrays.hashCode(branchQualifier_);
    }
}
