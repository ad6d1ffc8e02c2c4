/*
 * Holds, as a plain mutable bean, the pieces that describe one schema item: its name, its XSD
 * element, type, particle and model group, the matching XML content, model group and type nodes,
 * two indices, occurrence bounds, a JSON primitive type, an array format and the designators
 * mapped to it. Nothing keeps these fields consistent with one another. Each setter stores its
 * value as given, and each getter returns it unchanged.
 */
package com.ibm.zosconnect.ui.mapping.domain.util;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTypeDefinition;

public class ParameterWrapper {

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft Ltd. 5655-CEE (C) Copyright Examplesoft Ltd. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	/**
	 * Kept apart from element: setting the element does not update this name, so the two can
	 * differ unless both are set.
	 */
	private String elementName;
	private XSDElementDeclaration element;
	private XSDTypeDefinition type;
	private JsonSchemaPrimitiveType jsonType;
	private XSDParticle particle;
	private XSDModelGroup modelGroup;
	private XMLDataContentNode contentNode;
	private XMLModelGroupNode modelGroupNode;
	private XMLTypeNode typeNode;
	/**
	 * Stays null until getMapped or setMapped runs; getMapped itself never returns null.
	 */
	private List<MappingDesignator> mapped;
	/**
	 * Both indices default to 0, so an index that was never set reads the same as position 0.
	 */
	private int modelGroupIndex;
	private int typeNodeIndex;
	/**
	 * The bounds default to 0. The setters accept any int, with no check that min does not exceed
	 * max or that either is non-negative.
	 */
	private int minOccurs;
	private int maxOccurs;
	private ArrayFormat arrayFormat;

	public XSDElementDeclaration getElement() {
		return element;
	}

	public void setElement(XSDElementDeclaration element) {
		this.element = element;
	}

	public XSDTypeDefinition getType() {
		return type;
	}

	public void setType(XSDTypeDefinition type) {
		this.type = type;
	}

	public XSDParticle getParticle() {
		return particle;
	}

	public void setParticle(XSDParticle particle) {
		this.particle = particle;
	}

	public XSDModelGroup getModelGroup() {
		return modelGroup;
	}

	public void setModelGroup(XSDModelGroup modelGroup) {
		this.modelGroup = modelGroup;
	}

	public XMLDataContentNode getContentNode() {
		return contentNode;
	}

	public void setContentNode(XMLDataContentNode contentNode) {
		this.contentNode = contentNode;
	}

	public XMLModelGroupNode getModelGroupNode() {
		return modelGroupNode;
	}

	public void setModelGroupNode(XMLModelGroupNode modelGroupNode) {
		this.modelGroupNode = modelGroupNode;
	}

	public XMLTypeNode getTypeNode() {
		return typeNode;
	}

	public void setTypeNode(XMLTypeNode typeNode) {
		this.typeNode = typeNode;
	}

	public int getModelGroupIndex() {
		return modelGroupIndex;
	}

	public void setModelGroupIndex(int modelGroupIndex) {
		this.modelGroupIndex = modelGroupIndex;
	}

	public int getTypeNodeIndex() {
		return typeNodeIndex;
	}

	public void setTypeNodeIndex(int typeNodeIndex) {
		this.typeNodeIndex = typeNodeIndex;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public JsonSchemaPrimitiveType getJsonType() {
		return jsonType;
	}

	public void setJsonType(JsonSchemaPrimitiveType jsonType) {
		this.jsonType = jsonType;
	}

	/**
	 * Creates an empty ArrayList on the first call and then returns that same live list each time,
	 * so designators added to the result are stored in this wrapper.
	 */
	public List<MappingDesignator> getMapped() {
		if (mapped == null) {
			mapped = new ArrayList<MappingDesignator>();
		}
		return mapped;
	}

	/**
	 * Stores the list reference as given, without copying; passing null makes the next getMapped
	 * create a fresh empty list.
	 */
	public void setMapped(List<MappingDesignator> mapped) {
		this.mapped = mapped;
	}

	public ArrayFormat getArrayFormat() {
		return arrayFormat;
	}

	public void setArrayFormat(ArrayFormat arrayFormat) {
		this.arrayFormat = arrayFormat;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

}
