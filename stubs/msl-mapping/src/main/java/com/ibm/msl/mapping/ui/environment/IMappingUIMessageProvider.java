// Stand-in for com.ibm.msl.mapping.ui.environment.IMappingUIMessageProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.environment;

/**
 * Stand-in.
 */
public interface IMappingUIMessageProvider {
}
