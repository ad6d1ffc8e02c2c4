// Stand-in for com.ibm.msl.mapping.internal.ui.editor.actions.MappingAction of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editor.actions;

/**
 * Stand-in.
 */
public class MappingAction {
}
