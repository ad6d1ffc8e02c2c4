// Stand-in for com.ibm.msl.mapping.ui.actions.ExtensibleMappingToolbarDescriptor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.actions;

import com.ibm.msl.mapping.ui.registry.IMappingToolbarDescriptor;

/**
 * A toolbar descriptor that a domain can change.
 */
public class ExtensibleMappingToolbarDescriptor extends SectionedActions implements IMappingToolbarDescriptor {
}
