/* Stand-in for com.ibm.ccl.pli.PLIElement (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli;

import com.ibm.etools.tdlang.TDLangElement;

import org.eclipse.emf.common.util.EList;

/**
 * A declared PL-I item.
 */
public interface PLIElement extends TDLangElement {

    /**
     * @return the level number (1 for a declared variable or structure)
     */
    int getLevel();

    /**
     * @return the dimensions of the item, one array object per dimension; empty for a scalar
     */
    EList<Object> getArray();

    /**
     * @return the type of the item: a composed type for a structure, a simple type otherwise
     */
    PLIClassifier getSharedType();
}
