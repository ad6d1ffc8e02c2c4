// Stand-in for com.ibm.msl.mapping.internal.ui.model.connections.MappingConnectionType of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.model.connections;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;

/**
 * A line in the editor between a node and a mapping.
 */
public class MappingConnectionType {

    private final MappingDesignator designator;
    private final Mapping mapping;

    /**
     * @param designator the mapping's designator of the node
     * @param mapping the mapping
     */
    public MappingConnectionType(MappingDesignator designator, Mapping mapping) {
        this.designator = designator;
        this.mapping = mapping;
    }

    /**
     * @return the mapping's designator of the node
     */
    public MappingDesignator getMappingModel() {
        return designator;
    }

    /**
     * @return the mapping
     */
    public Mapping getMapping() {
        return mapping;
    }

    /**
     * Two connection models are the same line when they join the same designator of the same mapping, so
     * that the node's part and the transform's part share one connection part.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof MappingConnectionType && ((MappingConnectionType) other).designator == designator
                && ((MappingConnectionType) other).mapping == mapping;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(designator) * 31 + System.identityHashCode(mapping);
    }
}
