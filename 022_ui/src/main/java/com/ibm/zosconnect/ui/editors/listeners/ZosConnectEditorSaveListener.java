/*
 * Callback contract for saving the API editor, split into beforeSave and save; each is given the
 * editor so implementers can read or update it.
 */
package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.ui.editors.ZosConnectApiEditor;

public interface ZosConnectEditorSaveListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public void beforeSave(ZosConnectApiEditor editor);
	
	public void save(ZosConnectApiEditor editor);
}
