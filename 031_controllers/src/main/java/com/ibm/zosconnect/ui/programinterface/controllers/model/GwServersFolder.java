/*
 * Named folder for servers in the Gw tree; it only passes its name and parent to GwTreeParent.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

public class GwServersFolder extends GwTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

	public GwServersFolder(String name, GwTreeParent parent) 
	{
		super(name, parent);
	}
}
