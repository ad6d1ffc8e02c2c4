package com.ibm.ims.dli;

/**
 * A warning reported on a Path, for example a value truncated on conversion. Warnings of one
 * Path are chained in the order they were reported.
 */
public class DLIWarning extends com.ibm.ims.base.DLIWarning {

    /**
     * Kept fixed so serialized warnings stay readable; changing it breaks deserializing older
     * instances.
     */
    private static final long serialVersionUID = 5480329985114467082L;

    /**
     * Creates a warning with the given message.
     *
     * @param message the warning message
     */
    public DLIWarning(String message) {
        super(message);
    }

    /**
     * Returns the next warning of the chain.
     *
     * @return the next warning, or null at the end of the chain
     */
    public DLIWarning getNextWarning() {
        // The cast assumes every warning in the chain is of this class; any other kind throws
        // ClassCastException.
        return (DLIWarning) super.getNextWarning();
    }
}
