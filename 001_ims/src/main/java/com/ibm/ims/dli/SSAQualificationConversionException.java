package com.ibm.ims.dli;

/**
 * Raised when the value in a qualification of an SSA cannot be converted to the field's data type.
 */
public class SSAQualificationConversionException extends DLIException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1474423003488192476L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public SSAQualificationConversionException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public SSAQualificationConversionException(String message, Throwable cause) {
        // The cause is kept, so the original conversion failure stays in the stack trace.
        super(message, cause);
    }
}
