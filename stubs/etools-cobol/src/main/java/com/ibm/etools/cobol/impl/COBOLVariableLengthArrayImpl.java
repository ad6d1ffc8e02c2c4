/* Stand-in for com.ibm.etools.cobol.impl.COBOLVariableLengthArrayImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLVariableLengthArray;

/**
 * An OCCURS m TO n TIMES DEPENDING ON clause.
 */
public class COBOLVariableLengthArrayImpl extends COBOLFixedLengthArrayImpl implements COBOLVariableLengthArray {

    private final int minUpper;
    private final COBOLElement dependingOn;

    /**
     * @param minUpper the smallest number of occurrences
     * @param maxUpper the largest number of occurrences
     * @param dependingOn the entry that holds the number
     */
    public COBOLVariableLengthArrayImpl(int minUpper, int maxUpper, COBOLElement dependingOn) {
        super(maxUpper);
        this.minUpper = minUpper;
        this.dependingOn = dependingOn;
    }

    @Override
    public int getMinUpper() {
        return minUpper;
    }

    @Override
    public COBOLElement getDependingOn() {
        return dependingOn;
    }
}
