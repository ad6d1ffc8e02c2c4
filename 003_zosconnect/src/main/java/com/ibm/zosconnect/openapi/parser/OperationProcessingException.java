package com.ibm.zosconnect.openapi.parser;

/**
 * This exception can be thrown when the processing of an operation fails.
 */
public class OperationProcessingException extends Exception {

    /**
     * Package-private constant that the code shown never reads.
     */
    static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021\n";

    private static final long serialVersionUID = -8807304581332417503L;

    /* ------------------------------------------------------------------------ */
    /* OperationProcessingException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a message string describing the exception.
     * 
     * @param message String describing the exception
     */
    public OperationProcessingException(String message) {
        // The message becomes the detail text returned by getMessage().
        super(message);
    }

    /* ------------------------------------------------------------------------ */
    /* OperationProcessingException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a message string describing the exception and the
     * throwable cause object.
     * 
     * @param message String describing the exception
     * @param cause Throwable object which caused this exception.
     */
    public OperationProcessingException(String message, Throwable cause) {
        // Keeps the underlying failure so a stack trace shows both the operation failure and its
        // cause.
        super(message, cause);
    }

}
