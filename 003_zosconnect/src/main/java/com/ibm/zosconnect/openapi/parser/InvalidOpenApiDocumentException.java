package com.ibm.zosconnect.openapi.parser;

/**
 * This exception can be thrown by the parse() method of the OpenApiParser interface if
 * the OpenAPI document is invalid.
 */
public class InvalidOpenApiDocumentException extends Exception {

    /**
     * Package-private constant that the code shown never reads.
     */
    static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021\n";

    private static final long serialVersionUID = -8807304581332417503L;

    /* ------------------------------------------------------------------------ */
    /* InvalidOpenApiDocumentException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a message string describing the exception.
     * 
     * @param message String describing the exception.
     */
    public InvalidOpenApiDocumentException(String message) {
        // The message becomes the detail text returned by getMessage().
        super(message);
    }

    /* ------------------------------------------------------------------------ */
    /* InvalidOpenApiDocumentException : Constructor */
    /* ------------------------------------------------------------------------ */
    /**
     * Constructor. Takes a message string describing the exception and the throwable
     * cause object.
     * 
     * @param message String describing the exception
     * @param cause Throwable object which may have caused this exception.
     */
    public InvalidOpenApiDocumentException(String message, Throwable cause) {
        // Keeps the underlying failure so a stack trace shows both the invalid-document report and
        // its cause.
        super(message, cause);
    }
}
