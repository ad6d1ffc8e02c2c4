// Stand-in for com.ibm.msl.mapping.node.DataContentNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.node;

import org.eclipse.emf.ecore.EObject;

/**
 * A node for a data item (element or attribute) of a schema.
 */
public abstract class DataContentNode extends ContentNode {

    private String displayName;
    private int minOccurs = 1;
    private int maxOccurs = 1;
    private boolean repeatable;
    private boolean required = true;

    /**
     * @param object the element or attribute declaration
     */
    protected DataContentNode(EObject object) {
        super(object);
    }

    /**
     * @return the name shown for the node
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName the name shown for the node
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the minimum occurrences
     */
    public int getMinOccurs() {
        return minOccurs;
    }

    /**
     * @param minOccurs the minimum occurrences
     */
    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    /**
     * @return the maximum occurrences, -1 for unbounded
     */
    public int getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * @param maxOccurs the maximum occurrences, -1 for unbounded
     */
    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    /**
     * @param repeatable whether the item repeats
     */
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    /**
     * @return whether the item is required
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * @param required whether the item is required
     */
    public void setRequired(boolean required) {
        this.required = required;
    }
}
