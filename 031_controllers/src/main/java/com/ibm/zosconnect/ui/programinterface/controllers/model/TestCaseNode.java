/*
 * Base node of the test-case tree, holding a name, a parent link and an ordered list of children.
 * Each add sets the child's parent to this node and removeChildNode clears it. Subclasses such as
 * JsonFieldNode override getChildren to mark leaves.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import java.util.ArrayList;
import java.util.List;

public class TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected String name;
	protected TestCaseNode parentNode;
	protected List<TestCaseNode> children;

	public TestCaseNode(String name, TestCaseNode parentNode) {
		this.name = name;
		this.parentNode = parentNode;
		this.children = new ArrayList<TestCaseNode>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TestCaseNode getParentNode() {
		return parentNode;
	}

	public void setParentNode(TestCaseNode parent) {
		this.parentNode = parent;
	}

	public List<TestCaseNode> getChildren() {
		return children;
	}

	public void addChild(TestCaseNode child) {
		child.setParentNode(this);
		children.add(child);
	}

	/**
	 * If afterThisChild is not a child, indexOf gives -1 and the new child goes to the front at
	 * index 0.
	 */
	public void addChildAfter(TestCaseNode afterThisChild, TestCaseNode child) {
		child.setParentNode(this);
		int indexToAddAfter = children.indexOf(afterThisChild);
		children.add(indexToAddAfter + 1, child);
	}

	/**
	 * Goes through addChild so that each new child gets its parent link set, in list order.
	 */
	public void addChildren(List<TestCaseNode> newChildren) {
		for (TestCaseNode tcn : newChildren) {
			addChild(tcn);
		}
	}

	public void removeChildNode(TestCaseNode child) {
		children.remove(child);
		child.setParentNode(null);
	}

	/**
	 * Unlike removeChildNode, this leaves the removed children's parent links pointing at this
	 * node.
	 */
	public void clearChildren() {
		children.clear();
	}

	public String toString() {
		return this.getName();
	}
}
