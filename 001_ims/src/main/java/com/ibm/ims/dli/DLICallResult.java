package com.ibm.ims.dli;

/**
 * The result of a DL/I system service call; each function has its own result type.
 */
public interface DLICallResult {

    /**
     * Returns the AIB of the call, with the return and reason codes IMS set.
     *
     * @return the AIB
     */
    AIB getAIB();

    /**
     * Returns the function of the call this is the result of.
     *
     * @return the function
     */
    DLICall.Function getDLICallFunction();
}
