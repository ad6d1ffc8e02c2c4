package com.ibm.ims.drda.t4;

/**
 * Log writer of a type-4 connection. The driver makes one unless its logger is turned off and
 * hands it to the connection's agent; the tracing itself goes through java.util.logging.
 */
public class T4LogWriter {

    /**
     * Creates a log writer on the driver's logger.
     */
    public T4LogWriter() {
    }
}
