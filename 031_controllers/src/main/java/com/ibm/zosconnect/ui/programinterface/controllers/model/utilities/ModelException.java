/*
 * Checked exception from the model that carries an integer error code with its message. The code
 * stays 0 unless the two-argument constructor supplies one, and callers read it through
 * getErrorCode.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

/**
 * Exception thrown from the model, optionally carrying a numeric error code.
 */
public class ModelException extends Exception {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static final long serialVersionUID = 2587833670818816466L;
	
	/**
	 * Package-private, so classes in this same package can read or overwrite the code directly
	 * without the getter.
	 */
	int errorCode = 0;
	
	public ModelException() {
	}

	public ModelException(String errorMsg) {
		super(errorMsg);
		errorCode = 0;
	}
	
	public ModelException(String errorMsg, int errorCode) {
		super(errorMsg);
		this.errorCode = errorCode;
	}
	
	public ModelException(Throwable cause){
		super(cause);
		errorCode = 0;
	}
	
	public int getErrorCode(){
		return this.errorCode;
	}

}
