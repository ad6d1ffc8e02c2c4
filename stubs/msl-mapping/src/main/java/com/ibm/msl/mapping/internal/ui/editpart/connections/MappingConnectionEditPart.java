// Stand-in for com.ibm.msl.mapping.internal.ui.editpart.connections.MappingConnectionEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editpart.connections;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

import com.ibm.msl.mapping.internal.ui.model.connections.MappingConnectionType;

/**
 * A line between a node and a transform (its model is a {@link MappingConnectionType}): the node is the source
 * of a line to a mapping that reads it and the target of a line from a mapping that writes it.
 */
public class MappingConnectionEditPart extends AbstractConnectionEditPart {

    @Override
    protected IFigure createFigure() {
        return new PolylineConnection();
    }

    @Override
    protected void createEditPolicies() {
        // no editing of lines
    }

    @Override
    public void setSource(EditPart editPart) {
        super.setSource(editPart);
        showWhenJoined();
    }

    @Override
    public void setTarget(EditPart editPart) {
        super.setTarget(editPart);
        showWhenJoined();
    }

    /** A line one of whose ends is not shown (a collapsed node) is hidden. */
    private void showWhenJoined() {
        getFigure().setVisible(getSource() != null && getTarget() != null);
    }
}
