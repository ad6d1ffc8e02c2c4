/*
 * Callback contract that receives the editor's dirty flag so implementers can enable or disable
 * their widgets to match it.
 */
package com.ibm.zosconnect.ui.editors.listeners;

public interface ZosConnectWidgetUpdateListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public void updateWidgetEnablements(boolean dirty);
}
