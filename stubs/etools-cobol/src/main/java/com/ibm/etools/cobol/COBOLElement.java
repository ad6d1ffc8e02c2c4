/* Stand-in for com.ibm.etools.cobol.COBOLElement (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

import com.ibm.etools.tdlang.TDLangElement;

/**
 * A COBOL data description entry.
 */
public interface COBOLElement extends TDLangElement {

    /**
     * @return the level number as written, e.g. "01" or "05"
     */
    String getLevel();

    /**
     * @return the OCCURS clause of the entry, or null
     */
    COBOLFixedLengthArray getArray();

    /**
     * @return the type of the entry: a composed type for a group, a simple type otherwise
     */
    COBOLClassifier getSharedType();
}
