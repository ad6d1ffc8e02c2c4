/*
 * Flattens a JSON schema into a pre-order list of Jsd2XsdNode wrappers. getJsd2XsdNodesPreOrder
 * optionally steps past a single wrapping property, builds the root wrapper with
 * createJsd2XsdNodeFromJsonNode and hands it to the recursive helper. For each node, the helper
 * records it, marks every node sharing its name as not unique, and for object and object-array
 * nodes creates a wrapper per property, attaches it to parent contents, sets its parents and
 * required flag, and then recurses. An ancestor stack and a name map are shared by the whole
 * recursion.
 */
package com.ibm.zosconnect.ui.mapping.util.jsd2xsd.node;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Jsd2XsdNodeUtil {

	/** The copyright statement. */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor Inc. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	/**
	 * With unwrap set, the root must have a non-empty "properties" object; its first property
	 * becomes the root, replacing both the given name and schema.
	 */
	public static List<Jsd2XsdNode> getJsd2XsdNodesPreOrder(String rootNodeName,
			JsonNode rootNode, boolean unwrap) {
		List<Jsd2XsdNode> jsd2XsdNodes = new ArrayList<Jsd2XsdNode>();
		Stack<Jsd2XsdNode> parentJsd2XsdNodes = new Stack<Jsd2XsdNode>();
		// Maps each name to every wrapper seen with it so far in this walk, so a later duplicate
		// can mark all earlier holders as well.
		Map<String, List<Jsd2XsdNode>> jsd2XsdNodeNameLists = new HashMap<String, List<Jsd2XsdNode>>();
		if (unwrap) {
			Map.Entry<String, JsonNode> wrapper = rootNode.get("properties")
					.fields().next();
			rootNodeName = wrapper.getKey();
			rootNode = wrapper.getValue();
		}
		Jsd2XsdNode nextJsd2XsdNode = createJsd2XsdNodeFromJsonNode(
				rootNodeName, rootNode);
		_getJsd2XsdNodesInStructOrder(nextJsd2XsdNode, parentJsd2XsdNodes,
				jsd2XsdNodes, jsd2XsdNodeNameLists);
		return jsd2XsdNodes;
	}

	private static void _getJsd2XsdNodesInStructOrder(
			Jsd2XsdNode nextJsd2XsdNode,
			Stack<Jsd2XsdNode> parentJsd2XsdNodes,
			List<Jsd2XsdNode> jsd2XsdNodes,
			Map<String, List<Jsd2XsdNode>> jsd2XsdNodeNameLists) {
		// Pops ancestors until the top is this node or its direct parent; for example after
		// visiting object B under root A, the stack holds A,B, and visiting B's sibling C pops B
		// because B's contents lack C.
		while (!parentJsd2XsdNodes.isEmpty()
				&& parentJsd2XsdNodes.peek() != nextJsd2XsdNode
				&& !parentJsd2XsdNodes.peek().getContents()
						.contains(nextJsd2XsdNode)) {
			parentJsd2XsdNodes.pop();
		}
		List<Jsd2XsdNode> childJsd2XsdNodes = new ArrayList<Jsd2XsdNode>();
		// Added before any child is visited, which makes the list pre-order.
		jsd2XsdNodes.add(nextJsd2XsdNode);
		// Example: a second "id" field anywhere in the schema sets both "id" wrappers' uniqueness
		// flag false.
		if (jsd2XsdNodeNameLists.containsKey(nextJsd2XsdNode.getName())) {
			List<Jsd2XsdNode> nodeNameList = jsd2XsdNodeNameLists
					.get(nextJsd2XsdNode.getName());
			nodeNameList.add(nextJsd2XsdNode);
			for (Jsd2XsdNode nodeName : nodeNameList) {
				nodeName.setNameUnique(false);
			}
		} else {
			List<Jsd2XsdNode> nodeNameList = new ArrayList<Jsd2XsdNode>();
			nodeNameList.add(nextJsd2XsdNode);
			jsd2XsdNodeNameLists.put(nextJsd2XsdNode.getName(), nodeNameList);
			nextJsd2XsdNode.setNameUnique(true);
		}
		if (nextJsd2XsdNode instanceof Jsd2XsdObjectNode
				|| nextJsd2XsdNode instanceof Jsd2XsdObjectArrayNode) {
			// Pushed so that each child's copied parents list ends with this node.
			parentJsd2XsdNodes.push(nextJsd2XsdNode);
			JsonNode content = null;
			if (nextJsd2XsdNode instanceof Jsd2XsdObjectArrayNode) {
				// An object array takes its properties and required names from its "items" schema
				// rather than from itself.
				content = nextJsd2XsdNode.get("items").get("properties");
			} else {
				content = nextJsd2XsdNode.get("properties");
			}
			JsonNode required = null;
			if (nextJsd2XsdNode instanceof Jsd2XsdObjectArrayNode) {
				required = nextJsd2XsdNode.get("items").get("required");
			} else {
				required = nextJsd2XsdNode.get("required");
			}
			Map<String, JsonNode> requiredNodes = new HashMap<String, JsonNode>();
			// Only an array of names counts; a missing or non-array "required" leaves every child
			// not required.
			if (required instanceof ArrayNode) {
				Iterator<JsonNode> requiredIt = required.elements();
				while (requiredIt.hasNext()) {
					JsonNode nextRequired = requiredIt.next(); 
					requiredNodes.put(nextRequired.asText(), nextRequired);
				}
			}
			// Without "properties" the node simply gets no children.
			Iterator<Map.Entry<String, JsonNode>> fields = content != null ? content
					.fields() : Collections.emptyIterator();
			while (fields.hasNext()) {
				Map.Entry<String, JsonNode> nextField = fields.next();
				Jsd2XsdNode nextNode = createJsd2XsdNodeFromJsonNode(
						nextField.getKey(), nextField.getValue());				
				// A property whose type is missing or not recognised gets no wrapper and is left
				// out of contents, the list and the name map.
				if (nextNode == null) {
					continue;
				}
				// The top of the stack is the node just pushed, so the child joins this node's own
				// contents.
				parentJsd2XsdNodes.peek().getContents().add(nextNode);
				// Copies the stack at this moment, root first, ending with this node.
				nextNode.setParents(parentJsd2XsdNodes);
				if (requiredNodes.containsKey(nextField.getKey())) {
					nextNode.setRequired(true);
				} else {
					nextNode.setRequired(false);
				}				
				childJsd2XsdNodes.add(nextNode);
			}
		} else if (nextJsd2XsdNode instanceof Jsd2XsdArrayNode) {
			// The items wrapper shares the array's name, is not put in the child list, and so is
			// never visited, listed, named in the map or given parents.
			JsonNode content = nextJsd2XsdNode.get("items");
			Jsd2XsdNode nextNode = createJsd2XsdNodeFromJsonNode(
					nextJsd2XsdNode.getName(), content);
			nextJsd2XsdNode.getContents().add(nextNode);
		}
		// All siblings are created and attached before recursing, so the popping loop can find
		// each one in its parent's contents.
		for (Jsd2XsdNode childJsd2XsdNode : childJsd2XsdNodes) {
			_getJsd2XsdNodesInStructOrder(childJsd2XsdNode, parentJsd2XsdNodes,
					jsd2XsdNodes, jsd2XsdNodeNameLists);
		}
	}

	/**
	 * Checks run in order: "object"; "array" whose items have "properties" or are typed "object"
	 * gives an object array; any other "array" gives a plain array; then the scalar types. For
	 * example {"type":["null","array"],"items":{"type":"object"}} gives an object array, and an
	 * unrecognised or missing type returns null.
	 */
	public static Jsd2XsdNode createJsd2XsdNodeFromJsonNode(String name,
			JsonNode jsonNode) {
		Jsd2XsdNode zceeJsonNode = null;
		String nodeType = getFirstTypeAsText(jsonNode);
		if ("object".equals(nodeType)) {
			zceeJsonNode = new Jsd2XsdObjectNode(name, jsonNode);
		} else if ("array".equals(nodeType) && jsonNode.get("items") != null
				&& jsonNode.get("items").has("properties")) {
			zceeJsonNode = new Jsd2XsdObjectArrayNode(name, jsonNode);
		} else if ("array".equals(nodeType) && jsonNode.get("items") != null
					&& jsonNode.get("items").has("type")
					&& "object".equals(jsonNode.get("items").get("type").asText())) {
				zceeJsonNode = new Jsd2XsdObjectArrayNode(name, jsonNode);
		} else if ("array".equals(nodeType)) {
			zceeJsonNode = new Jsd2XsdArrayNode(name, jsonNode);
		} else if ("string".equals(nodeType)) {
			zceeJsonNode = new Jsd2XsdStringNode(name, jsonNode);
		} else if ("integer".equals(nodeType)) {
			zceeJsonNode = new Jsd2XsdIntegerNode(name, jsonNode);
		} else if ("number".equals(nodeType)) {
			zceeJsonNode = new Jsd2XsdNumberNode(name, jsonNode);
		} else if ("boolean".equals(nodeType)) {
			zceeJsonNode = new Jsd2XsdBooleanNode(name, jsonNode);
		} else if ("null".equals(nodeType)) {
			zceeJsonNode = new Jsd2XsdNullNode(name, jsonNode);
		}
		return zceeJsonNode;
	}
	
	/**
	 * Get the first type of this JSON schema node as text skipping null type
	 * value.
	 * 
	 * @return String
	 */
	public static String getFirstTypeAsText(JsonNode node) {
		// Same logic as Jsd2XsdNode.getFirstTypeAsText, but a null node gives null instead of
		// throwing.
		if (node == null) {
			return null;
		}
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
}
