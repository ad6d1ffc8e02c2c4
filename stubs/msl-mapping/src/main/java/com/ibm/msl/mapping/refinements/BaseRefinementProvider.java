// Stand-in for com.ibm.msl.mapping.refinements.BaseRefinementProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.refinements;

/**
 * Stand-in.
 */
public class BaseRefinementProvider {
}
