// Stand-in for com.ibm.msl.mapping.ui.registry.IUITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.registry;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;

/**
 * How the nodes of a domain are shown in the editor.
 */
public interface IUITypeHandler {

    /**
     * Whether a node starts expanded.
     */
    enum NodeExpandState {
        /** expanded */
        EXPAND,
        /** collapsed */
        COLLAPSE
    }

    /**
     * @param node a node
     * @param context where it is shown
     * @return its icon
     */
    ImageDescriptor getImage(EObject node, ITypeContext context);

    /**
     * @param node a node
     * @param context where it is shown
     * @return whether it has children to show
     */
    boolean isExpandable(EObject node, ITypeContext context);

    /**
     * @param node a node
     * @return its occurrence as text, e.g. {@code [0..*]}
     */
    String getOccurenceDescription(EObject node);

    /**
     * @param designator the designator of a node
     * @return whether the node starts expanded
     */
    NodeExpandState getPreferredNodeExpansionState(MappingDesignator designator);

    /**
     * @param designator the designator of a node
     * @param expansionState the initial expansion state ({@link NodeExpandState} ordinal)
     * @return the edit part that shows it
     */
    MappingIOEditPart createMappingIOEditPart(MappingDesignator designator, int expansionState);

    /**
     * @param editor the editor
     * @return the editor's title
     */
    String getEditorTitle(AbstractMappingEditor editor);

    /**
     * @return whether pop-ups are shown
     */
    boolean showPopups();

    /**
     * @param mappingRoot a mapping root
     * @return whether the editor should expand or collapse the trees when it opens
     */
    boolean wouldLikeToExpandOrCollapsMap(MappingRoot mappingRoot);
}
