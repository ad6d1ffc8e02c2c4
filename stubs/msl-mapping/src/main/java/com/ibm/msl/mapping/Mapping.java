// Stand-in for com.ibm.msl.mapping.Mapping of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import org.eclipse.emf.common.util.EList;

import com.ibm.msl.mapping.impl.ContainedList;

/**
 * A mapping from input designators to output designators.
 */
public class Mapping extends MappingContainer {

    private final EList<MappingDesignator> inputs = new ContainedList<MappingDesignator>(this);
    private final EList<MappingDesignator> outputs = new ContainedList<MappingDesignator>(this);

    /**
     * @return the input designators
     */
    public EList<MappingDesignator> getInputs() {
        return inputs;
    }

    /**
     * @return the output designators
     */
    public EList<MappingDesignator> getOutputs() {
        return outputs;
    }
}
