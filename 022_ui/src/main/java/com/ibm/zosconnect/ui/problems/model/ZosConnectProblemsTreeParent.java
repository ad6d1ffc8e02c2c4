/*
 * Holds the child list for branch nodes of the problems tree and keeps each child's parent link in
 * step with membership. The list is created lazily on the first addChild, which lets isChildLoaded
 * tell a parent that never received children apart from one that was emptied by removeChildren.
 */
package com.ibm.zosconnect.ui.problems.model;

import java.util.ArrayList;

/**
 * Basically, any node which has children is of this type. It expands and holds a set of child nodes
 */

public class ZosConnectProblemsTreeParent extends ZosConnectProblemsTreeObject {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private ArrayList<ZosConnectProblemsTreeObject> children = null;
	
	public ZosConnectProblemsTreeParent(String name, ZosConnectProblemsTreeParent parent) {
		super(name, parent);
	}
	
	public void addChild(ZosConnectProblemsTreeObject child) {
		if (children == null) {
			children = new ArrayList<>();
		}
		children.add(child);
		// Setting the back link here lets the content provider's getParent walk up from any added
		// child; duplicates are not checked, so adding the same child twice lists it twice.
		child.setParent(this);
	}
	
	public void removeChild(ZosConnectProblemsTreeObject child) {
		if (children != null) {
			if (children.contains(child)) {
				children.remove(child);
				child.setParent(null);
			}
		}
	}
	
	public void removeChildren() {
		if (children != null) {
			children.clear();
		}
	}
	
	public ZosConnectProblemsTreeObject[] getChildren() {
		if (children != null) {
			return children.toArray(new ZosConnectProblemsTreeObject[children.size()]);
		} else {
			return new ZosConnectProblemsTreeObject[0];
		}
	}
	
	public boolean hasChildren() {
		if (children != null) {
			if (children.size() > 0) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isChildLoaded() {
		if (children != null) {
			return true;
		}
		return false;
	}
	
}
