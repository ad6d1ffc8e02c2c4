package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

/**
 * Exception raised by the importers. Lower level exceptions are chained
 * to it so that the error condition can be reported to the UI.
 */
public class ImporterException extends Exception {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static final long serialVersionUID = 1L;

	public enum SEVERITY {
		WARNING,
		SEVERE
	};
	
	private SEVERITY errorCode;
	
	/**
	 * Leaves the severity null; only the message constructors set one, so callers of getErrorCode
	 * must allow for null.
	 */
	public ImporterException(){
		super();
	}

	public ImporterException(Throwable cause){
		super(cause);
	}

	/**
	 * A message alone is treated as a warning, never as severe.
	 */
	public ImporterException(String errMsg){
		super(errMsg);
		errorCode = SEVERITY.WARNING;
	}
	
	public ImporterException(String errMsg, SEVERITY code){
		super(errMsg);
		errorCode = code;
	}
	
	public SEVERITY getErrorCode(){
		return this.errorCode;
	}
	
}
