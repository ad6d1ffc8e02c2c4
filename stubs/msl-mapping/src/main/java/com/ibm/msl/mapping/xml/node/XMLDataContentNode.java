// Stand-in for com.ibm.msl.mapping.xml.node.XMLDataContentNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.node;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTypeDefinition;

import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.DataContentNode;

/**
 * A node for an XML element or attribute declaration. Below it are its type node and, for a complex
 * type, the model group nodes of that type; they are built when first asked for.
 */
public class XMLDataContentNode extends DataContentNode {

    private XMLTypeNode type;
    private boolean typeBuilt;

    /**
     * @param feature the element or attribute declaration (an element reference is kept as is)
     */
    public XMLDataContentNode(XSDFeature feature) {
        super(feature);
        XSDFeature resolved = resolve(feature);
        setDisplayName(resolved.getName());
        if (feature.getContainer() instanceof XSDParticle) {
            XSDParticle particle = (XSDParticle) feature.getContainer();
            setMinOccurs(particle.getMinOccurs());
            setMaxOccurs(particle.getMaxOccurs());
            setRepeatable(particle.getMaxOccurs() == XSDParticle.UNBOUNDED || particle.getMaxOccurs() > 1);
            setRequired(particle.getMinOccurs() > 0);
        }
    }

    private static XSDFeature resolve(XSDFeature feature) {
        if (feature instanceof XSDElementDeclaration) {
            return ((XSDElementDeclaration) feature).getResolvedElementDeclaration();
        }
        if (feature instanceof XSDAttributeDeclaration) {
            return ((XSDAttributeDeclaration) feature).getResolvedAttributeDeclaration();
        }
        return feature;
    }

    /**
     * @return the node of the declaration's type
     */
    public XMLTypeNode getType() {
        if (!typeBuilt) {
            typeBuilt = true;
            XSDTypeDefinition typeDefinition = resolve((XSDFeature) getObject()).getType();
            if (typeDefinition != null) {
                type = new XMLTypeNode(typeDefinition);
                type.setParent(this);
            }
        }
        return type;
    }

    /**
     * @param type the node of the declaration's type
     */
    public void setType(XMLTypeNode type) {
        this.type = type;
        this.typeBuilt = true;
        if (type != null) {
            type.setParent(this);
        }
    }

    /**
     * @return the node of the declaration's schema type
     */
    public XMLTypeNode getXSDType() {
        return getType();
    }

    /**
     * @return the data items below this one, through its type
     */
    public EList<DataContentNode> getDataContent() {
        XMLTypeNode typeNode = getType();
        return typeNode == null ? new BasicEList<DataContentNode>() : typeNode.getDataContent();
    }

    @Override
    protected void buildContent(EList<ContentNode> content) {
        XMLTypeNode typeNode = getType();
        if (typeNode != null) {
            content.addAll(typeNode.getModelGroups());
        }
    }
}
