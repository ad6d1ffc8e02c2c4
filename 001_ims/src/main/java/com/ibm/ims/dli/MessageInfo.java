package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;

/**
 * The message information an INQY MSGINFO call returns: its EBCDIC output area, decoded once
 * (one byte per character, so text offsets equal byte offsets).
 */
public class MessageInfo {

    private final byte[] ioArea;

    private final String info;

    /**
     * Creates the message information from the EBCDIC output area of the call.
     *
     * @param ioArea the output area
     * @throws UnsupportedEncodingException if the EBCDIC code page is not available
     */
    public MessageInfo(byte[] ioArea) throws UnsupportedEncodingException {
        // The array is kept, not copied, and info is decoded only here, so later writes to the
        // array change ioArea but not info.
        this.ioArea = ioArea;
        this.info = new String(ioArea, "Cp1047");
    }
}
