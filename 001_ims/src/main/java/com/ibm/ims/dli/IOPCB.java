package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;

/**
 * The I/O PCB feedback of a message call: logical terminal, status code, date and time, user id.
 */
public interface IOPCB {

}
