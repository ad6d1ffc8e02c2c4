// Stand-in for com.ibm.msl.mapping.environment.MappingEnvironmentRegistry of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.environment;

/**
 * Stand-in.
 */
public class MappingEnvironmentRegistry {
}
