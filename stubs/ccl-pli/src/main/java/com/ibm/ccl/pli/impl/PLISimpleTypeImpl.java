/* Stand-in for com.ibm.ccl.pli.impl.PLISimpleTypeImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.etools.tdlang.impl.TDLangClassifierImpl;

/**
 * The type of a scalar item; used as is for the data types that have no more specific type here
 * (POINTER, OFFSET, HANDLE, ENTRY, ...), named after the attribute.
 */
public class PLISimpleTypeImpl extends TDLangClassifierImpl implements PLISimpleType {

    private boolean aligned;

    @Override
    public boolean isAligned() {
        return aligned;
    }

    /**
     * @param aligned whether the item is ALIGNED
     */
    public void setAligned(boolean aligned) {
        this.aligned = aligned;
    }
}
