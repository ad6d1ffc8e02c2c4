// Stand-in for com.ibm.msl.mapping.RefinableComponent of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import org.eclipse.emf.common.util.EList;

import com.ibm.msl.mapping.impl.ContainedList;
import com.ibm.msl.mapping.impl.ModelObject;

/**
 * A model object that can carry refinements (what a mapping does: move, assign, remove, ...).
 */
public abstract class RefinableComponent extends ModelObject {

    private final EList<SemanticRefinement> refinements = new ContainedList<SemanticRefinement>(this);

    /**
     * @return the refinements, primary first
     */
    public EList<SemanticRefinement> getRefinements() {
        return refinements;
    }
}
