package com.ibm.ims.dli;

/**
 * Raised when an SSA cannot be turned into the bytes sent with a DL/I call.
 */
public class SSAConversionException extends DLIException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = 4484740608681344464L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public SSAConversionException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public SSAConversionException(String message, Throwable cause) {
        // The cause is kept, so the original failure stays visible in the chained stack trace.
        super(message, cause);
    }
}
