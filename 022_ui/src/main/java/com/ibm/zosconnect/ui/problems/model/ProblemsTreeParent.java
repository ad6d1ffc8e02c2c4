/*
 * Tree node holding an ordered list of children and keeping each child's parent link in step with
 * membership: addChild points the link at this node and removeChild clears it. The list is created
 * on the first addChild, so isChildLoaded tells apart a node that never had a child added from one
 * that was later emptied.
 */
package com.ibm.zosconnect.ui.problems.model;

import java.util.ArrayList;

/**
 * Validation mapping problems view tree node that can hold children.
 */

public class ProblemsTreeParent extends ProblemsTreeObject {
    public final static String COPYRIGHT =
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";

    private ArrayList<ProblemsTreeObject> children = null;
    
    public ProblemsTreeParent(String name, ProblemsTreeParent parent) {
        super(name, parent);
    }
    
    /**
     * No duplicate check and no detaching from a previous parent; adding the same child twice
     * lists it twice.
     */
    public void addChild(ProblemsTreeObject child) {
        if (children == null) {
            children = new ArrayList<ProblemsTreeObject>();
        }
        children.add(child);
        child.setParent(this);
    }
    
    public void removeChild(ProblemsTreeObject child) {
        if (children != null) {
            if (children.contains(child)) {
                children.remove(child);
                // The link is cleared only when the child was a member, so removing another node's
                // child leaves that child's parent link alone.
                child.setParent(null);
            }
        }
    }

    public void removeChildren() {
        if (children != null){
            // Unlike removeChild, this leaves each removed child's parent link pointing here, and
            // keeps the list, so isChildLoaded stays true.
            children.clear();
        }
    }
    
    public ProblemsTreeObject[] getChildren() {
        if (children != null) {
            // Returns a new array, so callers can iterate it while children are added or removed.
            return children.toArray(new ProblemsTreeObject[children.size()]);
        }
        return new ProblemsTreeObject[0];
    }
    
    public boolean hasChildren() {
        if (children != null && children.size() > 0) {
            return true;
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
