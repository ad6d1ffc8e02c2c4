// Stand-in for com.ibm.msl.mapping.node.RootNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.node;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The top node of the tree of one input or output: its children are the global data items.
 */
public abstract class RootNode extends EObjectNode {

    private EList<DataContentNode> children;

    /**
     * @param object the schema shown by the tree
     */
    protected RootNode(EObject object) {
        super(object);
    }

    /**
     * @return the global data items, built on first use
     */
    public EList<DataContentNode> getChildren() {
        if (children == null) {
            children = new BasicEList<DataContentNode>();
            buildChildren(children);
        }
        return children;
    }

    /**
     * Fills the children the first time they are asked for.
     *
     * @param children the list to fill
     */
    protected abstract void buildChildren(EList<DataContentNode> children);
}
