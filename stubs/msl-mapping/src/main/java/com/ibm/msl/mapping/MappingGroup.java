// Stand-in for com.ibm.msl.mapping.MappingGroup of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

/**
 * A group of nested mappings without designators of its own (the {@code updates} of a passthrough).
 */
public class MappingGroup extends MappingContainer {
}
