package com.ibm.ims.dli;

/**
 * The feedback of a GSAM PCB, filled by IMS after a GSAM call and reached through
 * {@link AIB#getGPCB()}.
 */
public interface GPCB {
}
