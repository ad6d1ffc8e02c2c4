// Stand-in for com.ibm.msl.mapping.ui.registry.IUITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.registry;

/**
 * Stand-in.
 */
public interface IUITypeHandler {
}
