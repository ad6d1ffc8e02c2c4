/* Stand-in for com.ibm.etools.cobol.COBOLComposedType (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

import com.ibm.etools.tdlang.TDLangComposedType;

import org.eclipse.emf.common.util.EList;

/**
 * The type of a group item.
 */
public interface COBOLComposedType extends COBOLClassifier, TDLangComposedType {

    /**
     * @return the subordinate entries, in order
     */
    EList<COBOLElement> getElement();
}
