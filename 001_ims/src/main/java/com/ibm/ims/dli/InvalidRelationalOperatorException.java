package com.ibm.ims.dli;

/**
 * Raised when a relational operator of a qualification is not one of the SSAList operators.
 */
public class InvalidRelationalOperatorException extends InvalidQualificationException {

    /**
     * Extends InvalidQualificationException, so a catch of that type also handles this error.
     */
    private static final long serialVersionUID = 6352613194817261060L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidRelationalOperatorException(String message) {
        super(message);
    }
}
