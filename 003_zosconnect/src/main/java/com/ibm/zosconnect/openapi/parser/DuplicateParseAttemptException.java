package com.ibm.zosconnect.openapi.parser;

/**
 * This exception can be thrown by the parse() method of the OpenApiParser
 * interface if the parse() method has previously been called.
 */
public class DuplicateParseAttemptException extends Exception {

    /**
     * Package-private constant that the code shown never reads.
     */
    static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021\n";

    private static final long serialVersionUID = -8807304581332417503L;

    /* ------------------------------------------------------------------------ */
    /* DuplicateParseAttemptException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a message string describing the exception.
     * 
     * @param message String describing the exception.
     */
    public DuplicateParseAttemptException(String message) {
        // The message becomes the detail text returned by getMessage().
        super(message);
    }

    /* ------------------------------------------------------------------------ */
    /* DuplicateParseAttemptException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a message string describing the exception and the throwable
     * cause object.
     * 
     * @param message String describing the exception
     * @param cause Throwable object which may have caused this exception.
     */
    public DuplicateParseAttemptException(String message, Throwable cause) {
        // Keeps the underlying failure so a stack trace shows both this exception and its cause.
        super(message, cause);
    }
}
