package com.ibm.ims.dli;

/**
 * Raised when no hierarchic path leads from one segment to another in the metadata of the PCB.
 */
public class NoPathFoundException extends DLIException {

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 3184076711948723187L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public NoPathFoundException(String message) {
        super(message);
    }
}
