// Stand-in for com.ibm.msl.mapping.internal.ui.editor.actions.CreateConnectionActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editor.actions;

/**
 * Stand-in.
 */
public class CreateConnectionActionDelegate {
}
