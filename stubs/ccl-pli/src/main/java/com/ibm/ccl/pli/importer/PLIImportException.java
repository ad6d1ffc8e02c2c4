/* Stand-in for the error of the PL-I include importer (com.ibm.ccl.pli.importer), which is not
 * available. Written from its callers only.
 */
package com.ibm.ccl.pli.importer;

/**
 * An include could not be read: its declarations have errors.
 */
public class PLIImportException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the error messages
     */
    public PLIImportException(String message) {
        super(message);
    }
}
