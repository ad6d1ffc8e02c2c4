package com.ibm.zosconnect;

/**
 * Thrown when the caller of a request is not authorized or not authenticated.
 */
public class AuthorizationException extends Exception {

    /**
     * Fixed serial version; change it only when the serialized form changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param msg the reason
     */
    public AuthorizationException(String msg) {
        super(msg);
    }
}
