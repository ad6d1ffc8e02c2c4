/*
 * Checked exception for parser failures, with a message and optionally the underlying cause, so
 * callers must handle them explicitly.
 */
package com.ibm.zosconnect.openapi.parser.internal;

/**
 * A general exception for the parser
 */
public class CicsAssistantException extends Exception {

    static final String copyright_notice =
            "\nAcme Confidential."
            + " PID 5655-CE5. Copyright Acme Corp. 2021\n";
    
    private static final long serialVersionUID = -426608610802682145L;

    public CicsAssistantException(String message) {
        super(message);
    }

    /**
     * Keeps the original throwable as the cause, so its stack trace survives when the failure is
     * rethrown.
     */
    public CicsAssistantException(String message, Throwable cause) {
        super(message, cause);
    }

}
