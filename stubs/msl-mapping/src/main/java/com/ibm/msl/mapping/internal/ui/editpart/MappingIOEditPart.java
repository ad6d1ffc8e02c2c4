// Stand-in for com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editpart;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.resource.ImageDescriptor;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.internal.ui.domain.DomainUITypeHandler;
import com.ibm.msl.mapping.internal.ui.editpart.connections.MappingConnectionEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.internal.ui.model.connections.MappingConnectionType;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.ui.registry.ITypeContext;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;

/**
 * Shows one input or output node as a line of the tree (name, occurrence, type) with its children
 * below it when expanded. Its model is a {@link MappingIOType}.
 */
public class MappingIOEditPart extends AbstractGraphicalEditPart implements NodeEditPart {

    private boolean expanded;
    private Label label;
    private Figure childrenPane;
    private final Map<EObjectNode, MappingIOType> childTypes = new IdentityHashMap<EObjectNode, MappingIOType>();

    /**
     * @param expansionState the initial state: {@link IUITypeHandler.NodeExpandState#EXPAND} ordinal to start
     *            expanded
     */
    public MappingIOEditPart(int expansionState) {
        this.expanded = expansionState == IUITypeHandler.NodeExpandState.EXPAND.ordinal();
    }

    /**
     * @return whether the children are shown
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Shows the children.
     */
    public void expand() {
        expanded = true;
        refresh();
    }

    /**
     * Hides the children.
     */
    public void collapse() {
        expanded = false;
        refresh();
    }

    /**
     * @return the editor showing this part, or null
     */
    public AbstractMappingEditor getMappingEditor() {
        if (getViewer() == null || getViewer().getEditDomain() == null) {
            return null;
        }
        return AbstractMappingEditor.getEditor(getViewer().getEditDomain());
    }

    @Override
    protected IFigure createFigure() {
        Figure figure = new Figure();
        ToolbarLayout layout = new ToolbarLayout();
        figure.setLayoutManager(layout);
        label = new Label();
        label.setLabelAlignment(Label.LEFT);
        figure.add(label);
        childrenPane = new Figure();
        childrenPane.setLayoutManager(new ToolbarLayout());
        childrenPane.setBorder(new MarginBorder(0, 16, 0, 0));
        figure.add(childrenPane);
        return figure;
    }

    @Override
    public IFigure getContentPane() {
        getFigure();
        return childrenPane;
    }

    @Override
    protected void createEditPolicies() {
        // selection only: no graphical editing of nodes
    }

    @Override
    protected List<Object> getModelChildren() {
        List<Object> children = new ArrayList<Object>();
        MappingIOType type = (MappingIOType) getModel();
        if (!expanded || !(type.getModel() instanceof XMLDataContentNode)) {
            return children;
        }
        for (DataContentNode node : ((XMLDataContentNode) type.getModel()).getDataContent()) {
            MappingIOType childType = childTypes.get(node);
            if (childType == null) {
                MappingDesignator designator = new MappingDesignator();
                designator.setParent(type.getDesignator());
                String name = node.getDisplayName();
                designator.setRefName(node.getObject() instanceof org.eclipse.xsd.XSDAttributeDeclaration ? "@" + name : name);
                designator.setObject(node);
                childType = new MappingIOType(designator, type.isInput());
                childTypes.put(node, childType);
            }
            children.add(childType);
        }
        return children;
    }

    @Override
    protected List<MappingConnectionType> getModelSourceConnections() {
        return ((MappingIOType) getModel()).getSourceConnections();
    }

    @Override
    protected List<MappingConnectionType> getModelTargetConnections() {
        return ((MappingIOType) getModel()).getTargetConnections();
    }

    @Override
    protected ConnectionEditPart createConnection(Object model) {
        MappingConnectionEditPart connection = new MappingConnectionEditPart();
        connection.setModel(model);
        return connection;
    }

    @Override
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getLineFigure());
    }

    @Override
    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return new ChopboxAnchor(getLineFigure());
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getLineFigure());
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return new ChopboxAnchor(getLineFigure());
    }

    private IFigure getLineFigure() {
        getFigure();
        return label;
    }

    @Override
    protected EditPart createChild(Object model) {
        MappingIOType type = (MappingIOType) model;
        IUITypeHandler handler = uiTypeHandler();
        int state = handler == null ? IUITypeHandler.NodeExpandState.COLLAPSE.ordinal()
                : handler.getPreferredNodeExpansionState(type.getDesignator()).ordinal();
        MappingIOEditPart child = handler == null ? new MappingIOEditPart(state)
                : handler.createMappingIOEditPart(type.getDesignator(), state);
        child.setModel(model);
        return child;
    }

    private IUITypeHandler uiTypeHandler() {
        AbstractMappingEditor editor = getMappingEditor();
        return editor == null || editor.getDomainUI() == null ? null : editor.getDomainUI().getUITypeHandler();
    }

    @Override
    protected void refreshVisuals() {
        MappingIOType type = (MappingIOType) getModel();
        IUITypeHandler handler = uiTypeHandler();
        String name = type.getDesignator().getRefName();
        String typeLabel = "";
        String occurrence = "";
        if (handler instanceof DomainUITypeHandler && type.getModel() != null) {
            ITypeHandler typeHandler = ((DomainUITypeHandler) handler).getTypeHandler();
            name = typeHandler.getNameLabel(type.getModel());
            boolean array = type.getModel() instanceof DataContentNode && ((DataContentNode) type.getModel()).getMaxOccurs() != 1;
            typeLabel = typeHandler.getTypeLabel(type.getModel(), array);
            occurrence = handler.getOccurenceDescription(type.getModel());
        }
        boolean expandable = handler != null && type.getModel() != null && handler.isExpandable(type.getModel(), context(type));
        label.setText((expandable ? (expanded ? "- " : "+ ") : "  ") + name
                + (occurrence == null || occurrence.isEmpty() ? "" : " " + occurrence)
                + (typeLabel == null || typeLabel.isEmpty() ? "" : " : " + typeLabel));
        if (handler != null && type.getModel() != null) {
            ImageDescriptor image = handler.getImage(type.getModel(), context(type));
            if (image != null && getMappingEditor() != null) {
                label.setIcon(getMappingEditor().getImage(image));
            }
        }
        label.setOpaque(getSelected() != SELECTED_NONE);
        label.setBackgroundColor(ColorConstants.lightBlue);
    }

    private static ITypeContext context(final MappingIOType type) {
        return new ITypeContext() {
            @Override
            public boolean isInput() {
                return type.isInput();
            }
        };
    }

    @Override
    public void setSelected(int value) {
        super.setSelected(value);
        if (label != null) {
            label.setOpaque(value != SELECTED_NONE);
        }
    }

    @Override
    public void performRequest(Request request) {
        if (RequestConstants.REQ_OPEN.equals(request.getType())) {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        }
    }
}
