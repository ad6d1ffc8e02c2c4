package com.ibm.ims.dli;

/**
 * Raised when a lock class is not a letter from A to J.
 */
public class InvalidLockClassException extends DLIException {

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 6042363698997734723L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidLockClassException(String message) {
        super(message);
    }
}
