// Stand-in for com.ibm.msl.mapping.xml.node.XMLModelGroupNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.node;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDParticle;

import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.DataContentNode;

/**
 * A node for a model group (sequence, choice, all): its content is its elements and nested groups.
 */
public class XMLModelGroupNode extends ContentNode {

    /**
     * @param modelGroup the group shown
     */
    public XMLModelGroupNode(XSDModelGroup modelGroup) {
        super(modelGroup);
    }

    @Override
    protected void buildContent(EList<ContentNode> content) {
        for (XSDParticle particle : ((XSDModelGroup) getObject()).getContents()) {
            ContentNode child = null;
            if (particle.getContent() instanceof XSDElementDeclaration) {
                child = new XMLDataContentNode((XSDElementDeclaration) particle.getContent());
            } else if (particle.getContent() instanceof XSDModelGroup) {
                child = new XMLModelGroupNode((XSDModelGroup) particle.getContent());
            } else if (particle.getContent() instanceof XSDModelGroupDefinition) {
                child = new XMLModelGroupNode(
                        ((XSDModelGroupDefinition) particle.getContent()).getResolvedModelGroupDefinition().getModelGroup());
            }
            if (child != null) {
                child.setParent(this);
                content.add(child);
            }
        }
    }

    void collectDataContent(List<DataContentNode> dataContent) {
        for (ContentNode child : getContent()) {
            if (child instanceof DataContentNode) {
                dataContent.add((DataContentNode) child);
            } else if (child instanceof XMLModelGroupNode) {
                ((XMLModelGroupNode) child).collectDataContent(dataContent);
            }
        }
    }
}
