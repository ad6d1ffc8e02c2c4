package com.ibm.ims.dli;

/**
 * Raised when a segment name matches more than one segment of the metadata.
 */
public class SegmentAmbiguityException extends DLIException {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible.
     */
    private static final long serialVersionUID = 8195451128218902506L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public SegmentAmbiguityException(String message) {
        super(message);
    }
}
