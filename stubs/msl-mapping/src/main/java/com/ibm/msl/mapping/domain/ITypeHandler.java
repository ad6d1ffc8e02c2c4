// Stand-in for com.ibm.msl.mapping.domain.ITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.domain;

/**
 * Stand-in.
 */
public interface ITypeHandler {
}
