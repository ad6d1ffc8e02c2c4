/*
 * Stand-in for com.ibm.jzos.ZFileException (z/OS data-set access library), which is not available
 * off the host. Written from its callers only.
 */
package com.ibm.jzos;

import java.io.IOException;

/**
 * Signals that a data set or member could not be opened, read, written or removed.
 */
public class ZFileException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what went wrong
     * @param fileName the data-set name the operation was on
     */
    public ZFileException(String message, String fileName) {
        super(message + ": " + fileName);
    }
}
