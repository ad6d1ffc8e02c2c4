package com.ibm.zosconnect.openapi.parser;

/**
 * This exception can be thrown to report that a given property value for the
 * OpenApiParser interface is invalid
 */
public class InvalidPropertyException extends Exception {

    /**
     * Package-private constant that the code shown never reads.
     */
    static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021\n";

    private static final long serialVersionUID = -1072855395838215183L;

    /* ------------------------------------------------------------------------ */
    /* InvalidPropertyException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a reason string to document the exception.
     * 
     * @param reason String describing the cause of the exception.
     */
    public InvalidPropertyException(String reason) {
        // The reason becomes the detail text returned by getMessage().
        super(reason);
    }

    /* ------------------------------------------------------------------------ */
    /* InvalidPropertyException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a throwable cause object.
     * 
     * @param cause Throwable object which caused this exception.
     */
    public InvalidPropertyException(Throwable cause) {
        // With only a cause, Throwable sets the message to the cause's toString() when the cause
        // is not null, and to null otherwise.
        super(cause);
    }

    /* ------------------------------------------------------------------------ */
    /* InvalidPropertyException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a reason string to document the exception and the
     * throwable cause object.
     * 
     * @param reason String describing the cause of the exception.
     * @param cause Throwable object which caused this exception.
     */
    public InvalidPropertyException(String reason, Throwable cause) {
        // Use this form when the reason text and the original failure should both be reported.
        super(reason, cause);
    }
}
