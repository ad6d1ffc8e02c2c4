package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallResult;

/**
 * The result of a fast path FLD call: the field status code at offset 8 of the field search argument.
 */
public class FLDCallResultImpl implements DLICallResult {

    /**
     * Null until setAIB is called.
     */
    private AIBImpl aib;

    /**
     * The byte read from offset 8 of the field search argument. It stays 0 until set.
     */
    private byte statusCode;

    /**
     * Returns the AIB of the call.
     *
     * @return the AIB
     */
    public AIB getAIB() {
        return aib;
    }

    /**
     * Sets the AIB of the call.
     *
     * @param aib the AIB
     */
    public void setAIB(AIBImpl aib) {
        this.aib = aib;
    }

    /**
     * Returns the function of the call.
     *
     * @return FLD
     */
    public DLICall.Function getDLICallFunction() {
        // Fixed, because this class only ever holds FLD results.
        return DLICall.Function.FLD;
    }

    /**
     * Sets the field status code.
     *
     * @param statusCode the field status code
     */
    public void setStatusCode(byte statusCode) {
        this.statusCode = statusCode;
    }
}
