package com.ibm.zosconnect.ui.common.exceptions;

/**
 * Thrown by an XSD visitor that has found what it looks for: the walker ends the walk quietly.
 */
public class ZosConnectStopWalkException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Stops the walk.
     */
    public ZosConnectStopWalkException() {
        // There is no message or cause: the exception only signals that the walk is finished.
        super();
    }
}
