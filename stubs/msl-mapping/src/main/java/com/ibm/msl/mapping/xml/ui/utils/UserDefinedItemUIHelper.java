// Stand-in for com.ibm.msl.mapping.xml.ui.utils.UserDefinedItemUIHelper of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.utils;

import org.eclipse.gef.EditPart;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;

/**
 * Helpers for nodes the user defines himself.
 */
public final class UserDefinedItemUIHelper {

    private UserDefinedItemUIHelper() {
    }

    /**
     * @param designator a designator
     * @return whether its node was added in the editor rather than read from the schema: its declaration
     *         is not in the group its node hangs under
     */
    public static boolean isUserDefinedDesignatorNode(MappingDesignator designator) {
        if (designator == null || !(designator.getObject() instanceof XMLDataContentNode)) {
            return false;
        }
        XMLDataContentNode node = (XMLDataContentNode) designator.getObject();
        EObjectNode parent = node.getParent();
        return parent != null && parent.getObject() != null && node.getObject().eContainer() != null
                && node.getObject().eContainer().eContainer() != parent.getObject();
    }

    /**
     * Redraws the open editors' parts that show the parent of the node, so that an added, changed or
     * removed child shows.
     *
     * @param node a node
     */
    public static void refreshUserDefinedEditPart(DataContentNode node) {
        for (AbstractMappingEditor editor : AbstractMappingEditor.getOpenEditors()) {
            for (Object part : editor.getEditParts()) {
                if (part instanceof EditPart && ((EditPart) part).getModel() instanceof MappingIOType) {
                    MappingIOType type = (MappingIOType) ((EditPart) part).getModel();
                    if (type.getModel() == node || (node != null && type.getModel() == ancestor(node))) {
                        ((EditPart) part).refresh();
                    }
                }
            }
        }
    }

    private static EObjectNode ancestor(DataContentNode node) {
        EObjectNode current = node.getParent();
        while (current != null && !(current instanceof DataContentNode)) {
            current = current.getParent();
        }
        return current;
    }
}
