// Stand-in for com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.editor.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;

/**
 * Runs one editor action on the editor's selection: builds a command and executes it on the editor's
 * command stack.
 */
public abstract class MappingActionDelegate {

    private AbstractMappingEditor editor;
    private ISelection selection;
    private ExecutionEvent event;

    /**
     * @param editor the editor the action runs in
     */
    public void setEditor(AbstractMappingEditor editor) {
        this.editor = editor;
    }

    /**
     * @return the editor the action runs in
     */
    protected AbstractMappingEditor getEditor() {
        return editor;
    }

    /**
     * @param selection the selection the action runs on
     */
    public void setSelection(ISelection selection) {
        this.selection = selection;
    }

    /**
     * @return the selection the action runs on
     */
    protected ISelection getSelection() {
        return selection;
    }

    /**
     * @param event the event that started the action, may be null
     */
    public void setEvent(ExecutionEvent event) {
        this.event = event;
    }

    /**
     * @return the event that started the action, may be null
     */
    protected ExecutionEvent getEvent() {
        return event;
    }

    /**
     * @return the command the action executes, or null when there is nothing to do
     */
    protected Command getCommand() {
        return null;
    }

    /**
     * @return whether the action can run on the selection
     */
    public boolean isEnabled() {
        Command command = getCommand();
        return command != null && command.canExecute();
    }

    /**
     * Executes the action's command on the editor's command stack.
     */
    public void run() {
        Command command = getCommand();
        if (command != null && command.canExecute() && editor != null) {
            editor.getCommandStack().execute(command);
        }
    }

    /**
     * @param selection a selection of edit parts
     * @return the designators of the selected input nodes
     */
    protected List<MappingDesignator> getInputDesignators(IStructuredSelection selection) {
        return designators(selection, true);
    }

    /**
     * @param selection a selection of edit parts
     * @return the designators of the selected output nodes
     */
    protected List<MappingDesignator> getOutputDesignators(IStructuredSelection selection) {
        return designators(selection, false);
    }

    private static List<MappingDesignator> designators(IStructuredSelection selection, boolean input) {
        List<MappingDesignator> designators = new ArrayList<MappingDesignator>();
        for (Iterator<?> it = selection.iterator(); it.hasNext();) {
            Object selected = it.next();
            if (selected instanceof MappingIOEditPart) {
                MappingIOType type = (MappingIOType) ((MappingIOEditPart) selected).getModel();
                if (type.isInput() == input) {
                    designators.add(type.getDesignator());
                }
            }
        }
        return designators;
    }
}
