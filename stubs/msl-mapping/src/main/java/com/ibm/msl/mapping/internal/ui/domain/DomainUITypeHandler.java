// Stand-in for com.ibm.msl.mapping.internal.ui.domain.DomainUITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.domain;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.ui.registry.ITypeContext;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;

/**
 * The UI type handler a domain UI hands out: passes every question to the domain's own UI handler and
 * keeps the domain's type handler for labels.
 */
public class DomainUITypeHandler implements IUITypeHandler {

    private final ITypeHandler typeHandler;
    private final IUITypeHandler handler;

    /**
     * @param typeHandler the domain's type handler
     * @param handler the domain's own UI type handler
     */
    public DomainUITypeHandler(ITypeHandler typeHandler, IUITypeHandler handler) {
        this.typeHandler = typeHandler;
        this.handler = handler;
    }

    /**
     * @return the domain's type handler
     */
    public ITypeHandler getTypeHandler() {
        return typeHandler;
    }

    @Override
    public ImageDescriptor getImage(EObject node, ITypeContext context) {
        return handler.getImage(node, context);
    }

    @Override
    public boolean isExpandable(EObject node, ITypeContext context) {
        return handler.isExpandable(node, context);
    }

    @Override
    public String getOccurenceDescription(EObject node) {
        return handler.getOccurenceDescription(node);
    }

    @Override
    public NodeExpandState getPreferredNodeExpansionState(MappingDesignator designator) {
        return handler.getPreferredNodeExpansionState(designator);
    }

    @Override
    public MappingIOEditPart createMappingIOEditPart(MappingDesignator designator, int expansionState) {
        return handler.createMappingIOEditPart(designator, expansionState);
    }

    @Override
    public String getEditorTitle(AbstractMappingEditor editor) {
        return handler.getEditorTitle(editor);
    }

    @Override
    public boolean showPopups() {
        return handler.showPopups();
    }

    @Override
    public boolean wouldLikeToExpandOrCollapsMap(MappingRoot mappingRoot) {
        return handler.wouldLikeToExpandOrCollapsMap(mappingRoot);
    }
}
