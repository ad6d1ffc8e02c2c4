// Stand-in for com.ibm.msl.mapping.internal.ui.editpart.TransformEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editpart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.internal.ui.editpart.connections.MappingConnectionEditPart;
import com.ibm.msl.mapping.internal.ui.model.connections.MappingConnectionType;

/**
 * Shows one mapping (a transform) as a box: its kind, then the paths it reads and writes. Its model is the
 * {@link Mapping}.
 */
public class TransformEditPart extends AbstractGraphicalEditPart {

    @Override
    protected IFigure createFigure() {
        Label label = new Label();
        label.setBorder(new LineBorder(ColorConstants.gray));
        return label;
    }

    @Override
    protected void createEditPolicies() {
        // selection only
    }

    @Override
    protected List<MappingConnectionType> getModelSourceConnections() {
        List<MappingConnectionType> connections = new ArrayList<MappingConnectionType>();
        for (MappingDesignator output : ((Mapping) getModel()).getOutputs()) {
            connections.add(new MappingConnectionType(output, (Mapping) getModel()));
        }
        return connections;
    }

    @Override
    protected List<MappingConnectionType> getModelTargetConnections() {
        List<MappingConnectionType> connections = new ArrayList<MappingConnectionType>();
        for (MappingDesignator input : ((Mapping) getModel()).getInputs()) {
            connections.add(new MappingConnectionType(input, (Mapping) getModel()));
        }
        return connections;
    }

    @Override
    protected ConnectionEditPart createConnection(Object model) {
        MappingConnectionEditPart connection = new MappingConnectionEditPart();
        connection.setModel(model);
        return connection;
    }

    @Override
    protected void refreshVisuals() {
        Mapping mapping = (Mapping) getModel();
        String kind = mapping.getRefinements().isEmpty() ? "?" : mapping.getRefinements().get(0).getKind();
        StringBuilder text = new StringBuilder(kind);
        if (!mapping.getRefinements().isEmpty()) {
            SemanticRefinement refinement = mapping.getRefinements().get(0);
            String value = refinement.getAttributes().get("value");
            if (value != null) {
                text.append(" \"").append(value).append('"');
            }
        }
        text.append(": ").append(paths(mapping.getInputs())).append(" -> ").append(paths(mapping.getOutputs()));
        ((Label) getFigure()).setText(text.toString());
        ((Label) getFigure()).setOpaque(getSelected() != SELECTED_NONE);
        getFigure().setBackgroundColor(ColorConstants.lightBlue);
    }

    private static String paths(List<MappingDesignator> designators) {
        List<String> paths = new ArrayList<String>();
        for (MappingDesignator designator : designators) {
            StringBuilder path = new StringBuilder();
            for (MappingDesignator current = designator; current != null && current.getParent() != null
                    && (current == designator || current.eContainer() == null); current = current.getParent()) {
                path.insert(0, current.getRefName()).insert(0, '/');
            }
            paths.add(path.length() == 0 ? designator.getRefName() : path.substring(1));
        }
        return String.join(", ", paths);
    }

    @Override
    public void setSelected(int value) {
        super.setSelected(value);
        refreshVisuals();
    }
}
