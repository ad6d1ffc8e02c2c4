/* Stand-in for com.ibm.ccl.pli.StringTypeValues (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli;

/**
 * The kind of a string item.
 */
public enum StringTypeValues {
    /** BIT. */
    BIT_LITERAL(0),
    /** CHARACTER. */
    CHARACTER_LITERAL(1),
    /** WIDECHAR (UTF-16). */
    WIDECHAR_LITERAL(2),
    /** GRAPHIC (double-byte characters). */
    GRAPHIC_LITERAL(3);

    private final int value;

    StringTypeValues(int value) {
        this.value = value;
    }

    /**
     * @return the number of this value
     */
    public int getValue() {
        return value;
    }
}
