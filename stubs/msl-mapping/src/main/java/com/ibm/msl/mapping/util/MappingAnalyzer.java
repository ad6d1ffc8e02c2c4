// Stand-in for com.ibm.msl.mapping.util.MappingAnalyzer of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

import java.util.ArrayList;
import java.util.List;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.RefinableComponent;
import com.ibm.msl.mapping.domain.ITypeHandler;

/**
 * Collects the mappings below a container for questions about them.
 */
public class MappingAnalyzer {

    /** The mappings found by {@link #populate()}. */
    protected List<Mapping> allMappingsList = new ArrayList<Mapping>();

    private final MappingContainer rootMapping;
    private final ITypeHandler typeHandler;

    /**
     * @param rootMapping the container to analyse
     * @param typeHandler the domain's type handler
     */
    public MappingAnalyzer(MappingContainer rootMapping, ITypeHandler typeHandler) {
        this.rootMapping = rootMapping;
        this.typeHandler = typeHandler;
    }

    /**
     * Fills {@link #allMappingsList} with every mapping below the container.
     */
    public void populate() {
        allMappingsList.clear();
        collect(rootMapping);
    }

    private void collect(MappingContainer container) {
        for (RefinableComponent nested : container.getNested()) {
            if (nested instanceof Mapping) {
                allMappingsList.add((Mapping) nested);
            }
            if (nested instanceof MappingContainer) {
                collect((MappingContainer) nested);
            }
        }
    }

    /**
     * @return the domain's type handler
     */
    protected ITypeHandler getTypeHandler() {
        return typeHandler;
    }
}
