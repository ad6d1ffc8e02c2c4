package com.ibm.zosconnect.buildtoolkit;

/**
 * Thrown by a service archive generator plug-in when the artefacts of a service project cannot
 * be generated; the message is already a user-facing text.
 */
public class GenerateSarException extends Exception {

    /**
     * Fixed serial version; the class adds no state beyond the message.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with its message.
     *
     * @param message the user-facing message
     */
    public GenerateSarException(String message) {
        // The message is shown to the user as it stands.
        super(message);
    }
}
