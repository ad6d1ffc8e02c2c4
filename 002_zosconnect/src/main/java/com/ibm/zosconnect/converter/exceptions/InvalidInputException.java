package com.ibm.zosconnect.converter.exceptions;

/**
 * Thrown when the input path given to the converter is not a folder or archive it can convert.
 */
public class InvalidInputException extends ConverterException {

    private static final long serialVersionUID = 1L;

    /**
     * @param logMessage the message describing the invalid input
     */
    public InvalidInputException(final String logMessage) {
        // No cause is kept. Use the two-argument form when wrapping another failure.
        super(logMessage);
    }

    /**
     * @param logMessage the message describing the invalid input
     * @param e          the failure that made the input unusable
     */
    public InvalidInputException(final String logMessage, final Throwable e) {
        // The cause is kept so its stack trace is reported with this one.
        super(logMessage, e);
    }
}
