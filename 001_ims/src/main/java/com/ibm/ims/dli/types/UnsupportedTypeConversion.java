package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIException;

/**
 * Raised when a converter is asked to read or write a Java type that its data type does not map
 * to, for example a Date from a packed decimal field.
 */
public class UnsupportedTypeConversion extends DLIException {

    /**
     * Part of the serialized form; an instance written with another value fails to deserialize.
     */
    private static final long serialVersionUID = 3049572213920911852L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public UnsupportedTypeConversion(String message) {
        // As a DLIException, it reaches any handler that catches DLIException around a converter
        // call.
        super(message);
    }
}
