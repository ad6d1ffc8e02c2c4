// Stand-in for com.ibm.msl.mapping.domain.ITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.domain;

import org.eclipse.emf.ecore.EObject;

/**
 * Names and types of the nodes of a domain.
 */
public interface ITypeHandler {

    /**
     * @param node a node
     * @return its name as shown
     */
    String getNameLabel(EObject node);

    /**
     * @param node a node
     * @param array whether the node repeats
     * @return its type as shown
     */
    String getTypeLabel(EObject node, boolean array);

    /**
     * @param object an object
     * @return whether it is a data node
     */
    boolean isNode(EObject object);

    /**
     * @param object an object
     * @return whether it is a type node
     */
    boolean isNodeType(EObject object);

    /**
     * @param node a data node
     * @return the node of its type
     */
    EObject getNodeType(EObject node);

    /**
     * @param value a literal value
     * @param type a type node
     * @return whether the value is a literal of the type's primitive type (facets are not applied)
     */
    boolean isAssignable(String value, EObject type);
}
