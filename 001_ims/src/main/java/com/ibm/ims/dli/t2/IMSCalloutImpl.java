package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.tm.IMSCallout;
import com.ibm.ims.dli.tm.TMDLICall;

/**
 * The callout connection of an application, over the call interface of its region.
 */
public class IMSCalloutImpl implements IMSCallout {

    /**
     * Fixed at creation; every callout of this connection goes through this call interface.
     */
    private final TMDLICall tmDLICall;

    /**
     * Creates the callout connection.
     *
     * @param tmDLICall the call interface of the region
     */
    public IMSCalloutImpl(TMDLICall tmDLICall) {
        this.tmDLICall = tmDLICall;
    }
}
