/* Stand-in for com.ibm.etools.cobol.impl.COBOLElementImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.tdlang.impl.TDLangElementImpl;

/**
 * A data description entry read from a copybook.
 */
public class COBOLElementImpl extends TDLangElementImpl implements COBOLElement {

    private String level;
    private COBOLFixedLengthArray array;
    private COBOLClassifier sharedType;

    @Override
    public String getLevel() {
        return level;
    }

    /**
     * @param level the level number as written
     */
    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public COBOLFixedLengthArray getArray() {
        return array;
    }

    /**
     * @param array the OCCURS clause
     */
    public void setArray(COBOLFixedLengthArray array) {
        this.array = array;
    }

    @Override
    public COBOLClassifier getSharedType() {
        return sharedType;
    }

    /**
     * Sets the type and records this entry as an item of that type.
     *
     * @param sharedType the type
     */
    public void setSharedType(COBOLClassifier sharedType) {
        this.sharedType = sharedType;
        sharedType.getTypedElement().add(this);
    }
}
