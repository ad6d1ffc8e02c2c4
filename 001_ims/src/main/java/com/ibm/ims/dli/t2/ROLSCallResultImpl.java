package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallResult;

/**
 * The result of a ROLS call: the data saved with the backout point that was rolled back to.
 */
public class ROLSCallResultImpl implements DLICallResult {

    /**
     * Kept as the implementation type so the setter takes an AIBImpl while getAIB hands it out
     * only as an AIB.
     */
    private AIBImpl aib;

    /**
     * Holds the text passed to setData; it stays null until that setter is called.
     */
    private String data;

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
     * @return ROLS
     */
    public DLICall.Function getDLICallFunction() {
        // Fixed for this class, so callers can tell a ROLS result from other DLICallResult types.
        return DLICall.Function.ROLS;
    }

    /**
     * Sets the saved data.
     *
     * @param data the saved data
     */
    public void setData(String data) {
        this.data = data;
    }
}
