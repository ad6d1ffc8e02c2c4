package com.ibm.zosconnect.ui.programinterface.controllers.model;

/**
 * A node of the service-interface tree: a name and a parent.
 */
public class GwTreeObject {

	private String name;

	private GwTreeParent parent;

	/**
	 * @param name   the name shown for the node
	 * @param parent the parent node, or {@code null} for a root
	 */
	public GwTreeObject(String name, GwTreeParent parent) {
		this.name = name;
		this.parent = parent;
	}

	/**
	 * @return the name shown for the node
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name shown for the node
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the parent node, or {@code null}
	 */
	public GwTreeParent getParent() {
		return parent;
	}

	/**
	 * @param parent the parent node
	 */
	public void setParent(GwTreeParent parent) {
		// Only this reference changes; the parent's own list of children is not touched here.
		this.parent = parent;
	}

	@Override
	public String toString() {
		// Returns the name as is, so a node with a null name has a null string form, and a rename
		// shows at once.
		return getName();
	}
}
