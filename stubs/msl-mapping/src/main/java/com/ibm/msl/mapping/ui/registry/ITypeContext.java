// Stand-in for com.ibm.msl.mapping.ui.registry.ITypeContext of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.registry;

/**
 * Where a node is shown (input or output side).
 */
public interface ITypeContext {

    /**
     * @return whether the node is shown on the input side
     */
    boolean isInput();
}
