/*
 * Checked exception that reports a failure with a message and, optionally, a wrapped cause. It
 * extends Exception, so every method that throws it must declare it.
 */
package com.ibm.zosconnect.buildtoolkit.internal;

public class OperationProcessingException extends Exception {

    static final String copyright_notice =
            "Licensed Materials - Property of Acme Ltd 5655-CE3 (c) Copyright Acme Ltd 2016, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Pins the serialization version independently of any later edits to the class.
     */
    private static final long serialVersionUID = -8807304581332417503L;

    public OperationProcessingException(String message) {
        super(message);
    }

    public OperationProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
