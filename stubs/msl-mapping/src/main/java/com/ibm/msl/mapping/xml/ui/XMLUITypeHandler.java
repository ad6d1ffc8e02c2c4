// Stand-in for com.ibm.msl.mapping.xml.ui.XMLUITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.ui.registry.ITypeContext;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.ui.plugin.XMLMappingUIPlugin;

/**
 * How XML schema nodes are shown.
 */
public class XMLUITypeHandler implements IUITypeHandler {

    @Override
    public ImageDescriptor getImage(EObject node, ITypeContext context) {
        if (node instanceof DataContentNode && ((DataContentNode) node).getMaxOccurs() != 1) {
            return XMLMappingUIPlugin.getImageDescriptor("icons/obj16/zero_more_ele_obj.gif");
        }
        return XMLMappingUIPlugin.getImageDescriptor("icons/obj16/element.gif");
    }

    @Override
    public boolean isExpandable(EObject node, ITypeContext context) {
        return node instanceof XMLDataContentNode && !((XMLDataContentNode) node).getDataContent().isEmpty();
    }

    @Override
    public String getOccurenceDescription(EObject node) {
        if (!(node instanceof DataContentNode)) {
            return "";
        }
        DataContentNode data = (DataContentNode) node;
        if (data.getMinOccurs() == 1 && data.getMaxOccurs() == 1) {
            return "";
        }
        return "[" + data.getMinOccurs() + ".." + (data.getMaxOccurs() < 0 ? "*" : String.valueOf(data.getMaxOccurs())) + "]";
    }

    @Override
    public NodeExpandState getPreferredNodeExpansionState(MappingDesignator designator) {
        return NodeExpandState.EXPAND;
    }

    @Override
    public MappingIOEditPart createMappingIOEditPart(MappingDesignator designator, int expansionState) {
        return new MappingIOEditPart(expansionState);
    }

    @Override
    public String getEditorTitle(AbstractMappingEditor editor) {
        return editor.getEditorInput() == null ? "" : editor.getEditorInput().getName();
    }

    @Override
    public boolean showPopups() {
        return true;
    }

    @Override
    public boolean wouldLikeToExpandOrCollapsMap(MappingRoot mappingRoot) {
        return false;
    }
}
