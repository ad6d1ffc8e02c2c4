/*
 * Checked exception for a rejected name; it extends Exception directly, so a handler that catches
 * only ModelException will not receive it.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

public class InvalidNameException extends Exception {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public InvalidNameException(){
		super();
	}
	
	public InvalidNameException(String message){
		super(message);
	}

}
