package com.ibm.ims.drda.db;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.LocalTransaction;

/**
 * Local transaction of a type-4 PSB: commit and rollback flow over the PSB's connection.
 */
public class T4LocalTransactionImpl implements LocalTransaction {

    private final T4PSBImpl psb;

    /**
     * @param psb the PSB whose connection the unit of work runs on
     */
    public T4LocalTransactionImpl(T4PSBImpl psb) {
        this.psb = psb;
    }

    @Override
    public void commit() throws DLIException {
        // This class keeps no state of its own: commit and rollback end whatever unit of work the
        // PSB's connection holds at the time of the call.
        psb.commit();
    }

    @Override
    public void rollback() throws DLIException {
        psb.rollback();
    }
}
