package com.ibm.ims.dli.tm;

/**
 * A save area, written serialized with a checkpoint (CHKP) and read back by a restart (XRST). The
 * call interface of the region it belongs to is not part of the saved state and is set again
 * after a restart.
 */
public class SaveAreaImpl implements SaveArea {

    /**
     * The fixed value keeps areas saved at a checkpoint readable by restart() while the class
     * shape stays compatible. Changing it makes stored areas fail to deserialize.
     */
    private static final long serialVersionUID = 3060690756865427814L;

    /**
     * Largest serialized save area, in bytes, that a checkpoint passes to IMS.
     */
    private static final int CHECKPOINT_SIZE_LIMIT = 32 * 1024;

    /**
     * This field is not serialized. After restart() reads an area back it stays null until
     * setTMDLICall runs, which restart() calls itself.
     */
    private transient TMDLICall tmDLICall;

    /**
     * Creates an empty save area.
     *
     * @param tmDLICall the call interface of the region
     */
    public SaveAreaImpl(TMDLICall tmDLICall) {
        this.tmDLICall = tmDLICall;
    }

    /**
     * Sets the call interface of the region after the save area was read back.
     *
     * @param tmDLICall the call interface
     */
    public void setTMDLICall(TMDLICall tmDLICall) {
        this.tmDLICall = tmDLICall;
    }

    /**
     * Returns the largest serialized save area a checkpoint accepts.
     *
     * @return the limit in bytes
     */
    public static int getCheckpointSizeLimit() {
        return CHECKPOINT_SIZE_LIMIT;
    }
}
