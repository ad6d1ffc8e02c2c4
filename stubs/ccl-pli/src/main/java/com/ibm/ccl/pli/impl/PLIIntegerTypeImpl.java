/* Stand-in for com.ibm.ccl.pli.impl.PLIIntegerTypeImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

/**
 * The type of a FIXED BINARY item.
 */
public class PLIIntegerTypeImpl extends PLISimpleTypeImpl {

    private final Integer precision;
    private final Integer scale;
    private final boolean signed;

    /**
     * @param precision the number of digits
     * @param scale the number of digits after the decimal point
     * @param signed whether the item is SIGNED
     */
    public PLIIntegerTypeImpl(Integer precision, Integer scale, boolean signed) {
        this.precision = precision;
        this.scale = scale;
        this.signed = signed;
    }

    /**
     * @return the number of digits
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * @return the number of digits after the decimal point
     */
    public Integer getScale() {
        return scale;
    }

    /**
     * @return whether the item is SIGNED
     */
    public boolean isSigned() {
        return signed;
    }
}
