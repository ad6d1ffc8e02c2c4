// Stand-in for com.ibm.msl.mapping.ui.properties.utils.ChangeHelper of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.properties.utils;

/**
 * Stand-in.
 */
public class ChangeHelper {
}
