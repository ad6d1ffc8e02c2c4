package com.ibm.ims.dli;

/**
 * Raised when the value of a field cannot be converted to or from the requested Java type.
 */
public class FieldConversionException extends DLIException {

    /**
     * Fixed serialization id; altering it stops instances serialized earlier from being read back.
     */
    private static final long serialVersionUID = 1873215139388009850L;

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public FieldConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
