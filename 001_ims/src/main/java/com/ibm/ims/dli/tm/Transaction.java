package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;

/**
 * The unit of work of a message-processing application: commit, rollback, checkpoint and restart
 * with a save area, and abend.
 */
public interface Transaction {

    /**
     * Commit.
     */
    void commit() throws DLIException;

    /**
     * Rollback.
     */
    void rollback() throws DLIException;

    /**
     * Returns the aib.
     */
    AIBImpl getAIB();

    /**
     * Checkpoint.
     */
    void checkpoint() throws DLIException;

    /**
     * Checkpoint.
     */
    void checkpoint(SaveArea saveArea) throws DLIException;

    /**
     * Restart.
     */
    SaveArea restart() throws DLIException;

    /**
     * Returns the save area.
     */
    SaveArea getSaveArea();

    /**
     * abend() issues ROLL and ignores both the returned PCB and the AIB result; setup failures
     * surface as RuntimeException because the method declares no checked exception.
     */
    void abend();
}
