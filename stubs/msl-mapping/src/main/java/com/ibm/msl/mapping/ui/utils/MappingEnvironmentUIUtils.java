// Stand-in for com.ibm.msl.mapping.ui.utils.MappingEnvironmentUIUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.utils;

/**
 * Stand-in.
 */
public class MappingEnvironmentUIUtils {
}
