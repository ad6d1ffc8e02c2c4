// Stand-in for com.ibm.msl.mapping.internal.ui.model.MappingIOType of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.model;

/**
 * Stand-in.
 */
public class MappingIOType {
}
