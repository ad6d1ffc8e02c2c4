/* Stand-in for com.ibm.ccl.pli.BaseValues (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli;

/**
 * The base of an arithmetic item.
 */
public enum BaseValues {
    /** BINARY. */
    BINARY_LITERAL(0),
    /** DECIMAL. */
    DECIMAL_LITERAL(1);

    private final int value;

    BaseValues(int value) {
        this.value = value;
    }

    /**
     * @return the number of this value
     */
    public int getValue() {
        return value;
    }
}
