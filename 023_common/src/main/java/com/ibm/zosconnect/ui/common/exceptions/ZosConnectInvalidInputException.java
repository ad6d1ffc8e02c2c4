package com.ibm.zosconnect.ui.common.exceptions;

/**
 * A value typed into a field of a wizard page or editor is not valid; the message says why and is
 * shown next to the field.
 */
public class ZosConnectInvalidInputException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the reason, shown to the user
     */
    public ZosConnectInvalidInputException(String message) {
        // The message is the only state kept, and it is the text shown to the user.
        super(message);
    }
}
