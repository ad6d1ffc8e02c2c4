/* Stand-in for com.ibm.ccl.pli.impl.PLIPackedTypeImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

/**
 * The type of a FIXED DECIMAL (packed decimal) item.
 */
public class PLIPackedTypeImpl extends PLISimpleTypeImpl {

    private final Integer precision;
    private final Integer scale;

    /**
     * @param precision the number of digits
     * @param scale the number of digits after the decimal point
     */
    public PLIPackedTypeImpl(Integer precision, Integer scale) {
        this.precision = precision;
        this.scale = scale;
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
}
