/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

/**
 * The user may not read a data set.
 */
public class PermissionDeniedException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     */
    public PermissionDeniedException(String message) {
        super(message);
    }
}
