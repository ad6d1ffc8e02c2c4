/*
 * Defines a checked exception for an API that fails to load. Its four constructors pass straight
 * to ZosConnectUIException, so it keeps that class's defaults: getExternalException returns the
 * exception itself, the connectivity, security and unexpected-response checks report false, and
 * the HTTP accessors give an empty reason phrase and body with status code 0.
 */
package com.ibm.zosconnect.ui.common.exceptions;

/**
 ***********************************************************************************************************************
 * Exception for when a ZosConnect Api fails to load
 * 
 ***********************************************************************************************************************
 */
public class ZosConnectApiLoadException extends ZosConnectUIException {
    
    public static final String COPYRIGHT            = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - " +
                                                    "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Fixed serial version for the Serializable contract inherited from Throwable; changing it
     * makes serialized copies written with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 
     */
    public ZosConnectApiLoadException() {
        super();
    }
    
    /**
     *
     */
    public ZosConnectApiLoadException(
                                    String message,
                                    Throwable cause) {
        super(message, cause);
    }
    
    /**
     *
     */
    public ZosConnectApiLoadException(
                                    String message) {
        super(message);
    }
    
    /**
     *
     */
    public ZosConnectApiLoadException(
                                    Throwable cause) {
        super(cause);
    }
    
}
