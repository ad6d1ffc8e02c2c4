// Stand-in for com.ibm.msl.mapping.api.environment.MappingEnvironment of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.environment;

/**
 * Stand-in.
 */
public class MappingEnvironment {
}
