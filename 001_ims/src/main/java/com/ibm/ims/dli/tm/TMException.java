package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

/**
 * Raised by the transaction manager API: message queue calls, message field conversion,
 * checkpoint and restart.
 */
public class TMException extends DLIException {

    /**
     * The fixed value keeps serialized instances compatible across builds that keep the class
     * shape.
     */
    private static final long serialVersionUID = 8432546196203820390L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public TMException(String message) {
        super(message);
    }

    /**
     * Creates an exception that wraps the given cause.
     *
     * @param cause the exception that caused this one
     */
    public TMException(Throwable cause) {
        // restart() uses this form for IOException and ClassNotFoundException raised while reading
        // the save area.
        super(cause);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public TMException(String message, Throwable cause) {
        super(message, cause);
    }
}
