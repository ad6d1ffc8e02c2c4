package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.ui.editors.ZosConnectApiEditor;

import org.eclipse.core.resources.IFile;

/**
 * Notified by the API editor around saves and on marker changes of its file.
 */
public interface ApiEditorEventListener {
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
    
	/* This listener is notified before the "save()" method is called */
	public void beforeSave(ZosConnectApiEditor editor);

	/* This listener is notified when the "save()" method is called */
	public void save(ZosConnectApiEditor editor);
	
	/* This listener is notified of file changes (markers) */
	public void fileMarkersChanged(IFile file);
	
}
