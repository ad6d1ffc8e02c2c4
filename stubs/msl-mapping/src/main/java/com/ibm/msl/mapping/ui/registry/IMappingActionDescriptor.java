// Stand-in for com.ibm.msl.mapping.ui.registry.IMappingActionDescriptor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.registry;

/**
 * Describes an editor action.
 */
public interface IMappingActionDescriptor {

    /**
     * @return the action id
     */
    String getId();

    /**
     * @return the text shown for the action
     */
    String getLabel();
}
