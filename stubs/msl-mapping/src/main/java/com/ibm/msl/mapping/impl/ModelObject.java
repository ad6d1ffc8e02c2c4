// Stand-in for the EMF object base of the mapping-editor framework (com.ibm.msl.mapping): written from its callers, not the original.
package com.ibm.msl.mapping.impl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of the stand-in's model objects: a plain EMF object whose container is set when it is added to
 * the list of another model object, so that {@code eContainer()} and {@code eResource()} work.
 */
public abstract class ModelObject extends MinimalEObjectImpl.Container {

    /**
     * Sets or clears the object that holds this one.
     *
     * @param owner the holder, or null
     */
    public void setOwner(EObject owner) {
        eBasicSetContainer((InternalEObject) owner, -1);
    }
}
