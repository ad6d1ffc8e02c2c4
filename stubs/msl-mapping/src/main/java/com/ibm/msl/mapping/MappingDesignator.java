// Stand-in for com.ibm.msl.mapping.MappingDesignator of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

/**
 * Stand-in.
 */
public class MappingDesignator {
}
