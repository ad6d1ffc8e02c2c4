package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallResult;

/**
 * The result of a STAT call: the database statistics text.
 */
public class STATCallResultImpl implements DLICallResult {

    /**
     * Kept as the implementation type so the setter takes an AIBImpl while getAIB hands it out
     * only as an AIB.
     */
    private AIBImpl aib;

    /**
     * Holds the text passed to setStatistics; it stays null until that setter is called.
     */
    private String statistics;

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
     * @return STAT
     */
    public DLICall.Function getDLICallFunction() {
        // Fixed for this class, so callers can tell a STAT result from other DLICallResult types.
        return DLICall.Function.STAT;
    }

    /**
     * Sets the statistics text.
     *
     * @param statistics the statistics text
     */
    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }
}
