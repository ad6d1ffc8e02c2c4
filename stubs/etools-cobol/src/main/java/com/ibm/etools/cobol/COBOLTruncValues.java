/* Stand-in for com.ibm.etools.cobol.COBOLTruncValues (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * How a binary item is truncated: to its picture (STD) or to its storage (BIN, as COMP-5 is).
 */
public enum COBOLTruncValues {
    /** Truncated to the digits of the picture. */
    STD_LITERAL(0),
    /** Truncated as the compiler chooses. */
    OPT_LITERAL(1),
    /** Truncated to the storage of the item (native binary). */
    BIN_LITERAL(2);

    private final int value;

    COBOLTruncValues(int value) {
        this.value = value;
    }

    /**
     * @return the number of this value
     */
    public int getValue() {
        return value;
    }
}
