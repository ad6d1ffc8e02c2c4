package com.ibm.ims.xmldb;

/**
 * The XML database URI of a view names no known database.
 */
public class URINotFoundException extends XMLDBException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message the reason
     */
    public URINotFoundException(String message) {
        // Only a message; no underlying error is chained as cause.
        super(message);
    }
}
