/* Stand-in for com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIElement;

/**
 * A dimension with a constant lower bound and an upper bound taken from another item, e.g. (10 REFER(N)).
 */
public class PLIFixedLboundArrayImpl extends PLIArrayImpl {

    private final PLIElement referredTo;

    /**
     * @param referredTo the item that holds the (upper) bound
     */
    public PLIFixedLboundArrayImpl(PLIElement referredTo) {
        this.referredTo = referredTo;
    }

    /**
     * @return the item that holds the (upper) bound
     */
    public PLIElement getReferredTo() {
        return referredTo;
    }
}
