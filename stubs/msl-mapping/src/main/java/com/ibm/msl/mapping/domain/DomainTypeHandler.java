// Stand-in for com.ibm.msl.mapping.domain.DomainTypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.domain;

import org.eclipse.emf.ecore.EObject;

/**
 * The type handler a domain hands out: passes every question to the domain's own handler.
 */
public class DomainTypeHandler implements ITypeHandler {

    private final ITypeHandler handler;

    /**
     * @param handler the domain's own handler
     */
    public DomainTypeHandler(ITypeHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getNameLabel(EObject node) {
        return handler.getNameLabel(node);
    }

    @Override
    public String getTypeLabel(EObject node, boolean array) {
        return handler.getTypeLabel(node, array);
    }

    @Override
    public boolean isNode(EObject object) {
        return handler.isNode(object);
    }

    @Override
    public boolean isNodeType(EObject object) {
        return handler.isNodeType(object);
    }

    @Override
    public EObject getNodeType(EObject node) {
        return handler.getNodeType(node);
    }

    @Override
    public boolean isAssignable(String value, EObject type) {
        return handler.isAssignable(value, type);
    }
}
