// Stand-in for com.ibm.msl.mapping.xml.node.XMLNodeFactory of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.node;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.impl.XSDSchemaImpl;

import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.node.INodeFactory;
import com.ibm.msl.mapping.node.RootNode;

/**
 * Creates the nodes of XML schema trees.
 */
public class XMLNodeFactory implements INodeFactory {

    @Override
    public DataContentNode createDataContentNode(EObject object, int depth) {
        return new XMLDataContentNode((XSDFeature) object);
    }

    @Override
    public RootNode createRootNode(EObject object) {
        return new XMLRootNode((XSDSchema) object);
    }

    /**
     * @param name the built-in type name, e.g. {@code string}
     * @param namespace the schema-for-schema namespace
     * @param depth how many levels the caller expects to see
     * @return a type node for the built-in simple type
     */
    public static XMLTypeNode createBuiltInTypeNode(String name, String namespace, int depth) {
        XSDSchema schemaForSchema = XSDSchemaImpl.getSchemaForSchema(namespace);
        return new XMLTypeNode(schemaForSchema.resolveSimpleTypeDefinition(namespace, name));
    }
}
