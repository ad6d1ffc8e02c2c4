package com.ibm.ims.db.spi;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The XA resource a managed connection hands to a transaction manager: the PSB's XA resource,
 * under the adapter's own class so that two such resources compare by the database they
 * reach.
 */
public class XAResourceImpl implements XAResource {

    /**
     * Every method except isSameRM forwards to this resource unchanged. Results and XAExceptions
     * pass straight through.
     */
    private final XAResource xaResource;

    /**
     * Wraps the XA resource of a PSB.
     *
     * @param xaResource the PSB's XA resource
     */
    public XAResourceImpl(XAResource xaResource) {
        // No null check is made here, so a null resource fails with a NullPointerException only at
        // the first XA call.
        this.xaResource = xaResource;
    }

    /** Commits the transaction branch. Passed to the PSB's resource. */
    public void commit(Xid xid, boolean onePhase) throws XAException {
        xaResource.commit(xid, onePhase);
    }

    /** Ends the work of the branch. Passed to the PSB's resource. */
    public void end(Xid xid, int flags) throws XAException {
        xaResource.end(xid, flags);
    }

    /** Forgets a heuristically completed branch. Passed to the PSB's resource. */
    public void forget(Xid xid) throws XAException {
        xaResource.forget(xid);
    }

    /** Returns the transaction timeout. Passed to the PSB's resource. */
    public int getTransactionTimeout() throws XAException {
        return xaResource.getTransactionTimeout();
    }

    /**
     * Compares with another resource, looking through this adapter's wrapper.
     *
     * @param other the other resource
     * @return true when both reach the same resource manager
     */
    public boolean isSameRM(XAResource other) throws XAException {
        // The inner resource goes to the PSB's isSameRM, so two wrappers compare by the resources
        // they hold, not by this wrapper class. A null other is passed on as null, because
        // instanceof is false for null.
        XAResource otherResource = other instanceof XAResourceImpl ? ((XAResourceImpl) other).xaResource : other;
        return xaResource.isSameRM(otherResource);
    }

    /** Prepares the branch for commit. Passed to the PSB's resource. */
    public int prepare(Xid xid) throws XAException {
        return xaResource.prepare(xid);
    }

    /** Lists the prepared branches. Passed to the PSB's resource. */
    public Xid[] recover(int flag) throws XAException {
        return xaResource.recover(flag);
    }

    /** Rolls the branch back. Passed to the PSB's resource. */
    public void rollback(Xid xid) throws XAException {
        xaResource.rollback(xid);
    }

    /** Sets the transaction timeout. Passed to the PSB's resource. */
    public boolean setTransactionTimeout(int seconds) throws XAException {
        return xaResource.setTransactionTimeout(seconds);
    }

    /** Starts work on behalf of a branch. Passed to the PSB's resource. */
    public void start(Xid xid, int flags) throws XAException {
        xaResource.start(xid, flags);
    }
}
