package com.ibm.ims.dli;

/**
 * Operations on a GSAM PCB: open starts the session and close ends it.
 */
public interface GSAMPCB {

    /**
     * Initiate a DL/I GSAM session
     * 
     */
    public void open();

    /**
     * Terminate the current DL/I GSAM session
     * 
     */
    public void close();

    /**
     * GU - Issues a DLI Get Unique call
     * 
     * @return throws a DLIException if the call failed
     */
    public Path getUnique( RSA bo ) throws DLIException;

    /**
     * GSAM issues DLI Get Next call
     * 
     * @return throws a DLIException if the call failed
     */
    public Path getNext() throws DLIException;

    /**
     * Issues a DLI Insert call
     * 
     * @return throws a DLIException if the call failed
     */
    public RSA insert( Path path ) throws DLIException;

    /**
     * The associated application interface block
     * 
     * @return The associated AIB
     */
    public AIB getAIB();

    /**
     * Get a default path for insert
     * 
     * @return a Path that can be used in insert
     */
    public Path getPathForInsert();
}
