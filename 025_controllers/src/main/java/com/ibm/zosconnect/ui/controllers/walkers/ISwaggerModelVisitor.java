/*
 * Callback contract for a depth-first walk over swagger properties: object and array properties
 * get paired enter and exit calls around their children, and every other property gets a single
 * leaf call.
 */
package com.ibm.zosconnect.ui.controllers.walkers;

import io.swagger.models.properties.Property;

public interface ISwaggerModelVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public void enterObjectProperty(Property currProperty);
	public void exitObjectProperty(Property currProperty);
	public void enterArrayProperty(Property currProperty);
	public void exitArrayProperty(Property currProperty);		
	public void leafProperty(Property currProperty);
	/**
	 * The walker calls this before walking when it wraps the model's top-level properties in a
	 * synthetic root object, so an implementation can strip that root name from the paths it
	 * builds.
	 */
	public void setFakeRootPropertyName(String fakeRootPropertyName);
}
