package com.ibm.ims.dli;

/**
 * Raised when a command code is not one of the SSAList command code constants.
 */
public class InvalidCommandCodeException extends DLIException {

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 282200270845397397L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidCommandCodeException(String message) {
        super(message);
    }
}
