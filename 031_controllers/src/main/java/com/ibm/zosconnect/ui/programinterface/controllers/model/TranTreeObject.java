/*
 * Base of the tran tree, where each node has a name and a parent that is either a TranTreeParent
 * or an Eclipse IFolder, chosen by the constructor used. TranTreeParent keeps the tree-parent link
 * in step through setTranTreeParent.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import org.eclipse.core.resources.IFolder;
import org.eclipse.swt.graphics.Image;

public class TranTreeObject {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String name;
	private TranTreeParent parent;
	private IFolder folderParent;

	/**
	 * Public mutable flag that starts false; nothing in this class reads or writes it.
	 */
	public boolean hasBeenExpanded = false;

	public TranTreeObject(String name, TranTreeParent parent) {
		this.name = name;
		this.parent = parent;
	}

	public TranTreeObject(String name, IFolder parent) {
		this.name = name;
		this.folderParent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTranTreeParent(TranTreeParent parent) {
		this.parent = parent;
	}

	/**
	 * Returns Object because the parent may be a TranTreeParent or an IFolder. The tree parent
	 * wins when both are set, and null comes back when neither is.
	 */
	public Object getParent() {
		if (parent != null) {
			return parent;
		}
		return this.folderParent;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Returns null for any key, and getImage likewise returns null; subclasses can override both.
	 */
	public Object getAdapter(Class key) {
		return null;
	}
	public Image getImage() {
		return null;
	}
}
