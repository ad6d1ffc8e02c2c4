/* Stand-in for com.ibm.ccl.pli.impl.PLIElementImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.etools.tdlang.impl.TDLangElementImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A declared PL-I item read from an include.
 */
public class PLIElementImpl extends TDLangElementImpl implements PLIElement {

    private int level;
    private final EList<Object> array = new BasicEList<Object>();
    private PLIClassifier sharedType;

    @Override
    public int getLevel() {
        return level;
    }

    /**
     * @param level the level number
     */
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public EList<Object> getArray() {
        return array;
    }

    @Override
    public PLIClassifier getSharedType() {
        return sharedType;
    }

    /**
     * Sets the type and records this item as an item of that type.
     *
     * @param sharedType the type
     */
    public void setSharedType(PLIClassifier sharedType) {
        this.sharedType = sharedType;
        sharedType.getTypedElement().add(this);
    }
}
