/* Stand-in for com.ibm.etools.cobol.impl.COBOLFixedLengthArrayImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLFixedLengthArray;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An OCCURS n TIMES clause.
 */
public class COBOLFixedLengthArrayImpl extends MinimalEObjectImpl.Container implements COBOLFixedLengthArray {

    private final int maxUpper;

    /**
     * @param maxUpper the (largest) number of occurrences
     */
    public COBOLFixedLengthArrayImpl(int maxUpper) {
        this.maxUpper = maxUpper;
    }

    @Override
    public int getMaxUpper() {
        return maxUpper;
    }
}
