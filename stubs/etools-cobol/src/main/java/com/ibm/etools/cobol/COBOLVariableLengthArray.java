/* Stand-in for com.ibm.etools.cobol.COBOLVariableLengthArray (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * An OCCURS m TO n TIMES DEPENDING ON clause.
 */
public interface COBOLVariableLengthArray extends COBOLFixedLengthArray {

    /**
     * @return the smallest number of occurrences
     */
    int getMinUpper();

    /**
     * @return the entry that holds the number of occurrences
     */
    COBOLElement getDependingOn();
}
