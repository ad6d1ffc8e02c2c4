// Stand-in for com.ibm.msl.mapping.api.refinements.RefinementProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.refinements;

/**
 * Tells which refinements may be created in an environment.
 */
public interface RefinementProvider {
}
