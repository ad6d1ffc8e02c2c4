// Stand-in for com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.editor.actions;

/**
 * Stand-in.
 */
public class MappingActionDelegate {
}
