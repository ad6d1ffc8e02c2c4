package com.ibm.zosconnect.ui.mapping.domain.util;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Mutable holder gathering the schema, JSON and tree-node views of one element along with its
 * occurrence bounds and the designators mapped to it.
 */
public class ZosConnectElementWrapper {

    public static final String  COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    private XSDElementDeclaration element;
    private XSDTypeDefinition type;
    private JsonSchemaPrimitiveType jsonType;
    private XSDParticle particle;
    private XSDModelGroup modelGroup;
    private XMLDataContentNode contentNode;
    private XMLModelGroupNode modelGroupNode;
    private XMLTypeNode typeNode;
    private List<MappingDesignator> mapped;
    private int modelGroupIndex;
    private int typeNodeIndex;
    private int minOccurs;
    private int maxOccurs;

    /**
     * Returns the element.
     *
     * @return the element
     */
    public XSDElementDeclaration getElement() {
        return element;
    }

    /**
     * Sets the element.
     *
     * @param element the new element
     */
    public void setElement(XSDElementDeclaration element) {
        this.element = element;
    }

    /**
     * Returns the type.
     *
     * @return the type
     */
    public XSDTypeDefinition getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type the new type
     */
    public void setType(XSDTypeDefinition type) {
        this.type = type;
    }

    /**
     * Returns the particle.
     *
     * @return the particle
     */
    public XSDParticle getParticle() {
        return particle;
    }

    /**
     * Sets the particle.
     *
     * @param particle the new particle
     */
    public void setParticle(XSDParticle particle) {
        this.particle = particle;
    }

    /**
     * Returns the model group.
     *
     * @return the model group
     */
    public XSDModelGroup getModelGroup() {
        return modelGroup;
    }

    /**
     * Sets the model group.
     *
     * @param modelGroup the new model group
     */
    public void setModelGroup(XSDModelGroup modelGroup) {
        this.modelGroup = modelGroup;
    }

    /**
     * Returns the content node.
     *
     * @return the content node
     */
    public XMLDataContentNode getContentNode() {
        return contentNode;
    }

    /**
     * Sets the content node.
     *
     * @param contentNode the new content node
     */
    public void setContentNode(XMLDataContentNode contentNode) {
        this.contentNode = contentNode;
    }

    /**
     * Returns the model group node.
     *
     * @return the model group node
     */
    public XMLModelGroupNode getModelGroupNode() {
        return modelGroupNode;
    }

    /**
     * Sets the model group node.
     *
     * @param modelGroupNode the new model group node
     */
    public void setModelGroupNode(XMLModelGroupNode modelGroupNode) {
        this.modelGroupNode = modelGroupNode;
    }

    /**
     * Returns the type node.
     *
     * @return the type node
     */
    public XMLTypeNode getTypeNode() {
        return typeNode;
    }

    /**
     * Sets the type node.
     *
     * @param typeNode the new type node
     */
    public void setTypeNode(XMLTypeNode typeNode) {
        this.typeNode = typeNode;
    }

    /**
     * Returns the model group index.
     *
     * @return the model group index
     */
    public int getModelGroupIndex() {
        return modelGroupIndex;
    }

    /**
     * Sets the model group index.
     *
     * @param modelGroupIndex the new model group index
     */
    public void setModelGroupIndex(int modelGroupIndex) {
        this.modelGroupIndex = modelGroupIndex;
    }

    /**
     * Returns the type node index.
     *
     * @return the type node index
     */
    public int getTypeNodeIndex() {
        return typeNodeIndex;
    }

    /**
     * Sets the type node index.
     *
     * @param typeNodeIndex the new type node index
     */
    public void setTypeNodeIndex(int typeNodeIndex) {
        this.typeNodeIndex = typeNodeIndex;
    }

    /**
     * Returns the min occurs.
     *
     * @return the min occurs
     */
    public int getMinOccurs() {
        return minOccurs;
    }

    /**
     * Sets the min occurs.
     *
     * @param minOccurs the new min occurs
     */
    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    /**
     * Returns the max occurs.
     *
     * @return the max occurs
     */
    public int getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * Sets the max occurs.
     *
     * @param maxOccurs the new max occurs
     */
    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    /**
     * @return the jsonType
     */
    public JsonSchemaPrimitiveType getJsonType() {
        return jsonType;
    }

    /**
     * @param jsonType the jsonType to set
     */
    public void setJsonType(JsonSchemaPrimitiveType jsonType) {
        this.jsonType = jsonType;
    }

    /**
     * @return the mapped
     */
    public List<MappingDesignator> getMapped() {
        // Never returns null: an empty list is created on first access, and callers may add to the
        // returned list directly.
        if (mapped == null) {
            mapped = new ArrayList<>();
        }
        return mapped;
    }

    /**
     * @param mapped the mapped to set
     */
    public void setMapped(List<MappingDesignator> mapped) {
        // Passing null resets the list; the next getMapped call then starts a new empty list.
        this.mapped = mapped;
    }
}
