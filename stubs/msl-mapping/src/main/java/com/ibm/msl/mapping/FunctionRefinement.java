// Stand-in for com.ibm.msl.mapping.FunctionRefinement of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import org.eclipse.emf.common.util.EMap;

/**
 * A refinement that calls a function (assign, function, custom, ...); its properties are the
 * attributes of the mapping element, e.g. the {@code value} of an assign.
 */
public class FunctionRefinement extends SemanticRefinement {

    /**
     * @param kind the element name of the mapping in the document
     */
    public FunctionRefinement(String kind) {
        super(kind);
    }

    /**
     * @return the function's properties
     */
    public EMap<String, String> getProperties() {
        return getAttributes();
    }
}
