package com.ibm.ims.drda.db;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.RowFetchManager;
import com.ibm.ims.drda.base.DisconnectException;

/**
 * Class used to fetch more rows from the server into a path set.
 */
public class T4RowFetchManagerImpl implements RowFetchManager {

    /**
     * The PSB and fetch size are both taken from this PCB on every fetch.
     */
    private T4PCBImpl pcb;

    /**
     * Constructor to save reference to pcb used to fetch rows.
     *
     * @param p pcb used to fetch rows
     */
    public T4RowFetchManagerImpl(T4PCBImpl p) {
        pcb = p;
    }

    /**
     * Asks the server for more resultset rows and adds them to the path set.
     *
     * @param ps - PathSetImpl where resultset rows are added.
     * @return the result reported by the DRDA engine for the retrieve.
     */
    @Override
    public boolean fetchMoreRows(PathSetImpl ps) throws DLIException {
        boolean result = false;
        // The cast assumes the PCB belongs to a T4PSBImpl.
        T4PSBImpl psb = (T4PSBImpl) pcb.getPSB();

        try {
            // Requests up to the PCB's fetch size more rows into ps; a disconnect is recorded on
            // the PSB before rethrowing.
            result= psb.drdaEngine.continueRetrieve(ps, pcb.getFetchSize());
        } catch (DisconnectException e) {
            // A disconnect has occurred. Set values and then re-throw exception.
            psb.disconnectEvent();

            // Re-throw exception
            throw e;
        }

        return result;
    }
}
