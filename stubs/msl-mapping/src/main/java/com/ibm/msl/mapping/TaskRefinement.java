// Stand-in for com.ibm.msl.mapping.TaskRefinement of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

/**
 * The refinement of a {@code task} mapping.
 */
public class TaskRefinement extends SemanticRefinement {

    /**
     * Creates the refinement.
     */
    public TaskRefinement() {
        super("task");
    }
}
