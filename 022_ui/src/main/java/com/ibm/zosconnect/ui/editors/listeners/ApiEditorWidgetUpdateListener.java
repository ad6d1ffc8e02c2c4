/*
 * Declares one callback, updateWidgetEnablements, for refreshing widget enabled states; what its
 * override flag means is left to each implementer.
 */
package com.ibm.zosconnect.ui.editors.listeners;

public interface ApiEditorWidgetUpdateListener {
    
	public static final String COPYRIGHT = 
			"Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
    
    public void updateWidgetEnablements(boolean override);

}
