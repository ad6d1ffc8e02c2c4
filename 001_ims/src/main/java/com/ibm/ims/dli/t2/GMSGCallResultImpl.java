package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallResult;

/**
 * The result of a GMSG call: the message an automated operator application received.
 */
public class GMSGCallResultImpl implements DLICallResult {

    private AIBImpl aib;

    /**
     * Null until setMessage is called.
     */
    private String message;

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
     * @return GMSG
     */
    public DLICall.Function getDLICallFunction() {
        // Fixed, because this class only ever holds GMSG results.
        return DLICall.Function.GMSG;
    }

    /**
     * Sets the message text.
     *
     * @param message the message text
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
