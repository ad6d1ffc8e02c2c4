package com.ibm.zosconnect.ui.common.util.http;

/**
 * 
 * <p>Enum to hold common HTTP Codes, and provide equality utility methods.</p>
 * 
 *
 */
public enum HTTPCodes {

	OK(200),
	CREATED(201),
	ACCEPTED(202),
	BAD_REQUEST(400),
	UNAUTHORIZED(401),
	NOT_FOUND(404),
	METHOD_NOT_ALLOWED(405),
	CONFLICT(409),
	INTERNAL_SERVER_ERROR(500);
	
	/**
	 * Copyright notice for licensing
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	 private int code;

	 /**
	  * 
	  * @param code Integer of HTTP code
	  */
	 private HTTPCodes(int code) { this.code = code; }

	 /**
	  * 
	  * @return Integer of code to represent the enumeration.
	  */
	 public int getCode() { return code; }

	 /**
	  * The overload takes an HTTPCodes argument, so it never overrides Object.equals; a null
	  * argument gives false, and the result compares the numeric codes.
	  */
	 public boolean equals(HTTPCodes other){
		boolean retVal = false;
		if(other != null){
			retVal = code == other.getCode();
		}
		return retVal;
	}
	 
	 /**
	  * Compares only against the stored code, so equals(404) is true for NOT_FOUND and false for
	  * every other constant.
	  */
	 public boolean equals(int code){
		 if(this.code == code){
			 return true;
		 }
		 return false;
	 }
	 
	 /**
	  * Returns only the digits, such as "404" for NOT_FOUND, so name() is the way to get the
	  * constant name.
	  */
	 @Override
	 public String toString(){
		 return String.valueOf(code);
	 }
}
