// Stand-in for com.ibm.msl.mapping.xml.node.XMLTypeNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.node;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAttributeGroupContent;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTypeDefinition;

import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.DataContentNode;

/**
 * A node for the type of a data item: holds the model group of a complex type and, flattened, the data
 * items of the type.
 */
public class XMLTypeNode extends ContentNode {

    private List<XMLModelGroupNode> modelGroups;
    private EList<DataContentNode> dataContent;

    /**
     * @param typeDefinition the type shown
     */
    public XMLTypeNode(XSDTypeDefinition typeDefinition) {
        super(typeDefinition);
    }

    /**
     * @return whether the type is complex
     */
    public boolean isComplex() {
        return getObject() instanceof XSDComplexTypeDefinition;
    }

    List<XMLModelGroupNode> getModelGroups() {
        if (modelGroups == null) {
            modelGroups = new ArrayList<XMLModelGroupNode>();
            if (getObject() instanceof XSDComplexTypeDefinition) {
                XSDComplexTypeDefinition complexType = (XSDComplexTypeDefinition) getObject();
                if (complexType.getContent() instanceof XSDParticle
                        && ((XSDParticle) complexType.getContent()).getContent() instanceof XSDModelGroup) {
                    XMLModelGroupNode group = new XMLModelGroupNode(
                            (XSDModelGroup) ((XSDParticle) complexType.getContent()).getContent());
                    group.setParent(this);
                    modelGroups.add(group);
                }
            }
        }
        return modelGroups;
    }

    /**
     * @return the data items of the type: attributes, then the elements of its model groups
     */
    public EList<DataContentNode> getDataContent() {
        if (dataContent == null) {
            dataContent = new BasicEList<DataContentNode>();
            if (getObject() instanceof XSDComplexTypeDefinition) {
                for (XSDAttributeGroupContent attributeContent : ((XSDComplexTypeDefinition) getObject()).getAttributeContents()) {
                    if (attributeContent instanceof XSDAttributeUse) {
                        XMLDataContentNode attributeNode = new XMLDataContentNode(
                                ((XSDAttributeUse) attributeContent).getAttributeDeclaration());
                        attributeNode.setRequired(((XSDAttributeUse) attributeContent).isRequired());
                        attributeNode.setParent(this);
                        dataContent.add(attributeNode);
                    }
                }
            }
            for (XMLModelGroupNode group : getModelGroups()) {
                group.collectDataContent(dataContent);
            }
        }
        return dataContent;
    }

    @Override
    protected void buildContent(EList<ContentNode> content) {
        content.addAll(getModelGroups());
    }
}
