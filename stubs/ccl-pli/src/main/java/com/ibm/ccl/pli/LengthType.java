/* Stand-in for com.ibm.ccl.pli.LengthType (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli;

/**
 * Whether a string has a fixed length or a varying one, and how the length is held.
 */
public enum LengthType {
    /** Fixed length. */
    FIXED_LITERAL(0),
    /** VARYING with a big-endian two-byte length prefix. */
    VARYING_BIG_ENDIAN_LITERAL(1),
    /** VARYING with a little-endian two-byte length prefix. */
    VARYING_LITTLE_ENDIAN_LITERAL(2),
    /** VARYINGZ (ended by a null character). */
    VARYINGZ_LITERAL(3);

    private final int value;

    LengthType(int value) {
        this.value = value;
    }

    /**
     * @return the number of this value
     */
    public int getValue() {
        return value;
    }
}
