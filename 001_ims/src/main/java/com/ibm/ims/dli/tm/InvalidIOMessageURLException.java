package com.ibm.ims.dli.tm;

/**
 * Raised when the message class named for an IOMessage cannot be loaded or is not a message class.
 */
public class InvalidIOMessageURLException extends TMException {

    /**
     * Kept fixed so serialized instances stay compatible while the class's serialized form does
     * not change.
     */
    private static final long serialVersionUID = 2920246315113778709L;

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public InvalidIOMessageURLException(String message, Throwable cause) {
        super(message, cause);
    }
}
