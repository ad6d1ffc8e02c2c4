package com.ibm.ims.dli;

/**
 * Raised when a boolean operator joining qualifications is not one of the SSAList operators.
 */
public class InvalidBooleanOperatorException extends InvalidQualificationException {

    private static final long serialVersionUID = 2028842050431357237L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidBooleanOperatorException(String message) {
        // A subclass of InvalidQualificationException, so handlers of that type also catch this
        // one.
        super(message);
    }
}
