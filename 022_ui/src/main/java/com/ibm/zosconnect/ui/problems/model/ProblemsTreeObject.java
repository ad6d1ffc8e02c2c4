package com.ibm.zosconnect.ui.problems.model;

/**
 * A node of the mapping-problems tree: a name and a parent.
 */
public class ProblemsTreeObject {

    private final String name;

    /**
     * Not final so setParent can move the node.
     */
    private ProblemsTreeParent parent;

    /**
     * @param name   the name shown for the node
     * @param parent the parent node, or {@code null} for a root
     */
    public ProblemsTreeObject(String name, ProblemsTreeParent parent) {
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
     * @return the parent node, or {@code null}
     */
    public ProblemsTreeParent getParent() {
        return parent;
    }

    /**
     * @param parent the parent node
     */
    public void setParent(ProblemsTreeParent parent) {
        // Only this reference changes; no parent's list of children is updated here.
        this.parent = parent;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null if the node was built with a null name.
        return getName();
    }
}
