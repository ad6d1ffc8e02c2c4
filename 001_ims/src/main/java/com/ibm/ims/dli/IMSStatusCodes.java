package com.ibm.ims.dli;

/**
 * The DL/I status codes a call returns in the PCB: two EBCDIC characters, compared as a short
 * (blank, 0x4040, is normal completion). Classes that check status codes implement it.
 */
public interface IMSStatusCodes {
}
