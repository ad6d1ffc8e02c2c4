package com.ibm.ims.dli;

/**
 * Told by a PSB when its connection to the database server is lost, before the PSB closes its
 * PCBs.
 */
public interface DisconnectEventListener {

    /**
     * Called once for each disconnect of the PSB the listener was added to.
     */
    void disconnectEventOccurred();
}
