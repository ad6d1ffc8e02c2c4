/*
 * Checked exception for logging setup failures; ConverterImpl's constructor and convert declare
 * it, so their callers must catch or rethrow it, unlike errors reported through ConvertStatus.
 */
package com.ibm.zosconnect.converter.exceptions;

/**
 * Exception class for logging errors
 */
public class LoggingSetupException extends Exception {
    static final String copyright_notice = "\n" + "Acme Confidential. " + "PID 5655-CE5. "
            + "Copyright Acme Ltd. 2026\n";
    private static final long serialVersionUID = 1L;

    public LoggingSetupException(final String logMessage) {
        super(logMessage);
    }

    public LoggingSetupException(final String logMessage, final Throwable e) {
        super(logMessage, e);
    }
}
