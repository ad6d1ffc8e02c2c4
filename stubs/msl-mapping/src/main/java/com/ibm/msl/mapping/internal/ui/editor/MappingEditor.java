// Stand-in for com.ibm.msl.mapping.internal.ui.editor.MappingEditor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editor;

/**
 * Stand-in.
 */
public class MappingEditor {
}
