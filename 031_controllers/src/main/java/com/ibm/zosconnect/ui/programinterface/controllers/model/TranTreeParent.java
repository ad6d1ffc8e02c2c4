/*
 * Tran tree node that owns an ordered list of children. addChild, removeChild and
 * removeAllChildren keep each child's parent link in step, while addChildAfter, addChildBefore and
 * removeChildFromArray change only the list.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import java.util.ArrayList;

import org.eclipse.core.resources.IFolder;

public class TranTreeParent extends TranTreeObject {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected ArrayList<TranTreeObject> children;

	public TranTreeParent(String name, TranTreeParent parent) {
		super(name, parent);
		children = new ArrayList<TranTreeObject>();
	}

	public TranTreeParent(String name, IFolder parent) {
		super(name, parent);
		children = new ArrayList<TranTreeObject>();
	}

	public void addChild(TranTreeObject child) {
		children.add(child);
		child.setTranTreeParent(this);
	}

	/**
	 * Only inserts into the list and leaves newChild's parent as it is. If childToAddAfter is
	 * absent, indexOf gives -1, so the new child lands at index 0.
	 */
	public void addChildAfter(TranTreeObject childToAddAfter, TranTreeObject newChild) {
		int indexToAdd = children.indexOf(childToAddAfter) + 1;
		children.add(indexToAdd, newChild);
	}

	/**
	 * An absent childToAddBefore gives index -1, which makes ArrayList.add throw
	 * IndexOutOfBoundsException.
	 */
	public void addChildBefore(TranTreeObject childToAddBefore, TranTreeObject newChild) {
		int indexToAdd = children.indexOf(childToAddBefore);
		children.add(indexToAdd, newChild);
	}

	public void removeChild(TranTreeObject child) {
		children.remove(child);
		child.setTranTreeParent(null);
	}

	public void removeAllChildren() {
		for (TranTreeObject child : children) {
			child.setTranTreeParent(null);
		}
		children.clear();
	}

	/**
	 * Removes the child from the list but keeps its parent link, unlike removeChild.
	 */
	public void removeChildFromArray(TranTreeObject child) {
		children.remove(child);
	}

	
	/**
	 * Returns a new array, so changing the array does not alter the children list.
	 */
	public TranTreeObject[] getChildren() {
		return children.toArray(new TranTreeObject[children.size()]);
	}
	
	public boolean hasChildren() {
		if (children.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
