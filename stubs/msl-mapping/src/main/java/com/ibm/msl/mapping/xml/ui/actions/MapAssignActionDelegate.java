// Stand-in for com.ibm.msl.mapping.xml.ui.actions.MapAssignActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingPackage;
import com.ibm.msl.mapping.ui.commands.CommandData;
import com.ibm.msl.mapping.ui.commands.CreateTransformCommand;
import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;

/**
 * Creates an assign mapping on the selected outputs.
 */
public class MapAssignActionDelegate extends MappingActionDelegate {

    @Override
    protected Command getCommand() {
        if (!(getSelection() instanceof IStructuredSelection) || getEditor() == null) {
            return null;
        }
        List<MappingDesignator> inputs = getInputDesignators((IStructuredSelection) getSelection());
        List<MappingDesignator> outputs = getOutputDesignators((IStructuredSelection) getSelection());
        if (!canMap(inputs, outputs)) {
            return null;
        }
        return new CreateTransformCommand(new ArrayList<MappingDesignator>(), outputs, getEditor().getCurrentMap(), null, CommandData.create(getEditor())) {
            @Override
            protected String getPreferredValidRefinementID() {
                return MappingPackage.NS_URI + "/assign";
            }
        };
    }

    /**
     * @param sources the selected inputs
     * @param targets the selected outputs
     * @return whether an assign can be made: no inputs and at least one output
     */
    @SuppressWarnings("rawtypes")
    protected boolean canMap(List sources, List targets) {
        return sources.isEmpty() && !targets.isEmpty();
    }

    @Override
    public boolean isEnabled() {
        if (!(getSelection() instanceof IStructuredSelection)) {
            return false;
        }
        return canMap(getInputDesignators((IStructuredSelection) getSelection()),
                getOutputDesignators((IStructuredSelection) getSelection()));
    }
}
