/*
 * Feeds the transaction editor's tree viewer. Root elements are the input's children, and child
 * lookup and hasChildren delegate to TranTreeParent. Parent lookup delegates to TranTreeObject,
 * and any other element reports null. Unlike the field layout provider, getChildren gives an empty
 * array rather than null for elements that are not parents. No state is kept, so inputChanged and
 * dispose do nothing.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeParent;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the transaction editor viewer.
 */
public class TransactionEditorContentProvider 
    implements IStructuredContentProvider, ITreeContentProvider {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. "
        + "5655-CEE (C) Copyright Northwind Software 2015, 2017. All Rights Reserved. US Government "
        + "Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
	
    /**
     * The editor page argument is not stored, so the provider holds no reference to the page.
     */
    public TransactionEditorContentProvider(TransactionEditorPage editor) {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Nothing to do
	}

	@Override
	public void dispose() {
		// Nothing to do
	}


	@Override
	public Object[] getElements(Object parent) {
		return getChildren(parent);
	}

	@Override
	public Object getParent(Object child) {
		if (child instanceof TranTreeObject) {
            return ((TranTreeObject) child).getParent();
        }
        return null;
	}

	@Override
	public Object[] getChildren(Object parent) {
		// Starting from an empty array means leaves and unknown elements report zero children
		// instead of null.
		Object[] retVal = new Object[0];
        if (parent instanceof TranTreeParent) {
            retVal = ((TranTreeParent) parent).getChildren();
        }
        return retVal;
	}

	@Override
	public boolean hasChildren(Object parent) {
        if (parent instanceof TranTreeParent) {
            return ((TranTreeParent) parent).hasChildren();
        }
        // Elements that are not TranTreeParent are always treated as leaves.
        return false;
	}

}
