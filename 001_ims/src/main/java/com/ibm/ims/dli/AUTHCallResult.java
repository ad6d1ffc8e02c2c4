package com.ibm.ims.dli;

/**
 * The result of an AUTH call: the security exit's return code and feedback, the status code and
 * the user data.
 */
public interface AUTHCallResult extends DLICallResult {

    /**
     * Returns the return code of the security exit.
     *
     * @return the exit return code
     */
    short getExitReturnCode();

    /**
     * Returns the feedback code of the security check.
     *
     * @return the feedback code
     */
    short getFeedback();

    /**
     * Returns the status code of the call.
     *
     * @return the status code
     */
    short getStatusCode();

    /**
     * Returns the user data the security exit passed back.
     *
     * @return the user data
     * @throws DLIException if the data cannot be decoded
     */
    String getUserData() throws DLIException;
}
