/* Stand-in for com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIElement;

/**
 * A dimension whose lower bound is taken from another item too, e.g. (L REFER(A) : U REFER(B)).
 */
public class PLIVariableBoundArrayImpl extends PLIArrayImpl {

    private final PLIElement referredTo;

    /**
     * @param referredTo the item that holds the (upper) bound
     */
    public PLIVariableBoundArrayImpl(PLIElement referredTo) {
        this.referredTo = referredTo;
    }

    /**
     * @return the item that holds the (upper) bound
     */
    public PLIElement getReferredTo() {
        return referredTo;
    }
}
