/* Stand-in for com.ibm.ccl.pli.impl.PLIFloatTypeImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.BaseValues;

/**
 * The type of a FLOAT item.
 */
public class PLIFloatTypeImpl extends PLISimpleTypeImpl {

    private final BaseValues base;
    private final int precision;

    /**
     * @param base BINARY or DECIMAL
     * @param precision the number of digits of the mantissa (bits for BINARY)
     */
    public PLIFloatTypeImpl(BaseValues base, int precision) {
        this.base = base;
        this.precision = precision;
    }

    /**
     * @return BINARY or DECIMAL
     */
    public BaseValues getBase() {
        return base;
    }

    /**
     * @return the number of digits of the mantissa
     */
    public int getPrecision() {
        return precision;
    }
}
