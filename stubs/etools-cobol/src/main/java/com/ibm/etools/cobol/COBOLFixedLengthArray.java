/* Stand-in for com.ibm.etools.cobol.COBOLFixedLengthArray (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

import org.eclipse.emf.ecore.EObject;

/**
 * An OCCURS clause with a fixed number of occurrences.
 */
public interface COBOLFixedLengthArray extends EObject {

    /**
     * @return the (largest) number of occurrences
     */
    int getMaxUpper();
}
