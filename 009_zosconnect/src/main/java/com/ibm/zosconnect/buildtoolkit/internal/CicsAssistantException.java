/*
 * Checked exception that carries a message and, through the second constructor, an optional
 * underlying cause. Because it extends Exception, callers must catch it or declare it.
 */
package com.ibm.zosconnect.buildtoolkit.internal;

public class CicsAssistantException extends Exception {

    static final String copyright_notice =
            "Licensed Materials - Property of Acme Ltd 5655-CE3 (c) Copyright Acme Ltd 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Fixes the serialized form's version so that instances can be deserialized as long as this
     * value stays unchanged.
     */
    private static final long serialVersionUID = -426608610802682145L;

    public CicsAssistantException(String message) {
        super(message);
    }

    public CicsAssistantException(String message, Throwable cause) {
        super(message, cause);
    }
}
