// Stand-in for com.ibm.msl.mapping.internal.ui.editpart.connections.MappingConnectionEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editpart.connections;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * A line between a node and a transform. The stand-in's editor lists transforms with their paths and draws
 * no lines, so nodes have no connection parts.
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
}
