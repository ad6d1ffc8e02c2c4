package com.ibm.ims.dli;

/**
 * Raised when the PSB implementation for the connection cannot be loaded or created.
 */
public class PSBCreationException extends DLIException {

    /**
     * Fixed serialization id; changing it breaks deserializing older instances.
     */
    private static final long serialVersionUID = 2018329025443324750L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public PSBCreationException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public PSBCreationException(String message, Throwable cause) {
        // Keeps the error from loading or creating the PSB implementation as the cause.
        super(message, cause);
    }
}
