// Stand-in for com.ibm.msl.mapping.xml.ui.actions.CreateTransformActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.actions;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingPackage;
import com.ibm.msl.mapping.ui.commands.CommandData;
import com.ibm.msl.mapping.ui.commands.CreateTransformCommand;
import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;

/**
 * Creates a move mapping from the selected inputs to the selected outputs.
 */
public class CreateTransformActionDelegate extends MappingActionDelegate {

    @Override
    protected Command getCommand() {
        if (!(getSelection() instanceof IStructuredSelection) || getEditor() == null) {
            return null;
        }
        List<MappingDesignator> inputs = getInputDesignators((IStructuredSelection) getSelection());
        List<MappingDesignator> outputs = getOutputDesignators((IStructuredSelection) getSelection());
        if (inputs.isEmpty() || outputs.isEmpty()) {
            return null;
        }
        return new CreateTransformCommand(inputs, outputs, getEditor().getCurrentMap(), null, CommandData.create(getEditor())) {
            @Override
            protected String getPreferredValidRefinementID() {
                return MappingPackage.NS_URI + "/MoveRefinement";
            }
        };
    }
}
