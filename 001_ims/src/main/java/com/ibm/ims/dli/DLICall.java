package com.ibm.ims.dli;

/**
 * A DL/I system service call prepared by a PSB for the IMS region it runs in (for example INIT,
 * INQY, AUTH or a log write), run with {@link #execute()}.
 */
public interface DLICall {

    /**
     * The DL/I system service functions that can be prepared.
     */
    public enum Function {
        /** Authorization check. */
        AUTH,
        /** Dequeue. */
        DEQ,
        /** Fast path field call. */
        FLD,
        /** Get message (AO application). */
        GMSG,
        /** Issue command (AO application). */
        ICMD,
        /** Initialize: status code handling of the application. */
        INIT,
        /** Inquiry about the environment, a database or a program. */
        INQY,
        /** Write a log record. */
        LOG,
        /** Retrieve command response (AO application). */
        RCMD,
        /** Release locks. */
        RLSE,
        /** Roll back and end the program. */
        ROLL,
        /** Roll back to a savepoint. */
        ROLS,
        /** Set a backout point. */
        SETS,
        /** Set an unconditional backout point. */
        SETU,
        /** Database statistics. */
        STAT
    }

    /**
     * Runs the call.
     *
     * @return the result of the call, or null for calls that return none
     * @throws DLIException if the call fails
     */
    DLICallResult execute() throws DLIException;
}
