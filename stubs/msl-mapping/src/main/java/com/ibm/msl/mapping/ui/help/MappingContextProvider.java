// Stand-in for com.ibm.msl.mapping.ui.help.MappingContextProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.help;

/**
 * Stand-in.
 */
public class MappingContextProvider {
}
