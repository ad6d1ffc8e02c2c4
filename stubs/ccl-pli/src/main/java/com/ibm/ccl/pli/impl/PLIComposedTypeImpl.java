/* Stand-in for com.ibm.ccl.pli.impl.PLIComposedTypeImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.etools.tdlang.impl.TDLangClassifierImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The type of a structure or union.
 */
public class PLIComposedTypeImpl extends TDLangClassifierImpl implements PLIComposedType {

    private final EList<PLIElement> elements = new BasicEList<PLIElement>();
    private Boolean union = Boolean.FALSE;

    @Override
    public EList<PLIElement> getElements() {
        return elements;
    }

    @Override
    public Boolean getUnion() {
        return union;
    }

    /**
     * @param union whether the members overlay each other
     */
    public void setUnion(Boolean union) {
        this.union = union;
    }
}
