/*
 * Feeds a JFace viewer from the problems tree. getElements and getChildren both read the children
 * of a ProblemsTreeParent, and getParent follows the back-link kept by ProblemsTreeObject. Any
 * other object is treated as a leaf with no children.
 */
package com.ibm.zosconnect.ui.problems.model;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Validation mapping problems view content provider.
 */

public class ProblemsContentProvider implements IStructuredContentProvider, ITreeContentProvider {
    public final static String COPYRIGHT =
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";

    /**
     * The viewer input is handled as a parent node, so the top-level rows are the input's
     * children.
     */
    public Object[] getElements(Object parent) {
        return getChildren(parent);
    }
    
    public Object getParent(Object child) {
        Object retVal = null;
        if (child instanceof ProblemsTreeObject) {
            retVal = ((ProblemsTreeObject) child).getParent();
        }
        return retVal;
    }
    
    public Object[] getChildren(Object parent) {
        // Leaves and unknown objects get an empty array rather than null.
        Object[] retVal = new Object[0];
        if (parent instanceof ProblemsTreeParent) {
            retVal = ((ProblemsTreeParent) parent).getChildren();
        }
        return retVal;
    }
    
    public boolean hasChildren(Object parent) {
        // Builds the full children array only to test its length.
        if (this.getChildren(parent).length > 0) {
            return true;
        }
        return false;
    }

    /**
     * No listeners or caches are held, so there is nothing to release here or to refresh on input
     * change.
     */
    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

}
