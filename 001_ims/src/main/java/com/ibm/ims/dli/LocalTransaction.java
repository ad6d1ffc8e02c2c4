package com.ibm.ims.dli;

/**
 * A local unit of work on a PSB's connection, ended by a commit or a rollback.
 */
public interface LocalTransaction {

    /**
     * Commits the work done since the last commit or rollback.
     *
     * @throws DLIException if the commit fails
     */
    public void commit() throws DLIException;

    /**
     * Backs out the work done since the last commit or rollback.
     *
     * @throws DLIException if the rollback fails
     */
    public void rollback() throws DLIException;
}
