// Stand-in for com.ibm.msl.mapping.internal.ui.CommonUIMessages of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui;

/**
 * Stand-in.
 */
public class CommonUIMessages {
}
