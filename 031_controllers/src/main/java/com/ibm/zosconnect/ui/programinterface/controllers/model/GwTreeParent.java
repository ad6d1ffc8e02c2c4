/*
 * Gives Gw tree nodes a lazily created child list, in which null means the children were never
 * loaded and an empty list means they were loaded with none.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import java.util.ArrayList;

public class GwTreeParent extends GwTreeObject {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
	static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 " +
			   "(c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted " +
			   "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private ArrayList<GwTreeObject> children = null;

	public GwTreeParent(String name, GwTreeParent parent) {
		super(name, parent);
	}

	/**
	 * The first add creates the list; the child's parent is set to this node, and ArrayList lets
	 * the same child be added twice.
	 */
	public void addChild(GwTreeObject child) {
		if (children == null) {
			children = new ArrayList<GwTreeObject>();
		}
		children.add(child);
		child.setParent(this);
	}

	/**
	 * Uses equals to find the child and removes only the first match; the parent link is cleared
	 * only when a match was removed.
	 */
	public void removeChild(GwTreeObject child) {
		if (children != null) {
			if (children.contains(child)) {
				children.remove(child);
				child.setParent(null);
			}
		}
	}
	
	/**
	 * Keeps the list non-null, so isChildLoaded stays true, and leaves each removed child's parent
	 * link as it was.
	 */
	public void removeChildren() {
		if (children != null) {
			children.clear();
		}
	}

	/**
	 * Returns a new array each time, so changing the array does not change the list.
	 */
	public GwTreeObject[] getChildren() {
		if (children != null) {
			return children.toArray(new GwTreeObject[children.size()]);
		} else {
			return new GwTreeObject[0];
		}
	}

	public boolean hasChildren() {
        if (children != null && children.size() > 0) {
        	return true;
        }
		return false;
	}
	
	public boolean isChildLoaded() {
		if (children == null) {
			return false;
		} else {
			return true;
		}
	}
	
}
