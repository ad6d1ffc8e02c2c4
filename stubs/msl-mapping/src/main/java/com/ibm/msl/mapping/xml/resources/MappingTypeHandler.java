// Stand-in for com.ibm.msl.mapping.xml.resources.MappingTypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.resources;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;

/**
 * Names and types of XML schema nodes.
 */
public class MappingTypeHandler implements ITypeHandler {

    @Override
    public String getNameLabel(EObject node) {
        if (node instanceof DataContentNode) {
            return ((DataContentNode) node).getDisplayName();
        }
        return "";
    }

    @Override
    public String getTypeLabel(EObject node, boolean array) {
        if (!(node instanceof XMLDataContentNode) || ((XMLDataContentNode) node).getType() == null) {
            return "";
        }
        XSDTypeDefinition type = (XSDTypeDefinition) ((XMLDataContentNode) node).getType().getObject();
        String name = type.getName();
        if (name == null && type instanceof XSDSimpleTypeDefinition && type.getBaseType() != null) {
            name = type.getBaseType().getName();
        }
        if (name == null) {
            name = "";
        }
        return array ? name + "[]" : name;
    }

    @Override
    public boolean isNode(EObject object) {
        return object instanceof DataContentNode;
    }

    @Override
    public boolean isNodeType(EObject object) {
        return object instanceof XMLTypeNode;
    }

    @Override
    public EObject getNodeType(EObject node) {
        return node instanceof XMLDataContentNode ? ((XMLDataContentNode) node).getType() : null;
    }

    @Override
    public boolean isAssignable(String value, EObject type) {
        if (!(type instanceof XMLTypeNode) || !(((XMLTypeNode) type).getObject() instanceof XSDSimpleTypeDefinition)) {
            return false;
        }
        // Only the literal's fit to the primitive type counts; the facets are the caller's own check.
        XSDSimpleTypeDefinition simpleType = (XSDSimpleTypeDefinition) ((XMLTypeNode) type).getObject();
        XSDSimpleTypeDefinition primitive = simpleType.getPrimitiveTypeDefinition();
        return (primitive != null ? primitive : simpleType).isValidLiteral(value);
    }
}
