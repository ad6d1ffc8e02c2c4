package com.ibm.zosconnect.ui.controllers.visitors;

/**
 * Common base class for OpenApi visitors
 */
public abstract class OpenApiVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
}
