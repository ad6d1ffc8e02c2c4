package com.ibm.zosconnect.buildtoolkit;

/**
 * Thrown by {@link AARGenerator} when an API archive cannot be built from an API project; the
 * message is already a user-facing text.
 */
public class GenerateAarException extends Exception {

    /**
     * Fixed serial version; the class adds no state beyond the message.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with its message.
     *
     * @param message the user-facing message
     */
    public GenerateAarException(String message) {
        // The message is shown to the user as it stands.
        super(message);
    }
}
