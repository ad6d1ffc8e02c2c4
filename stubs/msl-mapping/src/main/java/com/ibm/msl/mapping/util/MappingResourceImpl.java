// Stand-in for com.ibm.msl.mapping.util.MappingResourceImpl of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

/**
 * Stand-in.
 */
public class MappingResourceImpl {
}
