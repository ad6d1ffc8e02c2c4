package com.ibm.ims.dli;

/**
 * The I/O PCB feedback of a message call: logical terminal, status code, date and time, user id.
 */
public interface IOPCB {

    /**
     * Returns the status code.
     */
    short getStatusCode();
}
