/*
 * Supplies the problems tree viewer with its structure by reading the tree model directly: only
 * tree-parent objects yield children, and every tree object reports its stored parent. It keeps no
 * state, so dispose and inputChanged have nothing to release or rebind.
 */
package com.ibm.zosconnect.ui.problems.model;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ZosConnectProblemsContentProvider implements IStructuredContentProvider, ITreeContentProvider {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	@Override
	public void dispose() {
		// do nothing
	}
	
	/**
	 * The viewer input itself is treated as a parent node, so an input that is not a tree parent
	 * shows an empty view.
	 */
	@Override
	public Object[] getElements(Object parent) {
		return getChildren(parent);
	}
	
	@Override
	public Object getParent(Object child) {
		if (child instanceof ZosConnectProblemsTreeObject) {
			return ((ZosConnectProblemsTreeObject) child).getParent();
		}
		return null;
	}
	
	@Override
	public Object[] getChildren(Object parent) {
		Object[] retVal = new Object[0];
		if (parent instanceof ZosConnectProblemsTreeParent) {
			
			retVal = ((ZosConnectProblemsTreeParent) parent).getChildren();
		}
		return retVal;
	}
	
	@Override
	public boolean hasChildren(Object parent) {
		if (getChildren(parent).length > 0) {
			return true;
		}
		return false;
	}
	@Override
	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
		// do nothing
	}
	
}
