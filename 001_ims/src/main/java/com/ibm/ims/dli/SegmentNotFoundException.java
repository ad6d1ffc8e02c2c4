package com.ibm.ims.dli;

/**
 * Raised when a segment name is not defined in the metadata of the PCB.
 */
public class SegmentNotFoundException extends DLIException {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible.
     */
    private static final long serialVersionUID = 5408536233525097363L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public SegmentNotFoundException(String message) {
        super(message);
    }
}
