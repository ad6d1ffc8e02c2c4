// Stand-in for com.ibm.msl.mapping.api.utils.InputStreamUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.utils;

/**
 * Stand-in.
 */
public class InputStreamUtils {
}
