package com.ibm.ims.dli;

import java.io.PrintWriter;

/**
 * A PSB: allocate before open and use of the PCBs, close and deallocate afterwards. The trace
 * constants order from FINE (500) down to OFF (0).
 */
public interface PSB {

    /**
     * A higher value means a coarser level; ALL (1) and OFF (0) sit at the bottom.
     */
    public final static int FINE = 500;
    public final static int FINER = 400;
    public final static int FINEST = 300;
    public final static int ALL = 1;
    public final static int OFF = 0;
    
    /**
     * Get access to a program communication block in the PSB
     * @param name is the case sensitive PCB name
     * @return a PCB
     * @throws DLIException throws a generic exception
     */
	public abstract PCB getPCB( String name ) throws DLIException;
	
	 /**
     * Get access to a GSAM program communication block in the PSB
     * @param name is the case sensitive PCB name
     * @return a GSAMPCB
     * @throws DLIException throws a generic exception
     */
	public abstract GSAMPCB getGSAMPCB( String name ) throws DLIException;
	
	/**
     * Get access to a IO program communication block in the PSB
     * @return a PCB
     * @throws DLIException throws a generic exception
     */
    public abstract PCB getIOPCB() throws DLIException;
    
    /**
     * Return the name of the IMS subsystem connected to
     * @return The name of the IMS subsystem connected to
     */
    public abstract String getIMSName();
    
    /**
     * Allocate IMS resources associated with the PSB for z/OS or region
     * for non-z/OS platforms.
     * @throws DLIException throws a generic exception
     */
    public abstract void allocate() throws DLIException;
    
    /**
     * De-allocate the IMS resources associated with the PSB for z/OS or region
     * for non-z/OS platforms
     * @throws DLIException throws a generic exception
     */
    public abstract void deallocate() throws DLIException;
    
    /**
     * "Close" this PSB and subsequent  access can be disabled.
     * @throws DLIException throws a generic exception
     */
    public abstract void close() throws DLIException;
	
	 /**
     * "Open" this PSB and its' PCBs are now available.
     * @throws DLIException throws a generic exception
     */
    public abstract void open() throws DLIException;
    
    /**
     * Is this PSB currently allocated?
     * @return true for allocated; false otherwise
     */
    public abstract boolean isAllocated();
    
    /**
     * Is this PSB currently open?
     * @return true if this PSB is open; false otherwise
     */
    public abstract boolean isOpen();
    
    /**
     * Enable/disable logging
     * @param out a <code>PrintWriter</code>
     */
    public void setLogWriter( PrintWriter out);
    
    /**
     * Set the tracing level
     * @param level a observable level
     */
    public void setLogWriterTraceLevel(int level);
	
    /**
     * Commit and rollback can throw NotSupportedException where the connection type cannot do
     * them.
     */
    public void commit() throws DLIException, NotSupportedException;
    
    public void rollback() throws DLIException, NotSupportedException;

    /**
     * Builds a DL/I call for the IMS region, either from properties or from a function code.
     */
    public DLICall prepareIMSRegionDLICall(DLICallProperty  prop)throws DLIException;

    public DLICall prepareIMSRegionDLICall(DLICall.Function call) throws DLIException;
    
    /**
     * Creates a struct or an array value for a database type named in the metadata.
     */
    public DBStruct createStruct(String DBTypeName) throws DLIException;
    
    public DBArray createArrayOf(String DBTypeName) throws DLIException;

}
