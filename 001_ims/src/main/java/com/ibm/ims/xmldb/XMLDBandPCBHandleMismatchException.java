package com.ibm.ims.xmldb;

/**
 * The PCB handle given for an XML view is not the PCB that the view's metadata names.
 */
public class XMLDBandPCBHandleMismatchException extends XMLDBException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message the reason
     */
    public XMLDBandPCBHandleMismatchException(String message) {
        // Caught by any handler of XMLDBException or DLIException; carries a message only.
        super(message);
    }
}
