// Stand-in for com.ibm.msl.mapping.internal.ui.utils.PassthroughUIUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.utils;

/**
 * Stand-in.
 */
public class PassthroughUIUtils {
}
