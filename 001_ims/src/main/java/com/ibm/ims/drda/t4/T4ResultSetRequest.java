package com.ibm.ims.drda.t4;

/**
 * Request builder for result-set (query) flows; the query commands themselves are written by
 * {@link T4DLICallRequest}, which this class extends.
 */
public class T4ResultSetRequest extends T4DLICallRequest {

    /**
     * @param t4Agent agent that sends the request
     * @param ccsidManager manager converting strings for the server
     */
    T4ResultSetRequest(T4Agent t4Agent, CcsidManager ccsidManager) {
        // Adds no state of its own; both arguments pass unchanged to the parent.
        super(t4Agent, ccsidManager);
    }
}
