package com.ibm.ims.dli;

/**
 * Raised when a field name is not defined in the segment it is looked up in.
 */
public class FieldNotFoundException extends DLIException {

    private static final long serialVersionUID = 4438096881719020483L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public FieldNotFoundException(String message) {
        // Use this form when no other exception caused the failed lookup.
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public FieldNotFoundException(String message, Throwable cause) {
        // Use this form when the lookup failed because of another exception, so that exception is
        // kept as the cause.
        super(message, cause);
    }
}
