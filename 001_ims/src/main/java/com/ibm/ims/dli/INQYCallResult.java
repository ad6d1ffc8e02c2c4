package com.ibm.ims.dli;

import java.util.Vector;

/**
 * The result of an INQY call; which getter applies depends on the subfunction of the call
 * (ENVIRON, PROGRAM, MSGINFO, DBQUERY, FIND).
 */
public interface INQYCallResult extends DLICallResult {

    /**
     * Returns the subfunction the call was made with.
     *
     * @return the subfunction name
     */
    String getSubfunction();

    /**
     * Returns the environment information of an ENVIRON call.
     *
     * @return the environment information
     * @throws DLIException if the output area cannot be decoded
     */
    EnvironInfo getEnvironInfo() throws DLIException;

    /**
     * Returns the program name of a PROGRAM call.
     *
     * @return the program name
     * @throws DLIException if the output area cannot be decoded
     */
    String getProgramName() throws DLIException;

    /**
     * Returns the message information of a MSGINFO call.
     *
     * @return the message information
     * @throws DLIException if the output area cannot be decoded
     */
    MessageInfo getMessageInfo() throws DLIException;

    /**
     * Returns the database PCBs of a DBQUERY or FIND call.
     *
     * @return the database PCBs
     * @throws DLIException if the PCBs cannot be read
     */
    Vector<DBPCB> getDBPCBs() throws DLIException;

    /**
     * Returns the I/O PCB of a call that returns one.
     *
     * @return the I/O PCB
     */
    IOPCB getIOPCB();
}
