// Stand-in for com.ibm.msl.mapping.xml.ui.actions.DeleteActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.actions;

import java.util.Iterator;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.internal.ui.editpart.TransformEditPart;

/**
 * Deletes the selected mappings.
 */
public class DeleteActionDelegate extends com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate {

    @Override
    protected Command getCommand() {
        if (!(getSelection() instanceof IStructuredSelection)) {
            return null;
        }
        CompoundCommand delete = new CompoundCommand();
        for (Iterator<?> it = ((IStructuredSelection) getSelection()).iterator(); it.hasNext();) {
            Object selected = it.next();
            if (selected instanceof TransformEditPart) {
                final Mapping mapping = (Mapping) ((TransformEditPart) selected).getModel();
                final MappingContainer owner = (MappingContainer) mapping.eContainer();
                if (owner == null) {
                    continue;
                }
                delete.add(new Command("Delete") {
                    private int index;

                    @Override
                    public void execute() {
                        index = owner.getNested().indexOf(mapping);
                        owner.getNested().remove(mapping);
                    }

                    @Override
                    public void undo() {
                        owner.getNested().add(index, mapping);
                    }
                });
            }
        }
        return delete.isEmpty() ? null : delete;
    }
}
