/* Stand-in for com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

/**
 * A dimension with constant bounds, e.g. (10) or (0:9).
 */
public class PLIFixedBoundArrayImpl extends PLIArrayImpl {

    private final Integer lBound;
    private final Integer uBound;

    /**
     * @param lBound the lower bound
     * @param uBound the upper bound
     */
    public PLIFixedBoundArrayImpl(Integer lBound, Integer uBound) {
        this.lBound = lBound;
        this.uBound = uBound;
    }

    /**
     * @return the lower bound
     */
    public Integer getLBound() {
        return lBound;
    }

    /**
     * @return the upper bound
     */
    public Integer getUBound() {
        return uBound;
    }
}
