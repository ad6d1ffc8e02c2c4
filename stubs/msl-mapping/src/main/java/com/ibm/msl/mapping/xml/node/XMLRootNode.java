// Stand-in for com.ibm.msl.mapping.xml.node.XMLRootNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.node;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;

import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.node.RootNode;

/**
 * The top node for an XML schema: its children are the schema's global elements.
 */
public class XMLRootNode extends RootNode {

    /**
     * @param schema the schema shown
     */
    public XMLRootNode(XSDSchema schema) {
        super(schema);
    }

    @Override
    protected void buildChildren(EList<DataContentNode> children) {
        for (XSDElementDeclaration element : ((XSDSchema) getObject()).getElementDeclarations()) {
            if (element.getSchema() == getObject()) {
                XMLDataContentNode child = new XMLDataContentNode(element);
                child.setParent(this);
                children.add(child);
            }
        }
    }
}
