package com.ibm.zosconnect.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the server view's tree that has children.
 */
public class ZosConnectTreeParent extends ZosConnectTreeObject {

    /**
     * Guarded by this node's monitor. Readers get a copy from getChildren, so they can iterate
     * without holding the lock.
     */
    private final List<ZosConnectTreeObject> children = new ArrayList<>();

    /**
     * Read and written without the node's lock, so volatile makes a change seen by other threads
     * at once.
     */
    private volatile boolean refreshing;

    /**
     * @param name   the name shown for the node
     * @param parent the parent node, or {@code null} for the invisible root
     */
    public ZosConnectTreeParent(String name, ZosConnectTreeParent parent) {
        super(name, parent);
    }

    /**
     * Adds a child and makes this node its parent.
     *
     * @param child the child
     */
    public synchronized void addChild(ZosConnectTreeObject child) {
        children.add(child);
        // The child is reparented to this node, even if another parent still lists it.
        child.setParent(this);
    }

    /**
     * @param child the child to remove
     */
    public synchronized void removeChild(ZosConnectTreeObject child) {
        // The removed child keeps its parent reference, so getServerNode still finds the server
        // from it.
        children.remove(child);
    }

    /**
     * Removes every child.
     */
    public synchronized void removeChildren() {
        children.clear();
    }

    /**
     * Replaces the children.
     *
     * @param newChildren the new children, or {@code null} for none
     */
    public synchronized void setChildren(List<? extends ZosConnectTreeObject> newChildren) {
        // Runs under the same monitor as addChild, which is re-entrant. Readers never see a
        // half-replaced list, and null or empty input leaves no children.
        children.clear();
        if (newChildren != null) {
            for (ZosConnectTreeObject child : newChildren) {
                addChild(child);
            }
        }
    }

    /**
     * @return a copy of the children
     */
    public synchronized ZosConnectTreeObject[] getChildren() {
        return children.toArray(new ZosConnectTreeObject[0]);
    }

    /**
     * @return whether the children are being fetched from the server
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * @param refreshing whether the children are being fetched from the server
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
