// Stand-in for com.ibm.msl.mapping.ui.commands.CommandData of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.commands;

import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;

/**
 * What a command needs to know about the editor it runs in.
 */
public final class CommandData {

    private final AbstractMappingEditor editor;

    private CommandData(AbstractMappingEditor editor) {
        this.editor = editor;
    }

    /**
     * @param editor the editor
     * @return the data of that editor
     */
    public static CommandData create(AbstractMappingEditor editor) {
        return new CommandData(editor);
    }

    /**
     * @return the editor
     */
    public AbstractMappingEditor getEditor() {
        return editor;
    }
}
