// Stand-in for com.ibm.msl.mapping.api.domain.MappingDomain of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.domain;

/**
 * Stand-in.
 */
public class MappingDomain {
}
