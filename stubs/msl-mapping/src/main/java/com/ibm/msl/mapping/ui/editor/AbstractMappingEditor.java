// Stand-in for com.ibm.msl.mapping.ui.editor.AbstractMappingEditor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.editor;

/**
 * Stand-in.
 */
public class AbstractMappingEditor {
}
