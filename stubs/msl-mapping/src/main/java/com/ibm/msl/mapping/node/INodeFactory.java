// Stand-in for com.ibm.msl.mapping.node.INodeFactory of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.node;

import org.eclipse.emf.ecore.EObject;

/**
 * Creates the nodes of a domain's schema trees.
 */
public interface INodeFactory {

    /**
     * @param object an element or attribute declaration
     * @param depth how many levels the caller expects to see (nodes are built on demand)
     * @return a node for the declaration
     */
    DataContentNode createDataContentNode(EObject object, int depth);

    /**
     * @param object a schema
     * @return the top node for the schema
     */
    RootNode createRootNode(EObject object);
}
