/*
 * Wraps one JSON schema node together with the name it is known by, the ancestor wrappers leading
 * down from the root, its child wrappers, an XSD type slot and flags for name uniqueness and
 * requiredness. Jsd2XsdNodeUtil fills in parents, contents, the uniqueness flag and the required
 * flag while it walks the schema. Type questions such as the first type and nullability are
 * answered from the schema's "type" property, which may be a single string or an array.
 */
package com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.xsd.XSDTypeDefinition;

public class Jsd2XsdNode {

	/** The copyright statement. */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor Inc. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private String name = null;
	private JsonNode node = null;
	/**
	 * Ordered root first and the immediate parent last, because the traversal copies its ancestor
	 * stack in here; getPath depends on that order.
	 */
	private List<Jsd2XsdNode> parents = new ArrayList<Jsd2XsdNode>();
	private List<Jsd2XsdNode> contents = new ArrayList<Jsd2XsdNode>();
	private XSDTypeDefinition xsdTypeDef = null;
	/**
	 * Starts true, and the traversal sets it false on every node that shares its name with another
	 * node in the same walk.
	 */
	private boolean isNameUnique = true;
	private boolean isRequired = false;

	/**
	 * The node may be null; get, getNodeType and getFirstTypeAsText then throw
	 * NullPointerException, while isNullableType returns false.
	 */
	public Jsd2XsdNode(String name, JsonNode node) {
		this.name = name;
		this.node = node;
	}

	public Jsd2XsdNode(String name, JsonNode node, List<Jsd2XsdNode> parents) {
		this(name, node);
		// Copies the elements into this node's own list, so later pushes and pops on the caller's
		// list (such as the traversal stack) do not change it.
		setParents(parents);
	}

	public Jsd2XsdNode(String name, JsonNode node, List<Jsd2XsdNode> parents,
			List<Jsd2XsdNode> contents) {
		this(name, node, parents);
		setContents(contents);
	}

	/**
	 * Returns null when the field is absent, as Jackson's get does.
	 */
	public JsonNode get(String fieldName) {
		return node.get(fieldName);
	}
	
	public JsonNode get(int i) {
		return node.get(i);
	}

	public JsonNodeType getNodeType() {
		return node.getNodeType();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return getPath(".");
	}

	/**
	 * Joins each ancestor's name and then this node's name; for example parents named "req" and
	 * "customer" and name "id" give "req.customer.id", and with no parents the result is just the
	 * name.
	 */
	public String getPath(String delim) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < parents.size(); ++i) {
			buf.append(parents.get(i).name);
			buf.append(delim);
		}
		buf.append(name);
		return buf.toString();
	}

	public JsonNode getNode() {
		return node;
	}

	public void setNode(JsonNode node) {
		this.node = node;
	}

	public List<Jsd2XsdNode> getParents() {
		return parents;
	}

	public void setParents(List<Jsd2XsdNode> parents) {
		this.parents.clear();
		this.parents.addAll(parents);
	}

	/**
	 * Returns the live list: the traversal adds children by mutating it directly, so changes made
	 * through this reference persist.
	 */
	public List<Jsd2XsdNode> getContents() {
		return contents;
	}

	public void setContents(List<Jsd2XsdNode> contents) {
		this.contents.clear();
		this.contents.addAll(contents);
	}

	/**
	 * Get the first type of this JSON schema node as text skipping null type
	 * value.
	 * 
	 * @return String
	 */
	public String getFirstTypeAsText() {
		// Example: a type of ["null","string"] gives "string", ["null"] or a missing type gives
		// null, and a plain "null" string is returned as "null"; the loop stops at the first
		// non-"null" entry because typeAsText is then set.
		String typeAsText = null;
		JsonNode typeValueNode = node.get("type");
		if (typeValueNode instanceof ArrayNode) {
			ArrayNode typeArrayNode = (ArrayNode) typeValueNode;
			for (int i=0; i<typeArrayNode.size() && typeAsText==null; i++) {
				JsonNode typeNode = typeArrayNode.get(i);
				if (!"null".equals(typeNode.asText())) {
					typeAsText = typeNode.asText();
				}
			}
		} else if (typeValueNode != null) {
			typeAsText = typeValueNode.asText(); 
		}
		return typeAsText;
	}
	
	@Override
	public String toString() {
		return getPath();
	}

	public XSDTypeDefinition getXsdTypeDef() {
		return xsdTypeDef;
	}

	public void setXsdTypeDef(XSDTypeDefinition xsdTypeDef) {
		this.xsdTypeDef = xsdTypeDef;
	}

	public boolean isNameUnique() {
		return isNameUnique;
	}

	public void setNameUnique(boolean isNameUnique) {
		this.isNameUnique = isNameUnique;
	}
	
	/**
	 * Check if this node is of type 'null' or contains 'null' in the 'type'
	 * property which indicates that the element is optional or nullable. 
	 * 
	 * @return boolean
	 */
	public boolean isNullableType() {
		if (node==null) {
			return false;
		}
		// Example: ["string","null"] gives true, "null" gives true, "string" gives false and a
		// missing "type" gives false.
		JsonNode typeValueNode = node.get("type");
		if (typeValueNode instanceof ArrayNode) {
			ArrayNode typeArrayNode = (ArrayNode) typeValueNode;
			for (int i=0; i<typeArrayNode.size(); i++) {
				JsonNode typeNode = typeArrayNode.get(i);
				if ("null".equals(typeNode.asText())) {
					return true;
				}
			}
			return false;
		} else if (typeValueNode!=null && "null".equals(typeValueNode.asText())) {
			return true;
		}
		return false;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}
	
	
}
