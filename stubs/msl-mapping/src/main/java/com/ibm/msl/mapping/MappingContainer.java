// Stand-in for com.ibm.msl.mapping.MappingContainer of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import org.eclipse.emf.common.util.EList;

import com.ibm.msl.mapping.impl.ContainedList;

/**
 * A component that holds nested mappings.
 */
public abstract class MappingContainer extends RefinableComponent {

    private final EList<RefinableComponent> nested = new ContainedList<RefinableComponent>(this);

    /**
     * @return the nested mappings and groups, in document order
     */
    public EList<RefinableComponent> getNested() {
        return nested;
    }
}
