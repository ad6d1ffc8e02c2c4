/* Stand-in for com.ibm.etools.tdlang.impl.TDLangClassifierImpl (data-structure model of the
 * COBOL/PL-I importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.tdlang.impl;

import com.ibm.etools.tdlang.TDLangClassifier;
import com.ibm.etools.tdlang.TDLangElement;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of the types built by the importers.
 */
public abstract class TDLangClassifierImpl extends MinimalEObjectImpl.Container implements TDLangClassifier {

    private String name;
    private final EList<TDLangElement> typedElement = new BasicEList<TDLangElement>();

    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name the name of the type
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public EList<TDLangElement> getTypedElement() {
        return typedElement;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
