package com.ibm.ims.dli;

/**
 * The entry point of the DL/I API: creates the PSB that a connection specification names, with
 * its metadata loaded, for the driver type the specification asks for.
 */
public class PSBFactory {

    /**
     * Never instantiated; the class is only a static entry point.
     */
    private PSBFactory() {
    }

    /**
     * Creates a PSB for the connection specification and loads its metadata.
     *
     * @param connSpec the connection specification
     * @return the PSB, open but not yet allocated
     * @throws DLIException if the specification is not valid, the PSB implementation cannot be
     *             loaded or the connection or metadata load fails
     */
    public static PSB createPSB(IMSConnectionSpec connSpec) throws DLIException {
        // All work is passed to PSBInternalFactory with both flags fixed, so every caller of this
        // method gets the same behaviour.
        return PSBInternalFactory.createPSB(connSpec, true, false);
    }
}
