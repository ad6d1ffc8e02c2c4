/*
 * Supplies the server navigator's tree contents from the tree model. The top level is the children
 * of the controller's invisible root, and below that each tree parent lists its own children.
 * Parent links come from the model objects themselves, and any element that is not a tree parent
 * is treated as a leaf.
 */
package com.ibm.zosconnect.ui.nav;

import com.ibm.zosconnect.ui.model.ZosConnectTreeObject;
import com.ibm.zosconnect.ui.model.ZosConnectTreeParent;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The content provider to the server navigation view displays the APIs for the
 * server.
 * 
 */
public class ZosConnectServerContentProvider implements IStructuredContentProvider, ITreeContentProvider {
  
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  
    private ZosConnectServerNav gatewayNav;

    public ZosConnectServerContentProvider(ZosConnectServerNav gatewayNav) {
        this.gatewayNav = gatewayNav;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public void dispose() {
    }

    /**
     * Return the elements of the given parent; for the view site these are the
     * children of the invisible root.
     */
    public Object[] getElements(Object parent) {
        // When the input is the navigator's view site, the hidden root's children are returned
        // instead, so the root itself never appears as a node.
        if (parent.equals(gatewayNav.getViewSite())) {
            return getChildren(gatewayNav.getController().getInvisibleRoot());
        }
        return getChildren(parent);
    }

    @Override
    public Object getParent(Object child) {
        if (child instanceof ZosConnectTreeObject) {
            return ((ZosConnectTreeObject) child).getParent();
        }
        return null;
    }

    @Override
    public Object[] getChildren(Object parent) {
        // The default is an empty array rather than null, so hasChildren and the viewer can always
        // read a length.
        Object[] retVal = new Object[0];
        if (parent instanceof ZosConnectTreeParent) {
            retVal = ((ZosConnectTreeParent)parent).getChildren();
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
}
