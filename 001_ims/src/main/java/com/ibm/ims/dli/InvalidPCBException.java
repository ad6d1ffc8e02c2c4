package com.ibm.ims.dli;

/**
 * Raised when a PCB name is not defined in the PSB.
 */
public class InvalidPCBException extends DLIException {

    /**
     * Fixed serialization id; changing it breaks deserializing older instances.
     */
    private static final long serialVersionUID = 8860477054605474943L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidPCBException(String message) {
        super(message);
    }
}
