/* Stand-in for com.ibm.etools.cobol.COBOLUsageValues (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * The USAGE of an elementary item.
 */
public enum COBOLUsageValues {
    /** BINARY, COMP, COMP-4 and COMP-5. */
    BINARY_LITERAL(0, "binary"),
    /** DISPLAY-1 (double-byte characters). */
    DISPLAY_1_LITERAL(1, "display-1"),
    /** COMP-2 (long floating point). */
    COMP_2_LITERAL(2, "comp-2"),
    /** DISPLAY. */
    DISPLAY_LITERAL(3, "display"),
    /** COMP-1 (short floating point). */
    COMP_1_LITERAL(4, "comp-1"),
    /** INDEX. */
    INDEX_LITERAL(5, "index"),
    /** NATIONAL. */
    NATIONAL_LITERAL(6, "national"),
    /** POINTER. */
    POINTER_LITERAL(7, "pointer"),
    /** PACKED-DECIMAL and COMP-3. */
    PACKED_DECIMAL_LITERAL(8, "packed-decimal");

    private final int value;
    private final String literal;

    COBOLUsageValues(int value, String literal) {
        this.value = value;
        this.literal = literal;
    }

    /**
     * @return the number of this usage
     */
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return literal;
    }
}
