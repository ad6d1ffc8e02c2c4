// Stand-in for the top edit part of com.ibm.msl.mapping.internal.ui.editpart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editpart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.impl.Messages;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.util.ModelUtils;

/**
 * The top part of the editor: three columns with the input trees, the transforms of the current mapping
 * and the output trees. Its model is the {@link MappingRoot}.
 */
public class MappingRootEditPart extends AbstractGraphicalEditPart {

    private Figure inputs;
    private Figure transforms;
    private Figure outputs;
    private final List<MappingIOType> ioTypes = new ArrayList<MappingIOType>();

    @Override
    protected IFigure createFigure() {
        Figure figure = new Figure();
        GridLayout layout = new GridLayout(3, false);
        layout.horizontalSpacing = 24;
        figure.setLayoutManager(layout);
        figure.setBorder(new MarginBorder(8));
        inputs = column(figure, Messages.INSTANCE.getString("editor.inputs"));
        transforms = column(figure, Messages.INSTANCE.getString("editor.mappings"));
        outputs = column(figure, Messages.INSTANCE.getString("editor.outputs"));
        return figure;
    }

    private static Figure column(Figure parent, String title) {
        Figure column = new Figure();
        ToolbarLayout layout = new ToolbarLayout();
        layout.setSpacing(2);
        column.setLayoutManager(layout);
        column.add(new Label(title));
        parent.add(column, new GridData(GridData.FILL, GridData.BEGINNING, false, false));
        return column;
    }

    @Override
    protected void createEditPolicies() {
        // selection only
    }

    @Override
    protected List<Object> getModelChildren() {
        List<Object> children = new ArrayList<Object>();
        AbstractMappingEditor editor = AbstractMappingEditor.getEditor(getViewer().getEditDomain());
        Mapping current = editor == null ? null : editor.getCurrentMap();
        if (current == null) {
            return children;
        }
        for (MappingDesignator input : current.getInputs()) {
            children.add(ioType(input, true));
        }
        for (MappingDesignator output : current.getOutputs()) {
            children.add(ioType(output, false));
        }
        children.addAll(ModelUtils.getAllNestedMappings((MappingRoot) getModel()));
        return children;
    }

    private MappingIOType ioType(MappingDesignator designator, boolean input) {
        for (MappingIOType type : ioTypes) {
            if (type.getDesignator() == designator) {
                return type;
            }
        }
        MappingIOType type = new MappingIOType(designator, input);
        ioTypes.add(type);
        return type;
    }

    @Override
    protected EditPart createChild(Object model) {
        EditPart child;
        if (model instanceof MappingIOType) {
            AbstractMappingEditor editor = AbstractMappingEditor.getEditor(getViewer().getEditDomain());
            MappingDesignator designator = ((MappingIOType) model).getDesignator();
            child = editor.getDomainUI().getUITypeHandler().createMappingIOEditPart(designator,
                    editor.getDomainUI().getUITypeHandler().getPreferredNodeExpansionState(designator).ordinal());
        } else {
            child = new TransformEditPart();
        }
        child.setModel(model);
        return child;
    }

    @Override
    protected void addChildVisual(EditPart childEditPart, int index) {
        IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
        if (childEditPart.getModel() instanceof MappingIOType) {
            (((MappingIOType) childEditPart.getModel()).isInput() ? inputs : outputs).add(child);
        } else {
            transforms.add(child);
        }
    }

    @Override
    protected void removeChildVisual(EditPart childEditPart) {
        IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
        child.getParent().remove(child);
    }
}
