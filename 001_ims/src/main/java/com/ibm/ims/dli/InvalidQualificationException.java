package com.ibm.ims.dli;

/**
 * Raised when a qualification statement of an SSA is not valid for its field.
 */
public class InvalidQualificationException extends DLIException {

    private static final long serialVersionUID = 1493369582934968079L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidQualificationException(String message) {
        // The boolean and relational operator exceptions extend this class, so catching this type
        // covers them too.
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public InvalidQualificationException(String message, Throwable cause) {
        super(message, cause);
    }
}
