// Stand-in for the containment lists of the mapping-editor framework (com.ibm.msl.mapping): written from its callers, not the original.
package com.ibm.msl.mapping.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EObject;

/**
 * A list that makes its owner the container of every model object added to it.
 *
 * @param <E> element type
 */
public class ContainedList<E> extends BasicEList<E> {

    private static final long serialVersionUID = 1L;

    private final EObject owner;

    /**
     * @param owner the object that holds the elements
     */
    public ContainedList(EObject owner) {
        this.owner = owner;
    }

    @Override
    protected void didAdd(int index, E object) {
        if (object instanceof ModelObject) {
            ((ModelObject) object).setOwner(owner);
        }
    }

    @Override
    protected void didSet(int index, E newObject, E oldObject) {
        didRemove(index, oldObject);
        didAdd(index, newObject);
    }

    @Override
    protected void didRemove(int index, E object) {
        if (object instanceof ModelObject && ((ModelObject) object).eContainer() == owner) {
            ((ModelObject) object).setOwner(null);
        }
    }

    @Override
    protected boolean useEquals() {
        return false;
    }
}
