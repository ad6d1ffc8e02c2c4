// Stand-in for com.ibm.msl.mapping.ui.actions.ExtensibleMappingToolbarDescriptor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.actions;

/**
 * Stand-in.
 */
public class ExtensibleMappingToolbarDescriptor {
}
