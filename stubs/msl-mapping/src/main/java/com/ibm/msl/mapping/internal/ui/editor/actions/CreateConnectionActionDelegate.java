// Stand-in for com.ibm.msl.mapping.internal.ui.editor.actions.CreateConnectionActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editor.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.xml.ui.actions.CreateTransformActionDelegate;

/**
 * Connects the selected inputs to the selected outputs with a move mapping.
 */
public class CreateConnectionActionDelegate extends CreateTransformActionDelegate {

    /**
     * @param selection a selection
     * @return the selected input node edit parts
     */
    protected List<MappingIOEditPart> getSourceEditParts(ISelection selection) {
        return editParts(selection, true);
    }

    /**
     * @param selection a selection
     * @return the selected output node edit parts
     */
    protected List<MappingIOEditPart> getTargetEditParts(ISelection selection) {
        return editParts(selection, false);
    }

    private static List<MappingIOEditPart> editParts(ISelection selection, boolean input) {
        List<MappingIOEditPart> parts = new ArrayList<MappingIOEditPart>();
        if (selection instanceof IStructuredSelection) {
            for (Iterator<?> it = ((IStructuredSelection) selection).iterator(); it.hasNext();) {
                Object selected = it.next();
                if (selected instanceof MappingIOEditPart
                        && ((MappingIOType) ((MappingIOEditPart) selected).getModel()).isInput() == input) {
                    parts.add((MappingIOEditPart) selected);
                }
            }
        }
        return parts;
    }
}
