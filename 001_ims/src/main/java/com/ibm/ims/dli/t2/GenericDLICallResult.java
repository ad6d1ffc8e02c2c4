package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallResult;

/**
 * The result of a system service call that returns nothing but its AIB (for example SETS, SETU,
 * LOG, DEQ, RLSE).
 */
public class GenericDLICallResult implements DLICallResult {

    /**
     * Not final, so setDLICallFunction can relabel the result. The AIB stays the one given at
     * creation.
     */
    private DLICall.Function function;

    private final AIB aib;

    /**
     * Creates the result of a call.
     *
     * @param function the function of the call
     * @param aib the AIB of the call
     */
    public GenericDLICallResult(DLICall.Function function, AIB aib) {
        this.function = function;
        this.aib = aib;
    }

    /**
     * Returns the AIB of the call.
     *
     * @return the AIB
     */
    public AIB getAIB() {
        return aib;
    }

    /**
     * Returns the function of the call.
     *
     * @return the function
     */
    public DLICall.Function getDLICallFunction() {
        return function;
    }

    /**
     * Sets the function of the call.
     *
     * @param function the function
     */
    public void setDLICallFunction(DLICall.Function function) {
        // Only the label of the result changes; the AIB is untouched.
        this.function = function;
    }
}
