// Stand-in for com.ibm.msl.mapping.node.ContentNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.node;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A node that has content nodes below it.
 */
public abstract class ContentNode extends EObjectNode {

    private EList<ContentNode> content;

    /**
     * @param object the schema component shown by this node
     */
    protected ContentNode(EObject object) {
        super(object);
    }

    /**
     * @return the content nodes directly below this node, built on first use
     */
    public EList<ContentNode> getContent() {
        if (content == null) {
            content = new BasicEList<ContentNode>();
            buildContent(content);
        }
        return content;
    }

    /**
     * Fills the content list the first time it is asked for.
     *
     * @param content the list to fill
     */
    protected abstract void buildContent(EList<ContentNode> content);
}
