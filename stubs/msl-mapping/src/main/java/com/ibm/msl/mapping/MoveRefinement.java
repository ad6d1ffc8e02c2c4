// Stand-in for com.ibm.msl.mapping.MoveRefinement of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

/**
 * The refinement of a {@code move} mapping.
 */
public class MoveRefinement extends SemanticRefinement {

    /**
     * Creates the refinement.
     */
    public MoveRefinement() {
        super("move");
    }
}
