package com.ibm.ims.dli;

/**
 * Raised when an SSAList has no SSA for the segment name or level asked for.
 */
public class SSANotFoundInListException extends DLIException {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible.
     */
    private static final long serialVersionUID = 2588442444443094454L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public SSANotFoundInListException(String message) {
        super(message);
    }
}
