package com.ibm.ims.drda.base;

import com.ibm.ims.dli.DLIException;

/**
 * Raised by the type-4 transport when a DRDA request cannot be built, sent or answered, or when the
 * server answers a request with an error reply.
 */
public class DrdaException extends DLIException {

    /**
     * As a DLIException, transport failures reach the same handlers as other DL/I errors, unless a
     * handler catches DrdaException first.
     */
    private static final long serialVersionUID = -2466302284735937436L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public DrdaException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public DrdaException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates an exception that wraps the given cause.
     *
     * @param cause the exception that caused this one
     */
    public DrdaException(Throwable cause) {
        super(cause);
    }
}
