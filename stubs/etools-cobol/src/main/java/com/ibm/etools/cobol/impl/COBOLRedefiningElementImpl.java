/* Stand-in for com.ibm.etools.cobol.impl.COBOLRedefiningElementImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLRedefiningElement;

/**
 * A data description entry with a REDEFINES clause.
 */
public class COBOLRedefiningElementImpl extends COBOLElementImpl implements COBOLRedefiningElement {

    private COBOLElement redefines;

    @Override
    public COBOLElement getRedefines() {
        return redefines;
    }

    /**
     * @param redefines the entry this one redefines
     */
    public void setRedefines(COBOLElement redefines) {
        this.redefines = redefines;
    }
}
