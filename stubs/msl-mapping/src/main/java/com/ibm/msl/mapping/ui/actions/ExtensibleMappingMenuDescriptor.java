// Stand-in for com.ibm.msl.mapping.ui.actions.ExtensibleMappingMenuDescriptor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.actions;

import com.ibm.msl.mapping.ui.registry.IMappingMenuDescriptor;

/**
 * A menu descriptor that a domain can change.
 */
public class ExtensibleMappingMenuDescriptor extends SectionedActions implements IMappingMenuDescriptor {
}
