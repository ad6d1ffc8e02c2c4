/* Stand-in for com.ibm.ccl.pli.PLIComposedType (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli;

import com.ibm.etools.tdlang.TDLangComposedType;

import org.eclipse.emf.common.util.EList;

/**
 * The type of a structure or union.
 */
public interface PLIComposedType extends PLIClassifier, TDLangComposedType {

    /**
     * @return the members, in order
     */
    EList<PLIElement> getElements();

    /**
     * @return whether the members overlay each other (UNION)
     */
    Boolean getUnion();
}
