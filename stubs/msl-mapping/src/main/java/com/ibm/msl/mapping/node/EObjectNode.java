// Stand-in for com.ibm.msl.mapping.node.EObjectNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.node;

import org.eclipse.emf.ecore.EObject;

import com.ibm.msl.mapping.impl.ModelObject;

/**
 * A node of the tree the editor shows for a schema; it wraps one schema component.
 */
public abstract class EObjectNode extends ModelObject {

    private final EObject object;
    private EObjectNode parent;

    /**
     * @param object the schema component shown by this node
     */
    protected EObjectNode(EObject object) {
        this.object = object;
    }

    /**
     * @return the schema component shown by this node
     */
    public EObject getObject() {
        return object;
    }

    /**
     * @return the parent node, or null at the top
     */
    public EObjectNode getParent() {
        return parent;
    }

    /**
     * @param parent the parent node
     */
    public void setParent(EObjectNode parent) {
        this.parent = parent;
    }
}
