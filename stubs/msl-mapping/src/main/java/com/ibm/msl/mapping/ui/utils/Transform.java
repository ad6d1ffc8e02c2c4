// Stand-in for com.ibm.msl.mapping.ui.utils.Transform of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.utils;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.ui.domain.DomainUI;

/**
 * The transform of a mapping as the editor shows it: its primary refinement.
 */
public class Transform {

    /** Kind of a transform whose refinement calls a function (assign, ...). */
    public static final int KIND_FUNCTION = 0;
    /** Kind of any other transform (move, remove, ...). */
    public static final int KIND_REFINEMENT = 1;
    /** Kind of a mapping without refinement. */
    public static final int KIND_NONE = -1;

    private final Mapping mapping;

    /**
     * @param domainUI the domain UI of the mapping
     * @param mapping the mapping
     */
    public Transform(DomainUI domainUI, Mapping mapping) {
        this.mapping = mapping;
    }

    /**
     * @return the mapping's primary refinement, or null
     */
    public SemanticRefinement create() {
        return mapping == null || mapping.getRefinements().isEmpty() ? null : mapping.getRefinements().get(0);
    }

    /**
     * @return {@link #KIND_FUNCTION}, {@link #KIND_REFINEMENT} or {@link #KIND_NONE}
     */
    public int getKind() {
        SemanticRefinement refinement = create();
        if (refinement == null) {
            return KIND_NONE;
        }
        return refinement instanceof FunctionRefinement ? KIND_FUNCTION : KIND_REFINEMENT;
    }
}
