// Stand-in for com.ibm.msl.mapping.RemoveRefinement of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

/**
 * The refinement of a {@code remove} mapping.
 */
public class RemoveRefinement extends SemanticRefinement {

    /**
     * Creates the refinement.
     */
    public RemoveRefinement() {
        super("remove");
    }
}
