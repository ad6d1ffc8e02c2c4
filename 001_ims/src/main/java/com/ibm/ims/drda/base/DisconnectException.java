package com.ibm.ims.drda.base;

/**
 * Raised when the socket to the database server is lost or the conversation can no longer go on.
 * The PSB that sees it marks itself disconnected; it has to be opened again before further calls.
 */
public class DisconnectException extends DrdaException {

    /**
     * Handlers that catch DrdaException also catch this subclass, so a catch of
     * DisconnectException must come before one of DrdaException.
     */
    private static final long serialVersionUID = 6151213426095468843L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public DisconnectException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public DisconnectException(String message, Throwable cause) {
        // The cause keeps the socket failure, such as the IOException of a read.
        super(message, cause);
    }

    /**
     * Creates an exception that wraps the given cause.
     *
     * @param cause the exception that caused this one
     */
    public DisconnectException(Throwable cause) {
        super(cause);
    }
}
