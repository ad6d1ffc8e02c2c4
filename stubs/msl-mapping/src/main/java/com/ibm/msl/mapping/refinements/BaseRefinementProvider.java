// Stand-in for com.ibm.msl.mapping.refinements.BaseRefinementProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.refinements;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.msl.mapping.api.messages.IMappingMessageProvider;
import com.ibm.msl.mapping.api.refinements.RefinementProvider;

/**
 * A refinement provider holding the refinement ids registered with it and their categories.
 */
public class BaseRefinementProvider implements RefinementProvider {

    private final Map<String, String> refinements = new LinkedHashMap<String, String>();

    /**
     * @param messageProvider the messages of the mapping root
     */
    public BaseRefinementProvider(IMappingMessageProvider messageProvider) {
    }

    /**
     * @param refinementId a refinement id
     * @param category the category it is shown in
     */
    public void addSupportedRefinement(String refinementId, String category) {
        refinements.put(refinementId, category);
    }
}
