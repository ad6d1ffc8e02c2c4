package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallResult;

/**
 * The result of an RCMD call: the next response segment of the last command issued.
 */
public class RCMDCallResultImpl implements DLICallResult {

    /**
     * Kept as the implementation type so the setter takes an AIBImpl while getAIB hands it out
     * only as an AIB.
     */
    private AIBImpl aib;

    /**
     * Holds the text passed to setResponseSegment; it stays null until that setter is called.
     */
    private String responseSegment;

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
     * @return RCMD
     */
    public DLICall.Function getDLICallFunction() {
        // Fixed for this class, so callers can tell an RCMD result from other DLICallResult types
        // without inspecting its data.
        return DLICall.Function.RCMD;
    }

    /**
     * Sets the response segment text.
     *
     * @param responseSegment the response segment text
     */
    public void setResponseSegment(String responseSegment) {
        this.responseSegment = responseSegment;
    }
}
