package com.ibm.ims.dli;

import java.util.Vector;

/**
 * Result of an INIT call; it adds access to the database PCBs of the PSB.
 */
public interface INITCallResult extends DLICallResult {
    
    /**
     * Returns the DBPCBS.
     * @return A Vector containing all of thePCBS for this PSB
     */
    public Vector<DBPCB> getDBPCBs();
}
