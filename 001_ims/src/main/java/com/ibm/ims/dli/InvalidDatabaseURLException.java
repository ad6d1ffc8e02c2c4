package com.ibm.ims.dli;

/**
 * Raised when the metadata URL of a connection (class://, xml:// or a catalog name) cannot be loaded.
 */
public class InvalidDatabaseURLException extends DLIException {

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 678904055947063714L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidDatabaseURLException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public InvalidDatabaseURLException(String message, Throwable cause) {
        // Keeps the error that made loading the metadata URL fail as the cause.
        super(message, cause);
    }
}
