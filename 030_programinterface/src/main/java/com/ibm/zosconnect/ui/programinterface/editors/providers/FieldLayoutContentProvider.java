/*
 * Feeds a JFace tree viewer from GwTreeParent nodes. Root elements are the input's children, and
 * child lookup and hasChildren delegate to GwTreeParent. Only a TestCaseNode can report its
 * parent; every other element reports none. The provider keeps no state, so inputChanged and
 * dispose have nothing to do.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.programinterface.controllers.model.GwTreeParent;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TestCaseNode;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the field layout viewer.
 */
public class FieldLayoutContentProvider 
    implements ITreeContentProvider, IStructuredContentProvider {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. "
        + "5655-CEE (C) Copyright Northwind Software 2015, 2017. All Rights Reserved. US Government "
        + "Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
    
    @Override
    public void dispose() {
        // Nothing to do
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Nothing to do
    }

    @Override
    public Object[] getElements(Object parent) {
        // The roots of the tree are simply the children of the viewer's input object.
        return getChildren(parent);
    }

    @Override
    public Object[] getChildren(Object parent) {
        if (parent instanceof GwTreeParent) {
            return ((GwTreeParent) parent).getChildren();
        }
        // Any element that is not a GwTreeParent yields null rather than an empty array.
        return null;
    }

    @Override
    public Object getParent(Object child) {
        if (child instanceof TestCaseNode) {
            return ((TestCaseNode) child).getParentNode();
        }
        // Any other element reports no parent, so the viewer cannot walk upward from it.
        return null;
    }

    @Override
    public boolean hasChildren(Object parent) {
        if (parent instanceof GwTreeParent) {
            return ((GwTreeParent) parent).hasChildren();
        }
        // Elements that are not GwTreeParent are always treated as leaves.
        return false;
    }

}
