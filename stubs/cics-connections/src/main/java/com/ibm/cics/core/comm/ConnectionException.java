// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * Failure to connect or disconnect.
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     */
    public ConnectionException(String message) {
        super(message);
    }

    /**
     * @param cause the cause
     */
    public ConnectionException(Throwable cause) {
        super(cause);
    }

    /**
     * @param message the message
     * @param cause   the cause
     */
    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
