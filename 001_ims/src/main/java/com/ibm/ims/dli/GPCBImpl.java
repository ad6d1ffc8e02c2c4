package com.ibm.ims.dli;

/**
 * GSAM PCB feedback built from the bytes IMS returned for the PCB.
 */
public class GPCBImpl implements GPCB {

    private final byte[] gpcbData;

    /**
     * Creates the feedback from the PCB bytes.
     *
     * @param gpcbData the GSAM PCB as returned by IMS
     */
    public GPCBImpl(byte[] gpcbData) {
        // The array is kept, not copied, so later writes to it show here.
        this.gpcbData = gpcbData;
    }
}
