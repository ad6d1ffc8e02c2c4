/* Stand-in for com.ibm.etools.cobol.COBOLRedefiningElement (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * A data description entry with a REDEFINES clause.
 */
public interface COBOLRedefiningElement extends COBOLElement {

    /**
     * @return the entry this one redefines
     */
    COBOLElement getRedefines();
}
