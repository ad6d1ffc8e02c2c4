/*
 * Stand-in for com.ibm.cics.wsdl.common.Util (language-structure assistant library), which is
 * not available. Written from its callers only.
 */
package com.ibm.cics.wsdl.common;

import java.util.Arrays;

/**
 * Record helpers for partitioned data-set members.
 */
public final class Util {

    /** Length of a member record (fixed-block 80). */
    private static final int RECORD_LENGTH = 80;

    /** The EBCDIC blank. */
    private static final byte EBCDIC_BLANK = 0x40;

    private Util() {
    }

    /**
     * Pads a record with EBCDIC blanks to the fixed record length of a member: 80 bytes, or the
     * next multiple of 80 for a longer record (e.g. one holding multi-byte characters). A record
     * of that length is returned unchanged.
     *
     * @param bytes the record
     * @return the padded record
     */
    public static byte[] padBytes(byte[] bytes) {
        int length = Math.max(RECORD_LENGTH, ((bytes.length + RECORD_LENGTH - 1) / RECORD_LENGTH) * RECORD_LENGTH);
        if (length == bytes.length) {
            return bytes;
        }
        byte[] padded = Arrays.copyOf(bytes, length);
        Arrays.fill(padded, bytes.length, length, EBCDIC_BLANK);
        return padded;
    }
}
