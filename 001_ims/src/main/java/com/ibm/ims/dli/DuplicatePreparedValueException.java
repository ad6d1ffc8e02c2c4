package com.ibm.ims.dli;

/**
 * Raised when a prepared value is added under a name that is already in use.
 */
public class DuplicatePreparedValueException extends DLIException {

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1910757330167507147L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public DuplicatePreparedValueException(String message) {
        super(message);
    }
}
