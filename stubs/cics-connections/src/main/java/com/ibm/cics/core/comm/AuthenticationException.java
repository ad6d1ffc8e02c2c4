// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * The host refused the credentials.
 */
public class AuthenticationException extends ConnectionException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     */
    public AuthenticationException(String message) {
        super(message);
    }
}
