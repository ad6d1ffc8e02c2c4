package com.ibm.ims.dli.t2;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * A view of an application interface block (DFSAIB) in a buffer passed to the region's call
 * interface: AIBID at 0 (8), AIBLEN 8 (4), AIBSFUNC 12 (8), AIBRSNM1 20 (8), AIBRSNM2 28 (8),
 * AIBOALEN 44 (4), AIBOAUSE 48 (4), AIBRETRN 64 (4), AIBREASN 68 (4), AIBERRXT 72 (4), AIBRSA1 76
 * (4), AIBRSA2 80 (4), AIBRSA3 84 (4); names are EBCDIC, numbers big-endian.
 */
public class AIBMap {

    /**
     * Cp1047 is a single-byte EBCDIC code page, so 8 characters give 8 bytes.
     */
    private static final String EBCDIC = "Cp1047";

    private static final int AIBLEN = 8;

    private static final int AIBRSNM1 = 20;

    private static final int AIBOALEN = 44;

    private static final int AIBOAUSE = 48;

    private static final int AIBRETRN = 64;

    private static final int AIBREASN = 68;

    private static final int AIBERRXT = 72;

    private static final int AIBRSA1 = 76;

    private static final int AIBRSA2 = 80;

    private static final int AIBRSA3 = 84;

    /**
     * Every access uses an absolute index, so the buffer position never moves. The int fields rely
     * on the buffer's byte order, which is big-endian unless the caller has changed it.
     */
    private final ByteBuffer buffer;

    /**
     * Creates a view of the AIB in a buffer.
     *
     * @param buffer the buffer holding the AIB at position 0
     */
    public AIBMap(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Sets the length of the AIB (AIBLEN).
     *
     * @param length the length in bytes
     */
    public void setAibLength(int length) {
        buffer.putInt(AIBLEN, length);
    }

    /**
     * Sets the first resource name (AIBRSNM1), blank padded to 8 characters.
     *
     * @param name the PCB name
     * @throws UnsupportedEncodingException if the EBCDIC code page is not available
     */
    public void setAibResourceName1(String name) throws UnsupportedEncodingException {
        // Padding with eight blanks and cutting to 8 makes "PCB1" into "PCB1" plus four blanks. A
        // longer name keeps only its first 8 characters.
        byte[] bytes = (name + "        ").substring(0, 8).getBytes(EBCDIC);
        for (int i = 0; i < 8; i++) {
            buffer.put(AIBRSNM1 + i, bytes[i]);
        }
    }

    /**
     * Returns the length of the output area (AIBOALEN).
     *
     * @return the length in bytes
     */
    public int getAibOutputAreaLength() {
        // After a call, this is the value IMS left in the AIB.
        return buffer.getInt(AIBOALEN);
    }

    /**
     * Sets the length of the output area (AIBOALEN).
     *
     * @param length the length in bytes
     */
    public void setAibOutputAreaLength(int length) {
        buffer.putInt(AIBOALEN, length);
    }

    /**
     * Returns how much of the output area IMS used (AIBOAUSE).
     *
     * @return the used length in bytes
     */
    public int getAibOutputAreaUsed() {
        // Meaningful only after a call that fills the output area.
        return buffer.getInt(AIBOAUSE);
    }

    /**
     * Sets how much of the output area is used (AIBOAUSE).
     *
     * @param length the used length in bytes
     */
    public void setAibOutputAreaUsed(int length) {
        buffer.putInt(AIBOAUSE, length);
    }

    /**
     * Returns the return code (AIBRETRN).
     *
     * @return the return code
     */
    public int getAibReturnCode() {
        return buffer.getInt(AIBRETRN);
    }

    /**
     * Returns the reason code (AIBREASN).
     *
     * @return the reason code
     */
    public int getAibReasonCode() {
        return buffer.getInt(AIBREASN);
    }

    /**
     * Returns the error code extension (AIBERRXT).
     *
     * @return the error code extension
     */
    public int getAibErrorCodeExtension() {
        return buffer.getInt(AIBERRXT);
    }

    /**
     * Sets the first resource address (AIBRSA1).
     *
     * @param address the address
     */
    public void setAibResourceAddress1(int address) {
        // Addresses are stored as 4-byte values at offsets 76, 80 and 84.
        buffer.putInt(AIBRSA1, address);
    }

    /**
     * Sets the second resource address (AIBRSA2).
     *
     * @param address the address
     */
    public void setAibResourceAddress2(int address) {
        buffer.putInt(AIBRSA2, address);
    }

    /**
     * Sets the third resource address (AIBRSA3).
     *
     * @param address the address
     */
    public void setAibResourceAddress3(int address) {
        buffer.putInt(AIBRSA3, address);
    }
}
