package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.ui.editors.ApiEditorPathComposite;

/**
 * Listener for changes to an API path composite or to anything inside it.
 */
public interface ApiEditorPathModifyListener {
    
	public static final String COPYRIGHT = 
			"Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Notification that the content of this path (or any of the child methods or responses)
	 * has changed in some way.  This method can be used to inform registered listeners who 
	 * might need to react to such changes.
	 *
	 * @param composite The path composite in which the change occurred.
	 */
	public void modify(ApiEditorPathComposite composite);

}
