// Stand-in for com.ibm.msl.mapping.ui.utils.Transform of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.utils;

/**
 * Stand-in.
 */
public class Transform {
}
