package com.ibm.zosconnect.converter.exceptions;

/**
 * Exception class for all z/OS Connect EE API converter exceptions
 */
public class ConverterException extends Exception {
    static final String copyright_notice = "\n" + "Acme Confidential. " + "PID 5655-CE5. "
            + "Copyright Acme Ltd. 2026\n";
    private static final long serialVersionUID = 1L;
    /**
     * Null until a caller sets it; nothing in this class fills it in on construction.
     */
    private String fileNameCausingException = null;// attribute to identify the file name which caused the exception

    public ConverterException(final String logMessage) {
        super(logMessage);
    }

    public ConverterException(final String logMessage, final Throwable e) {
        super(logMessage, e);
    }

    /*
     * Method to set the file in which exception is thrown
     */
    public void setFileNameCausingException(final String fileName) {
        // The name is stored as given, with no check for null or empty.
        this.fileNameCausingException = fileName;
    }

    /*
     * Method to get the file name causing exception
     */
    public String getFileNameCausingException() {
        return this.fileNameCausingException;
    }
}
