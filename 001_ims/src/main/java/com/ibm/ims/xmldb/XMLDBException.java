package com.ibm.ims.xmldb;

import com.ibm.ims.dli.DLIException;

/**
 * An error of the XML database layer: the XML view of a PCB could not be built, read or written.
 */
public class XMLDBException extends DLIException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message the reason
     */
    public XMLDBException(String message) {
        // Message only; the cause stays unset.
        super(message);
    }

    /**
     * Creates the exception with its cause.
     *
     * @param message the reason
     * @param cause the underlying error
     */
    public XMLDBException(String message, Throwable cause) {
        // Use this form when wrapping another error, so the cause stays on the chain for
        // DLIException handlers.
        super(message, cause);
    }
}
