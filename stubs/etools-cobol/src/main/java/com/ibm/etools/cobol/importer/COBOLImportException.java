/* Stand-in for the error of the COBOL copybook importer (com.ibm.etools.cobol.importer), which is
 * not available. Written from its callers only.
 */
package com.ibm.etools.cobol.importer;

/**
 * A copybook could not be read: its text has errors.
 */
public class COBOLImportException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the parser's error messages
     */
    public COBOLImportException(String message) {
        super(message);
    }
}
