package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIException;

/**
 * Raised when bytes cannot be turned into a value of the field's data type or a value cannot be
 * written into a field, for example a bad sign nibble, a value that does not fit or a bad picture
 * string.
 */
public class ConversionException extends DLIException {

    /**
     * Kept fixed so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = -2384939046618620457L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public ConversionException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public ConversionException(String message, Throwable cause) {
        // Use this constructor when wrapping a lower-level failure, so the original exception
        // travels with the conversion error.
        super(message, cause);
    }
}
