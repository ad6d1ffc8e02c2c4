package com.ibm.zosconnect.ui.model;

/**
 * A node of the server view's tree: a name and a parent.
 */
public class ZosConnectTreeObject {

    private String name;

    private ZosConnectTreeParent parent;

    /**
     * @param name   the name shown for the node
     * @param parent the parent node, or {@code null} for a root
     */
    public ZosConnectTreeObject(String name, ZosConnectTreeParent parent) {
        // The parent may be null for a root. addChild sets it again, so a child's parent always
        // ends up as the node holding it.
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
    public ZosConnectTreeParent getParent() {
        return parent;
    }

    /**
     * @param parent the parent node
     */
    public void setParent(ZosConnectTreeParent parent) {
        this.parent = parent;
    }

    /**
     * @return the server node this node belongs to (itself for a server), or {@code null}
     */
    public ZosConnectServerNode getServerNode() {
        ZosConnectTreeObject node = this;
        // Walks up the parents to the first server node. For example, API node, then APIs folder,
        // then server. Returns null for nodes with no server above them.
        while (node != null && !(node instanceof ZosConnectServerNode)) {
            node = node.getParent();
        }
        return (ZosConnectServerNode) node;
    }

    @Override
    public String toString() {
        // The tree and the log show the name, which is null if set so.
        return name;
    }
}
