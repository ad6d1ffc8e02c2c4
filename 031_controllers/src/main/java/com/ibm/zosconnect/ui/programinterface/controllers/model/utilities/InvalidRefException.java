/*
 * Checked exception for an invalid reference; because it extends ModelException, ModelException
 * handlers also catch it, and both constructors leave its error code at 0.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

public class InvalidRefException extends ModelException {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public InvalidRefException(){
		super();
	}
	
	public InvalidRefException(String errMsg){
		super(errMsg);
	}

}
